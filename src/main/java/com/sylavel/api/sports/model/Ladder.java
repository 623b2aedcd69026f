/*
 * Holds a round number and the ladder's teams, whose list is stored and returned without copying
 * or sorting.
 */
package com.sylavel.api.sports.model;

/** The ladder (table) of a season. */
public class Ladder implements java.io.Serializable {
    public int round;
    public java.util.List<Team> teams;

    public int getRound() { return round; }
    public void setRound(int round) { this.round = round; }
    public java.util.List<Team> getTeams() { return teams; }
    public void setTeams(java.util.List<Team> teams) { this.teams = teams; }
}
