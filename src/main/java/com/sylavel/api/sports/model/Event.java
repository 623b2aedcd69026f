/*
 * Holds one match event as public fields with plain getters and setters: a code and description,
 * the period and time it happened in, a display time, and the team and player it belongs to.
 */
package com.sylavel.api.sports.model;

/** One event of a match (a score, a kick, a card) with its team and player. */
public class Event implements java.io.Serializable {
    public String code;
    public String description;
    public int period;
    /**
     * The numeric time is kept apart from displayTime, and nothing here keeps the two in step.
     */
    public int time;
    public String displayTime;
    public Team team;
    public Player player;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public String getDisplayTime() { return displayTime; }
    public void setDisplayTime(String displayTime) { this.displayTime = displayTime; }
    public Team getTeam() { return team; }
    public void setTeam(Team team) { this.team = team; }
    public Player getPlayer() { return player; }
    public void setPlayer(Player player) { this.player = player; }
}
