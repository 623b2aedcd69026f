package app.sports;

/**
 * Query parameters for fixtures. Unset strings and team ids stay null, and seasonId and seriesId
 * start at 0.
 */
public class FixtureQuery {

    private String apiKey;
    private String baseUrl;
    private String sport;
    private String fixtureId;
    private String matchId;
    private int roundOrInnings;
    private int seasonId;
    private int seriesId;


    /**
     * Boxed so that null can mean no team.
     */
    private Integer teamId;
    private Integer opponentId;

    /**
     * roundOrInnings starts at -1 rather than 0, so an untouched query differs from one explicitly
     * set to zero.
     */
    public FixtureQuery() {
        this.roundOrInnings = -1;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getFixtureId() {
        return fixtureId;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getRoundOrInnings() {
        return roundOrInnings;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSport() {
        return sport;
    }

    public Integer getTeamId() {
        return teamId;
    }

    public Integer getOpponentId() {
        return opponentId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setFixtureId(String fixtureId) {
        this.fixtureId = fixtureId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setRoundOrInnings(int roundOrInnings) {
        this.roundOrInnings = roundOrInnings;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public void setOpponentId(Integer opponentId) {
        this.opponentId = opponentId;
    }
}
