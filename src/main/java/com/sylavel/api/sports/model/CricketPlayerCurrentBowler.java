/*
 * Wraps the bowlers of the current over in one list, which the getter and setter hand over
 * directly without copying.
 */
package com.sylavel.api.sports.model;

import java.util.List;

/** The bowlers of the current over. */
public class CricketPlayerCurrentBowler implements java.io.Serializable {
    public List<CricketPlayerBowler> bowlers;

    public List<CricketPlayerBowler> getBowlers() { return bowlers; }
    public void setBowlers(List<CricketPlayerBowler> bowlers) { this.bowlers = bowlers; }
}
