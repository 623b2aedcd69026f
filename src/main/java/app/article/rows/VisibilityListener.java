package app.article.rows;

/**
 * A row that follows whether it can be shown: the article tells it when the connection comes and
 * goes.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
