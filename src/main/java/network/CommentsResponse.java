package network;

/** The comments server's answer about a story (check-story): its id and whether it takes comments. */
public class CommentsResponse {
    public String id;
    public boolean closed;
}
