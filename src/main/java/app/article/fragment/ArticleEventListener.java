/*
 * Callbacks for link clicks, tracking events, taps and video events; ArticleFragment forwards only
 * tracking to analytics.
 */
package app.article.fragment;

public interface ArticleEventListener {
    void onLinkClicked(String url);

    void onTrackEvent(String type, String title);

    void onTap(String tappedContent);

    void onVideoEvent(String link_category, String link_type, String pillarName, String pillarValue);
}
