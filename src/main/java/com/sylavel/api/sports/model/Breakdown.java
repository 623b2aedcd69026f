package com.sylavel.api.sports.model;

/** The scoring breakdown of a match: its events and the scoring summary line. */
public class Breakdown implements java.io.Serializable {
    public String scoringSummary;
    public java.util.List<Event> events;

    public String getScoringSummary() { return scoringSummary; }
    public void setScoringSummary(String scoringSummary) { this.scoringSummary = scoringSummary; }
    public java.util.List<Event> getEvents() { return events; }
    public void setEvents(java.util.List<Event> events) { this.events = events; }
}
