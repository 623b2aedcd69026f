/*
 * Stand-in for com.sylavel.android_analytics.SiteAnalytics of the company's analytics SDK (closed).
 */
package com.sylavel.android_analytics;

/**
 * Each forSite call makes a new object, and setUserStatus only stores its values.
 */
public final class SiteAnalytics {
    private final String brand;
    private final String site;
    private boolean loggedIn;
    private boolean subscriber;
    private String userId;

    private SiteAnalytics(String brand, String site) {
        this.brand = brand;
        this.site = site;
    }

    public static SiteAnalytics forSite(String brand, String site) {
        return new SiteAnalytics(brand, site);
    }

    public void setUserStatus(boolean loggedIn, boolean subscriber, String userId) {
        this.loggedIn = loggedIn;
        this.subscriber = subscriber;
        this.userId = userId;
    }
}
