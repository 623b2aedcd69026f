/*
 * Holds match statistics as one flat set of counts for several sports, shared by Team, Player and
 * CricketPlayer. Each field has its own getter and most have a setter, but nothing is derived from
 * anything else. A field the source does not fill reads as 0 for numbers or null for position, so
 * a zero cannot be told apart from a missing value.
 */
package com.sylavel.api.sports.model;

/** Statistics of a team or a player in a match. */
public class TeamStats implements java.io.Serializable {
    /**
     * Private, with only a getter, and never assigned in this class, so it reads 0 unless
     * something sets fields by reflection.
     */
    private int possessionLast10;
    /**
     * Text rather than a number, with a getter but no setter; nothing in code links it to the int
     * position on Team.
     */
    public String position;
    /**
     * won, lost and drawn have getters but no setters, so only direct field assignment fills them.
     */
    public int won;
    public int lost;
    public int drawn;
    /**
     * The football counts run from tries down to scoreInvolvements. Nothing here marks which sport
     * fills which, so a 0 may only mean that the count does not apply.
     */
    public int tries;
    public int kicks;
    public int tackles;
    public int runMetres;
    public int disposals;
    public int marks;
    public int tackleBusts;
    /**
     * goals and behinds are kept apart, and no total is formed from them here.
     */
    public int goals;
    public int behinds;
    public int fantasyPoints;
    public int offLoads;
    public int lineBreaks;
    public int lineBreakCreates;
    /**
     * runs and runsScored are two separate fields with no link between them, so check which one is
     * set before reading.
     */
    public int runs;
    public int missedTackles;
    public int insideFifty;
    public int hitouts;
    public int handballs;
    public int freesFor;
    public int freesAgainst;
    public int contestedPossessions;
    public int contestedMarks;
    public int clearances;
    /**
     * territory is a double while possessionPercentage is an int, so the two carry different
     * precision.
     */
    public double territory;
    /**
     * The three possession figures (this one, possessionLast and the private possessionLast10) are
     * independent, and none is computed from another.
     */
    public int possessionPercentage;
    public int possessionLast;
    public int penaltiesAwarded;
    public int kickMetres;
    public int errors;
    /**
     * Held as an int, so only whole-number percentages fit.
     */
    public int disposalsEffectivePercentage;
    public int tryCreates;
    public int tryAssists;
    public int scoreInvolvements;
    /**
     * minutesPlayed and minsPlayed are independent fields with their own accessors; setting one
     * leaves the other unchanged, so read whichever is filled.
     */
    public int minutesPlayed;
    public int minsPlayed;
    /**
     * The cricket figures run from wickets to ballsFaced, and because batting and bowling cards
     * share this type, a batsman's row carries the bowling fields too.
     */
    public int wickets;
    /**
     * strikeRate and economyRate are stored as given and never derived here from runs, balls or
     * overs. For example, 50 runs off 40 balls would work out to 125.0, but the field keeps
     * whatever was set, and changing runsScored or ballsFaced leaves it unchanged.
     */
    public double strikeRate;
    public int sixes;
    public int fours;
    public int runsScored;
    public int runsConceded;
    /**
     * A double for overs and balls together; no arithmetic is done on it here, so how its fraction
     * maps to balls is left to whoever reads it.
     */
    public double oversAndBalls;
    public int maidens;
    public double economyRate;
    /**
     * An int count of balls, unlike the double oversAndBalls used on the bowling side.
     */
    public int ballsFaced;

