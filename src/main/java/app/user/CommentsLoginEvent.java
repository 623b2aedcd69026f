package app.user;

/** Posted on the EventBus when commenting needs the reader to sign in first. */
public class CommentsLoginEvent {
}
