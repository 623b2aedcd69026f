/*
 * Holds one innings' score, overs, breakdown of extras and state flags as public fields with plain
 * accessors; nothing here is computed.
 */
package com.sylavel.api.sports.model;

/** One innings of a cricket team. */
public class Inning implements java.io.Serializable {
    public int id;
    public int number;
    /**
     * Both runs and totalRuns are stored, and nothing here relates them to each other or to
     * extras.
     */
    public int runs;
    public int wickets;
    /**
     * A double; this class does no arithmetic on it, so how its fraction is read is up to the
     * caller.
     */
    public double overs;
    public int totalRuns;
    /**
     * Extras and its parts (wides, noBalls, byes, legByes) are stored separately, and this class
     * does not check that the parts sum to extras.
     */
    public int extras;
    public int wides;
    public int noBalls;
    public int byes;
    public int legByes;
    public boolean isDeclared;
    public boolean isAllOut;
    /**
     * There is no setter, so only direct assignment to the public field changes it.
     */
    public boolean isCurrent;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public int getRuns() { return runs; }
    public void setRuns(int runs) { this.runs = runs; }
    public int getWickets() { return wickets; }
    public void setWickets(int wickets) { this.wickets = wickets; }
    public double getOvers() { return overs; }
    public void setOvers(double overs) { this.overs = overs; }
    public int getTotalRuns() { return totalRuns; }
    public void setTotalRuns(int totalRuns) { this.totalRuns = totalRuns; }
    public int getExtras() { return extras; }
    public void setExtras(int extras) { this.extras = extras; }
    public int getWides() { return wides; }
    public void setWides(int wides) { this.wides = wides; }
    public int getNoBalls() { return noBalls; }
    public void setNoBalls(int noBalls) { this.noBalls = noBalls; }
    public int getByes() { return byes; }
    public void setByes(int byes) { this.byes = byes; }
    public int getLegByes() { return legByes; }
    public void setLegByes(int legByes) { this.legByes = legByes; }
    public boolean isDeclared() { return isDeclared; }
    public void setDeclared(boolean isDeclared) { this.isDeclared = isDeclared; }
    public boolean isAllOut() { return isAllOut; }
    public void setAllOut(boolean isAllOut) { this.isAllOut = isAllOut; }
    /** The innings being batted now. */
    public boolean isCurrent() { return isCurrent; }
}
