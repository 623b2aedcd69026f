/*
 * Stand-in for com.sylavel.android_analytics.AnalyticsConfig of the company's analytics SDK (closed).
 */
package com.sylavel.android_analytics;

/**
 * Brand and site stay null until setup runs; Analytics.getInstance() reads them.
 */
public final class AnalyticsConfig {
    private static String brand;
    private static String site;

    private AnalyticsConfig() {}

    public static void setup(String brandName, String siteName) {
        brand = brandName;
        site = siteName;
    }

    public static String getBrand() {
        return brand;
    }

    public static String getSite() {
        return site;
    }
}
