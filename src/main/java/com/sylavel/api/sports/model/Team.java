/*
 * One shape serves several uses: a fixture or match side (score, innings, players, stats), a
 * ladder row (position, played, won, lost, drawn, points) and two more tallies (matches and
 * goals). Fields are public with plain accessors and nothing is derived, so only the fields the
 * source fills are meaningful, and the rest read as 0 or null.
 */
package com.sylavel.api.sports.model;

/** A team of a fixture or a match (with its score, innings, players and statistics), or a ladder entry. */
public class Team implements java.io.Serializable {
    public int id;
    public String code;
    public String name;
    public String shortName;
    /**
     * Alongside score, firstInning and secondInning hold per-innings figures and may be null;
     * nothing here sums them into score.
     */
    public int score;
    public Inning firstInning;
    public Inning secondInning;
    public java.util.List<Player> players;
    public TeamStats stats;
    /**
     * An int here, while TeamStats keeps its own position as text; the two are not linked.
     */
    public int position;
    /**
     * innings has a getter but no setter, so only direct assignment to the field sets it.
     */
    public int innings;
    /**
     * played, won, lost and drawn form one set of counts and matches, matchesWon, matchesLost and
     * matchesDrawn another. No code here copies one set into the other, so read the set the source
     * fills.
     */
    public int played;
    public int won;
    public int lost;
    public int drawn;
    public int points;
    public int matches;
    public int matchesWon;
    public int matchesLost;
    public int matchesDrawn;
    /**
     * goalsFor and goalsAgainst are stored apart, and any goal difference is left to the caller.
     */
    public int goalsFor;
    public int goalsAgainst;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public Inning getFirstInning() { return firstInning; }
    public void setFirstInning(Inning firstInning) { this.firstInning = firstInning; }
    public Inning getSecondInning() { return secondInning; }
    public void setSecondInning(Inning secondInning) { this.secondInning = secondInning; }
    public java.util.List<Player> getPlayers() { return players; }
    public void setPlayers(java.util.List<Player> players) { this.players = players; }
    public TeamStats getStats() { return stats; }
    public void setStats(TeamStats stats) { this.stats = stats; }
    /** The innings this team bats in (ball by ball). */
    public int getInnings() { return innings; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getPlayed() { return played; }
    public void setPlayed(int played) { this.played = played; }
    public int getWon() { return won; }
    public void setWon(int won) { this.won = won; }
    public int getLost() { return lost; }
    public void setLost(int lost) { this.lost = lost; }
    public int getDrawn() { return drawn; }
    public void setDrawn(int drawn) { this.drawn = drawn; }
    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    public int getMatches() { return matches; }
    public void setMatches(int matches) { this.matches = matches; }
    public int getMatchesWon() { return matchesWon; }
    public void setMatchesWon(int matchesWon) { this.matchesWon = matchesWon; }
    public int getMatchesLost() { return matchesLost; }
    public void setMatchesLost(int matchesLost) { this.matchesLost = matchesLost; }
    public int getMatchesDrawn() { return matchesDrawn; }
    public void setMatchesDrawn(int matchesDrawn) { this.matchesDrawn = matchesDrawn; }
    public int getGoalsFor() { return goalsFor; }
    public void setGoalsFor(int goalsFor) { this.goalsFor = goalsFor; }
    public int getGoalsAgainst() { return goalsAgainst; }
    public void setGoalsAgainst(int goalsAgainst) { this.goalsAgainst = goalsAgainst; }
}