    /**
     * The accessors below are plain reads and writes with no validation, so a negative or
     * out-of-range count is stored as given.
     */
    public int getTries() { return tries; }
    public void setTries(int tries) { this.tries = tries; }
    public int getKicks() { return kicks; }
    public void setKicks(int kicks) { this.kicks = kicks; }
    public int getTackles() { return tackles; }
    public void setTackles(int tackles) { this.tackles = tackles; }
    public int getRunMetres() { return runMetres; }
    public void setRunMetres(int runMetres) { this.runMetres = runMetres; }
    public int getDisposals() { return disposals; }
    public void setDisposals(int disposals) { this.disposals = disposals; }
    public int getMarks() { return marks; }
    public void setMarks(int marks) { this.marks = marks; }
    public int getTackleBusts() { return tackleBusts; }
    public void setTackleBusts(int tackleBusts) { this.tackleBusts = tackleBusts; }
    public int getGoals() { return goals; }
    public void setGoals(int goals) { this.goals = goals; }
    public int getBehinds() { return behinds; }
    public void setBehinds(int behinds) { this.behinds = behinds; }
    public int getFantasyPoints() { return fantasyPoints; }
    public void setFantasyPoints(int fantasyPoints) { this.fantasyPoints = fantasyPoints; }
    public int getOffLoads() { return offLoads; }
    public void setOffLoads(int offLoads) { this.offLoads = offLoads; }
    public int getLineBreaks() { return lineBreaks; }
    public void setLineBreaks(int lineBreaks) { this.lineBreaks = lineBreaks; }
    public int getLineBreakCreates() { return lineBreakCreates; }
    public void setLineBreakCreates(int lineBreakCreates) { this.lineBreakCreates = lineBreakCreates; }
    public int getRuns() { return runs; }
    public void setRuns(int runs) { this.runs = runs; }
    public int getMissedTackles() { return missedTackles; }
    public void setMissedTackles(int missedTackles) { this.missedTackles = missedTackles; }
    public int getInsideFifty() { return insideFifty; }
    public void setInsideFifty(int insideFifty) { this.insideFifty = insideFifty; }
    public int getHitouts() { return hitouts; }
    public void setHitouts(int hitouts) { this.hitouts = hitouts; }
    public int getHandballs() { return handballs; }
    public void setHandballs(int handballs) { this.handballs = handballs; }
    public int getFreesFor() { return freesFor; }
    public void setFreesFor(int freesFor) { this.freesFor = freesFor; }
    public int getFreesAgainst() { return freesAgainst; }
    public void setFreesAgainst(int freesAgainst) { this.freesAgainst = freesAgainst; }
    public int getContestedPossessions() { return contestedPossessions; }
    public void setContestedPossessions(int contestedPossessions) { this.contestedPossessions = contestedPossessions; }
    public int getContestedMarks() { return contestedMarks; }
    public void setContestedMarks(int contestedMarks) { this.contestedMarks = contestedMarks; }
    public int getClearances() { return clearances; }
    public void setClearances(int clearances) { this.clearances = clearances; }
    public double getTerritory() { return territory; }
    public void setTerritory(double territory) { this.territory = territory; }
    public int getPossessionPercentage() { return possessionPercentage; }
    public void setPossessionPercentage(int possessionPercentage) { this.possessionPercentage = possessionPercentage; }
    public int getPossessionLast() { return possessionLast; }
    public void setPossessionLast(int possessionLast) { this.possessionLast = possessionLast; }
    public int getPenaltiesAwarded() { return penaltiesAwarded; }
    public void setPenaltiesAwarded(int penaltiesAwarded) { this.penaltiesAwarded = penaltiesAwarded; }
    public int getKickMetres() { return kickMetres; }
    public void setKickMetres(int kickMetres) { this.kickMetres = kickMetres; }
    public int getErrors() { return errors; }
    public void setErrors(int errors) { this.errors = errors; }
    public int getDisposalsEffectivePercentage() { return disposalsEffectivePercentage; }
    public void setDisposalsEffectivePercentage(int disposalsEffectivePercentage) { this.disposalsEffectivePercentage = disposalsEffectivePercentage; }
    public int getTryCreates() { return tryCreates; }
    public void setTryCreates(int tryCreates) { this.tryCreates = tryCreates; }
    public int getTryAssists() { return tryAssists; }
    public void setTryAssists(int tryAssists) { this.tryAssists = tryAssists; }
    public int getScoreInvolvements() { return scoreInvolvements; }
    public void setScoreInvolvements(int scoreInvolvements) { this.scoreInvolvements = scoreInvolvements; }
    public int getMinutesPlayed() { return minutesPlayed; }
    public void setMinutesPlayed(int minutesPlayed) { this.minutesPlayed = minutesPlayed; }
    public int getMinsPlayed() { return minsPlayed; }
    public void setMinsPlayed(int minsPlayed) { this.minsPlayed = minsPlayed; }
    public int getWickets() { return wickets; }
    public void setWickets(int wickets) { this.wickets = wickets; }
    public double getStrikeRate() { return strikeRate; }
    public void setStrikeRate(double strikeRate) { this.strikeRate = strikeRate; }
    public int getSixes() { return sixes; }
    public void setSixes(int sixes) { this.sixes = sixes; }
    public int getFours() { return fours; }
    public void setFours(int fours) { this.fours = fours; }
    public int getRunsScored() { return runsScored; }
    public void setRunsScored(int runsScored) { this.runsScored = runsScored; }
    public int getRunsConceded() { return runsConceded; }
    public void setRunsConceded(int runsConceded) { this.runsConceded = runsConceded; }
    public double getOversAndBalls() { return oversAndBalls; }
    public void setOversAndBalls(double oversAndBalls) { this.oversAndBalls = oversAndBalls; }
    public int getMaidens() { return maidens; }
    public void setMaidens(int maidens) { this.maidens = maidens; }
    public double getEconomyRate() { return economyRate; }
    public void setEconomyRate(double economyRate) { this.economyRate = economyRate; }
    public int getBallsFaced() { return ballsFaced; }
    public void setBallsFaced(int ballsFaced) { this.ballsFaced = ballsFaced; }
    /**
     * The only accessor for the private possessionLast10; there is no setter.
     */
    public int getPossessionLast10() { return possessionLast10; }
    /** The team's place on the ladder (null when not on it). */
    public String getPosition() { return position; }
    public int getWon() { return won; }
    public int getLost() { return lost; }
    public int getDrawn() { return drawn; }
}
