/*
 * Holds a media item as a URL and alternative text, with value equality over those two strings.
 */
package push.message;

final class UrlMedia extends Message.MediaItem {

    private final String url;
    private final String altText;

    UrlMedia(final String url, final String altText) {
        this.url = url;
        this.altText = altText;
    }

    @Override
    public String getAltText() {
        return altText;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Equality accepts any MediaItem, not only UrlMedia, and compares through that object's
        // getters. Null fields match only null.
        if (!(o instanceof Message.MediaItem)) return false;
        final Message.MediaItem that = (Message.MediaItem) o;
        return (this.url == null ? that.getUrl() == null : this.url.equals(that.getUrl()))
                && (this.altText == null ? that.getAltText() == null : this.altText.equals(that.getAltText()));
    }

    @Override
    public int hashCode() {
        // Mixes the two hashes with the odd multiplier 1000003, so swapping url and altText
        // changes the result. Both null gives 1000003 times 1000003 in int arithmetic.
        int h = 1000003;
        h ^= ((url == null) ? 0 : url.hashCode());
        h *= 1000003;
        h ^= ((altText == null) ? 0 : altText.hashCode());
        return h;
    }

    @Override
    public String toString() {
        return "Media{url=" + url + ", altText=" + altText + "}";
    }

}
