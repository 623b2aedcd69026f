package com.sylavel.api.sports.model;

/** A season of a series with its rounds. */
public class Season implements java.io.Serializable {
    public int id;
    public String name;
    public Round currentRound;
    public java.util.List<Round> rounds;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Round getCurrentRound() { return currentRound; }
    public void setCurrentRound(Round currentRound) { this.currentRound = currentRound; }
    public java.util.List<Round> getRounds() { return rounds; }
    public void setRounds(java.util.List<Round> rounds) { this.rounds = rounds; }

    /** The number of the current round, or 0 without one. */
    public int getCurrentRoundNumber() { return currentRound == null ? 0 : currentRound.getNumber(); }
}
