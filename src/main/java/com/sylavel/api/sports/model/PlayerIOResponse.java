package com.sylavel.api.sports.model;

/** The players of one team in a match, with their interchanges. */
public class PlayerIOResponse implements java.io.Serializable {
    public Team team;
    public java.util.List<Player> players;
    /** Both teams of the match, each with its players. */
    public java.util.List<Team> teams;

    public Team getTeam() { return team; }
    public void setTeam(Team team) { this.team = team; }
    public java.util.List<Player> getPlayers() { return players; }
    public void setPlayers(java.util.List<Player> players) { this.players = players; }
    public java.util.List<Team> getTeams() { return teams; }
}
