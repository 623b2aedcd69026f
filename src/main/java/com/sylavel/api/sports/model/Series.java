/*
 * Holds a competition's id, name and code, and links to its current season, which in turn holds
 * the current round; the link stays null until set.
 */
package com.sylavel.api.sports.model;

/** A competition (series) of a sport. */
public class Series implements java.io.Serializable {
    public int id;
    public String name;
    public String code;
    public Season currentSeason;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Season getCurrentSeason() { return currentSeason; }
    public void setCurrentSeason(Season currentSeason) { this.currentSeason = currentSeason; }
}
