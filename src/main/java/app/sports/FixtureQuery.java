package app.sports;

/**
 * Query parameters for fixtures. Unset strings and rounds stay null, and page and season start at
 * 0.
 */
public class FixtureQuery {

    private String homeTeam;
    private String awayTeam;
    private String venue;
    private String tvChannel;
    private String streamUrl;
    private int pageSize;
    private int page;
    private int season;


    /**
     * Boxed so that null can mean no round bound.
     */
    private Integer minRound;
    private Integer maxRound;

    /**
     * pageSize starts at -1 rather than 0, so an untouched query differs from one explicitly set
     * to zero.
     */
    public FixtureQuery() {
        this.pageSize = -1;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getTvChannel() {
        return tvChannel;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getSeason() {
        return season;
    }

    public String getVenue() {
        return venue;
    }

    public Integer getMinRound() {
        return minRound;
    }

    public Integer getMaxRound() {
        return maxRound;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setTvChannel(String tvChannel) {
        this.tvChannel = tvChannel;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setMinRound(Integer minRound) {
        this.minRound = minRound;
    }

    public void setMaxRound(Integer maxRound) {
        this.maxRound = maxRound;
    }
}
