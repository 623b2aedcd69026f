/*
 * Adds batting order, out and striker flags and the dismissal text to the shared cricket player
 * fields.
 */
package com.sylavel.api.sports.model;

/** A batsman of an innings; isNotOut is null for one who has not batted. */
public class CricketPlayerBatsman extends CricketPlayer {
    public int battingOrder;
    /**
     * Both flags are boxed, so isNotOut() and isStriker() can return null, and using either
     * directly in an if test unboxes it and throws NullPointerException when unset.
     */
    public Boolean isNotOut;
    public Boolean isStriker;
    public String howOutDescription;

    public int getBattingOrder() { return battingOrder; }
    public void setBattingOrder(int battingOrder) { this.battingOrder = battingOrder; }
    public Boolean isNotOut() { return isNotOut; }
    public void setNotOut(Boolean notOut) { this.isNotOut = notOut; }
    public Boolean isStriker() { return isStriker; }
    public void setStriker(Boolean striker) { this.isStriker = striker; }
    public String getHowOutDescription() { return howOutDescription; }
    public void setHowOutDescription(String howOutDescription) { this.howOutDescription = howOutDescription; }
}
