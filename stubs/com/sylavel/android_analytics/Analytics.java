/*
 * Stand-in for com.sylavel.android_analytics.Analytics, the company's analytics SDK (an Adobe/Vidora wrapper,
 * closed): the called members only; it remembers what was tracked, as "method:name".
 */
package com.sylavel.android_analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import user.AccountInfo;
import user.NameValuePair;
import user.TrackingParams;

/**
 * Makes one shared instance on the first getInstance call. Later calls return that instance and
 * ignore their brand and site. The no-argument form reads brand and site from AnalyticsConfig, so
 * AnalyticsConfig.setup must run before it or they stay null for good. Every track method only
 * appends an entry to a thread-safe list, and tracked() hands back a copy of that list.
 */
public final class Analytics {
    private static Analytics instance;
    private final List<String> tracked = new CopyOnWriteArrayList<>();
    private final String brand;
    private final String site;
    private boolean initialized;

    private Analytics(String brand, String site) {
        this.brand = brand;
        this.site = site;
    }

    public static synchronized Analytics getInstance(Context context, String brand, String site) {
        if (instance == null) instance = new Analytics(brand, site);
        return instance;
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) instance = new Analytics(AnalyticsConfig.getBrand(), AnalyticsConfig.getSite());
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    /** What was tracked so far, as "method:name". */
    public List<String> tracked() {
        return new ArrayList<>(tracked);
    }

    private void record(String method, String name) {
        tracked.add(method + ":" + name);
    }

    public void trackEvent(Context context, String brand, String site, String event, NameValuePair section,
            AccountInfo article, Map<String, ?> data) {
        record("trackEvent", event);
    }

    public void trackEvent(Context context, String brand, String site, String category, String event,
            Map<String, ?> data) {
        record("trackEvent", category + "|" + event);
    }

    public void logEvent(Context context, String brand, String site, String event, NameValuePair section,
            AccountInfo article, Map<String, ?> data) {
        record("logEvent", event);
    }

    public void trackAction(Context context, String brand, String site, String action, NameValuePair section,
            AccountInfo article, Map<String, ?> data) {
        record("trackAction", action);
    }

    public void trackInteraction(Context context, String brand, String site, NameValuePair section,
            AccountInfo article, String story, Map<String, ?> data) {
        record("trackInteraction", story);
    }

    public void trackPage(Context context, String brand, String site, String pageName, Map<String, ?> data) {
        record("trackPage", pageName);
    }

    public void trackPage(Context context, String brand, String site, String prefix, NameValuePair section,
            Map<String, ?> data) {
        record("trackPage", prefix);
    }

    public void trackPage(Context context, String brand, String site, String pageName, NameValuePair section,
            AccountInfo article, Map<String, ?> data) {
        record("trackPage", pageName);
    }

    public void trackPageView(Context context, String brand, String site, String pageName, Map<String, ?> data) {
        record("trackPageView", pageName);
    }

    public void trackPageView(Context context, String brand, String site, String prefix, NameValuePair section,
            AccountInfo article, String type, Map<String, ?> data) {
        record("trackPageView", prefix);
    }

    public void trackPremiumPageView(Context context, String brand, String site, String prefix,
            NameValuePair section, AccountInfo article, String type, Map<String, ?> data) {
        record("trackPremiumPageView", prefix);
    }

    public void trackArticleView(Context context, String brand, String site, String prefix,
            NameValuePair section, AccountInfo article, String type, Map<String, ?> data) {
        record("trackArticleView", prefix);
    }

    public void trackPaywallArticleView(Context context, String brand, String site, String prefix,
            NameValuePair section, AccountInfo article, String type, Map<String, ?> data) {
        record("trackPaywallArticleView", prefix);
    }

    public void trackScreenView(Context context, String brand, String site, String prefix,
            NameValuePair section, AccountInfo article, String type, Map<String, ?> data) {
        record("trackScreenView", prefix);
    }

    public void trackScreen(Context context, String brand, String site, String screen, Map<String, ?> data) {
        record("trackScreen", screen);
    }

    public void trackState(Context context, String brand, String site, String state, Map<String, ?> data) {
        record("trackState", state);
    }

    public void trackView(Context context, String brand, String site, String prefix, NameValuePair section,
            Map<String, ?> data) {
        record("trackView", prefix);
    }

    public void trackVideo(Context context, String brand, String site, NameValuePair section, TrackingParams video,
            Map<String, ?> data) {
        record("trackVideo", "video");
    }

    public void trackVideoEvent(Context context, String brand, String site, NameValuePair section,
            TrackingParams video, Map<String, ?> data) {
        record("trackVideoEvent", "video");
    }

    public void trackMediaEvent(Context context, String brand, String site, NameValuePair section,
            TrackingParams video, Map<String, ?> data) {
        record("trackMediaEvent", "media");
    }
}
