/*
 * Stand-in for com.sylavel.android_analytics.tracking.AnalyticsKey of the company's analytics SDK (closed).
 */
package com.sylavel.android_analytics.tracking;

public enum AnalyticsKey {
    SECTION("section"),
    SECTION_LEVEL_2("section_level_2");

    private final String key;

    AnalyticsKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
