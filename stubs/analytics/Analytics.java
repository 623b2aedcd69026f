/*
 * Stand-in for analytics.Analytics, the closed event SDK whose base address the splash sets
 * (Analytics.setBaseUrl(AppUtils.getBaseUrl(ctx))). Called members only: it keeps the address and sends nothing.
 */
package analytics;

public final class Analytics {

    private static String baseUrl;

    private Analytics() {}

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
