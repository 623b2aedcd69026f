/*
 * Holds one cricket player's identity and stats, and the batsman and bowler types add their own
 * flags on top. The fields are public, so the setters are not the only way they change.
 */
package com.sylavel.api.sports.model;

/** A cricket player in an innings: the batting and bowling cards share this. */
public class CricketPlayer implements java.io.Serializable {
    public int id;
    public String firstName;
    public String lastName;
    public String shortName;
    public TeamStats stats;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public TeamStats getStats() { return stats; }
    public void setStats(TeamStats stats) { this.stats = stats; }
}
