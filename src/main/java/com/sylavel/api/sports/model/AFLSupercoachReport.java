/*
 * A tree of plain public-field holders: the report holds squads, each squad a name and its
 * players, and each player two names and two point figures. The getters only return the fields.
 */
package com.sylavel.api.sports.model;

import java.util.List;

/** The AFL SuperCoach report of a match: one squad per team (team A first), each with its players. */
public class AFLSupercoachReport implements java.io.Serializable {
    public Report report;

    public Report getReport() { return report; }

    public static class Report implements java.io.Serializable {
        public List<Squad> squad;

        public List<Squad> getSquad() { return squad; }
    }

    public static class Squad implements java.io.Serializable {
        public String name;
        public List<Player> player;

        public List<Player> getPlayer() { return player; }
    }

    public static class Player implements java.io.Serializable {
        public String playerFirstName;
        public String playerSurname;
        /**
         * Boxed Integer, so an absent value stays null rather than 0, and unboxing it into an int
         * throws NullPointerException.
         */
        public Integer rankingPoints;
        public Integer seasonAverage;

        public String getPlayerFirstName() { return playerFirstName; }
        public String getPlayerSurname() { return playerSurname; }
        public Integer getRankingPoints() { return rankingPoints; }
        public Integer getSeasonAverage() { return seasonAverage; }
    }
}
