package push.message;

/**
 * Written from its callers (UrlMedia): only the media item type they extend.
 */
public abstract class Message {

    public abstract static class MediaItem {
        public abstract String getAltText();

        public abstract String getUrl();
    }
}
