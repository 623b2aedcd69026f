/*
 * Wraps the list of batsmen at the crease; the list is stored and returned as is, with no copy and
 * no size check.
 */
package com.sylavel.api.sports.model;

import java.util.List;

/** The two batsmen at the crease. */
public class CricketPlayerCurrentBatsman implements java.io.Serializable {
    public List<CricketPlayerBatsman> batsmen;

    public List<CricketPlayerBatsman> getBatsmen() { return batsmen; }
    public void setBatsmen(List<CricketPlayerBatsman> batsmen) { this.batsmen = batsmen; }
}
