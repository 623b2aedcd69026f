package results;

/** An article's comment count, and whether more comments may be added. A count of -1 is unknown. */
public class CommentsResult {
    private final int count;
    private final boolean hasMore;

    public CommentsResult(int count, boolean hasMore) {
        this.count = count;
        this.hasMore = hasMore;
    }

    public int getCount() {
        return count;
    }

    public boolean hasMoreComments() {
        return hasMore;
    }
}
