/*
 * Holds a match id, its sport and the two teams as public fields with plain accessors; team A and
 * team B carry the players and statistics as Team defines them.
 */
package com.sylavel.api.sports.model;

/** The statistics of a match: both teams with their players. */
public class Match implements java.io.Serializable {
    public String matchId;
    public String sport;
    public Team teamA;
    public Team teamB;

    public String getMatchId() { return matchId; }
    public void setMatchId(String matchId) { this.matchId = matchId; }
    public String getSport() { return sport; }
    public void setSport(String sport) { this.sport = sport; }
    public Team getTeamA() { return teamA; }
    public void setTeamA(Team teamA) { this.teamA = teamA; }
    public Team getTeamB() { return teamB; }
    public void setTeamB(Team teamB) { this.teamB = teamB; }
}
