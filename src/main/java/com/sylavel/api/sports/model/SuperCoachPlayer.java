package com.sylavel.api.sports.model;

import java.util.List;

/** A SuperCoach player with his points and the fixtures (rounds) he has match stats for. */
public class SuperCoachPlayer implements java.io.Serializable {
    public int id;
    public String firstName;
    public String lastName;
    public String shortName;
    public int points;
    public Team team;
    public List<Integer> fixtures;

    public int getId() { return id; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getShortName() { return shortName; }
    public int getPoints() { return points; }
    public Team getTeam() { return team; }

    /** Whether the player has match stats for the given round. */
    public boolean hasMatchStatsForFixture(int round) {
        return fixtures != null && fixtures.contains(round);
    }
}
