/*
 * Adds one boxed flag, which may be null, for the bowler now bowling.
 */
package com.sylavel.api.sports.model;

/** A bowler of an innings. */
public class CricketPlayerBowler extends CricketPlayer {
    public Boolean isBowling;

    public Boolean isBowling() { return isBowling; }
    public void setIsBowling(Boolean bowling) { this.isBowling = bowling; }
}
