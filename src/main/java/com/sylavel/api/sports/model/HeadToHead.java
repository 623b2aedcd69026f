/*
 * Holds one team's head-to-head tallies as public ints with plain accessors; nothing checks that
 * won, lost, drawn, tied and no_results add up to played.
 */
package com.sylavel.api.sports.model;

/** The head-to-head record of one team against the other. */
public class HeadToHead implements java.io.Serializable {
    public Team team;
    /**
     * An unset count reads as 0, so a missing figure cannot be told apart from a true zero.
     */
    public int played;
    public int won;
    public int lost;
    public int drawn;
    public int tied;
    public int no_results;

    public Team getTeam() { return team; }
    public void setTeam(Team team) { this.team = team; }
    public int getPlayed() { return played; }
    public void setPlayed(int played) { this.played = played; }
    public int getWon() { return won; }
    public void setWon(int won) { this.won = won; }
    public int getLost() { return lost; }
    public void setLost(int lost) { this.lost = lost; }
    public int getDrawn() { return drawn; }
    public void setDrawn(int drawn) { this.drawn = drawn; }
    public int getTied() { return tied; }
    public void setTied(int tied) { this.tied = tied; }
    public int getNo_results() { return no_results; }
    public void setNo_results(int no_results) { this.no_results = no_results; }
}
