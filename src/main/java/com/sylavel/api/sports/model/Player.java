package com.sylavel.api.sports.model;

/** A player of a team in a match. */
public class Player implements java.io.Serializable {
    public int id;
    public String firstName;
    public String lastName;
    public String shortName;
    public int jumperNumber;
    public String position;
    public int teamId;
    public String teamCode;
    public boolean isInterchange;
    public TeamStats stats;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public int getJumperNumber() { return jumperNumber; }
    public void setJumperNumber(int jumperNumber) { this.jumperNumber = jumperNumber; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public int getTeamId() { return teamId; }
    public void setTeamId(int teamId) { this.teamId = teamId; }
    public String getTeamCode() { return teamCode; }
    public void setTeamCode(String teamCode) { this.teamCode = teamCode; }
    public boolean isInterchange() { return isInterchange; }
    public void setInterchange(boolean isInterchange) { this.isInterchange = isInterchange; }
    public TeamStats getStats() { return stats; }
    public void setStats(TeamStats stats) { this.stats = stats; }
}
