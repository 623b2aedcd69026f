package com.sylavel.api.sports.model;

/** The scoring breakdown of a match: its events and its scoring summary. */
public class Breakdown implements java.io.Serializable {
    public ScoringSummary scoringSummary;
    public java.util.List<Event> events;

    public ScoringSummary getScoringSummary() { return scoringSummary; }
    public void setScoringSummary(ScoringSummary scoringSummary) { this.scoringSummary = scoringSummary; }
    /** The summary's teams: an event of any other team than team A counts for team B. */
    public static class ScoringSummary implements java.io.Serializable {
        public Team teamA;
    }

    public java.util.List<Event> getEvents() { return events; }
    public void setEvents(java.util.List<Event> events) { this.events = events; }
}
