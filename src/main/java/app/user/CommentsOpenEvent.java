package app.user;

/** Posted on the EventBus to open the comments of an article. */
public class CommentsOpenEvent {
    private final String articleId;
    private final boolean commentClosed;

    public CommentsOpenEvent(String articleId, boolean commentClosed) {
        this.articleId = articleId;
        this.commentClosed = commentClosed;
    }

    public String getArticleId() {
        return articleId;
    }

    public boolean isCommentClosed() {
        return commentClosed;
    }
}
