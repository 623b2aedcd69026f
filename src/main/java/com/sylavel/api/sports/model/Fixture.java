/*
 * Holds a fixture's teams, venue, competition, round and several forms of its start time as public
 * fields, and derives the match state from the matchStatus text alone. isPreMatch and isPostMatch
 * match fixed words ignoring case, and isLiveMatch is whatever neither accepts. isBreakTime and
 * isHalfTime build on isLiveMatch, and the numeric period and innings play no part in these tests.
 */
package com.sylavel.api.sports.model;

/** One fixture (a match on the calendar) with its teams, state and times. matchStatus is the
 * feed's state word: "Pre Match" before the start, "Post Match" (or "Full Time") at the end, anything
 * else while it is live; "Break" words (quarter, half and innings breaks) mark a live pause. */
public class Fixture implements java.io.Serializable {
    public int id;
    public String matchId;
    public String sport;
    public Team teamA;
    public Team teamB;
    public Venue venue;
    public Series series;
    public Season season;
    public Round round;
    public MatchType matchType;
    /**
     * Free text compared without regard to case; null counts as pre-match, and any word missing
     * from both lists below, such as "2nd Quarter", counts as live.
     */
    public String matchStatus;
    public String shortScoreSummary;
    public int period;
    public int innings;
    public String matchTime;
    public int matchTimeInt;
    public String matchStartDate;
    public String matchEndDate;
    /**
     * The start is held as text, two longs, a Date and a formatted text. None is computed from
     * another here, so whoever sets one must set the rest.
     */
    public long matchStartTimestamp;
    public long matchStartDateMillis;
    /**
     * A mutable Date: the getter returns the held object itself, so changing it changes this
     * fixture.
     */
    public java.util.Date originalMatchStartDate;
    public String formattedStartDate;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getMatchId() { return matchId; }
    public void setMatchId(String matchId) { this.matchId = matchId; }
    public String getSport() { return sport; }
    public void setSport(String sport) { this.sport = sport; }
    public Team getTeamA() { return teamA; }
    public void setTeamA(Team teamA) { this.teamA = teamA; }
    public Team getTeamB() { return teamB; }
    public void setTeamB(Team teamB) { this.teamB = teamB; }
    public Venue getVenue() { return venue; }
    public void setVenue(Venue venue) { this.venue = venue; }
    public Series getSeries() { return series; }
    public void setSeries(Series series) { this.series = series; }
    public Season getSeason() { return season; }
    public void setSeason(Season season) { this.season = season; }
    public Round getRound() { return round; }
    public void setRound(Round round) { this.round = round; }
    public MatchType getMatchType() { return matchType; }
    public void setMatchType(MatchType matchType) { this.matchType = matchType; }
    public String getMatchStatus() { return matchStatus; }
    public void setMatchStatus(String matchStatus) { this.matchStatus = matchStatus; }
    public String getShortScoreSummary() { return shortScoreSummary; }
    public void setShortScoreSummary(String shortScoreSummary) { this.shortScoreSummary = shortScoreSummary; }
    public int getPeriod() { return period; }
    public void setPeriod(int period) { this.period = period; }
    public int getInnings() { return innings; }
    public void setInnings(int innings) { this.innings = innings; }
    public String getMatchTime() { return matchTime; }
    public void setMatchTime(String matchTime) { this.matchTime = matchTime; }
    public int getMatchTimeInt() { return matchTimeInt; }
    public void setMatchTimeInt(int matchTimeInt) { this.matchTimeInt = matchTimeInt; }
    public String getMatchStartDate() { return matchStartDate; }
    public void setMatchStartDate(String matchStartDate) { this.matchStartDate = matchStartDate; }
    public String getMatchEndDate() { return matchEndDate; }
    public void setMatchEndDate(String matchEndDate) { this.matchEndDate = matchEndDate; }
    public long getMatchStartTimestamp() { return matchStartTimestamp; }
    public void setMatchStartTimestamp(long matchStartTimestamp) { this.matchStartTimestamp = matchStartTimestamp; }
    public long getMatchStartDateMillis() { return matchStartDateMillis; }
    public void setMatchStartDateMillis(long matchStartDateMillis) { this.matchStartDateMillis = matchStartDateMillis; }
    public java.util.Date getOriginalMatchStartDate() { return originalMatchStartDate; }
    public void setOriginalMatchStartDate(java.util.Date originalMatchStartDate) { this.originalMatchStartDate = originalMatchStartDate; }
    public String getFormattedStartDate() { return formattedStartDate; }
    public void setFormattedStartDate(String formattedStartDate) { this.formattedStartDate = formattedStartDate; }

    /**
     * True for null, "Pre Match" or "Upcoming" in any case, so a null status never reaches the
     * string calls in the tests below.
     */
    public boolean isPreMatch() {
        return matchStatus == null || matchStatus.equalsIgnoreCase("Pre Match") || matchStatus.equalsIgnoreCase("Upcoming");
    }

    /**
     * False for null; true for "Post Match", "Full Time", "Final" or "Abandoned" in any case, so
     * an abandoned match counts as finished.
     */
    public boolean isPostMatch() {
        return matchStatus != null && (matchStatus.equalsIgnoreCase("Post Match") || matchStatus.equalsIgnoreCase("Full Time")
                || matchStatus.equalsIgnoreCase("Final") || matchStatus.equalsIgnoreCase("Abandoned"));
    }

    /**
     * The remainder, neither pre- nor post-match, also implies that matchStatus is not null, which
     * lets the tests below call methods on it.
     */
    public boolean isLiveMatch() {
        return !isPreMatch() && !isPostMatch();
    }

    /** A live match in a break (quarter, half, innings or drinks break). */
    public boolean isBreakTime() {
        // Parsed as (live and contains "break") or equals "Half Time". "Drinks Break" passes
        // through the first part and "half time" through the second, while "Half-Time" passes
        // neither. Lowercasing with Locale.ROOT keeps the "break" match the same under any default
        // locale.
        return isLiveMatch() && matchStatus.toLowerCase(java.util.Locale.ROOT).contains("break")
                || "Half Time".equalsIgnoreCase(matchStatus);
    }

    /** A live match at half time. */
    public boolean isHalfTime() {
        // Hyphens become spaces before the search, so "Half-Time" and "half time break" both pass,
        // and a null, pre-match or post-match status stops at isLiveMatch.
        return isLiveMatch() && matchStatus.toLowerCase(java.util.Locale.ROOT).replace("-", " ").contains("half time");
    }

    /** Not started: the same as before the match, for callers that ask of the calendar. */
    public boolean isFutureGame() {
        return isPreMatch();
    }
}
