/*
 * Pairs a JSON string with its media type behind a static factory. JsonRequest sends only the
 * content, always with its own JSON content type.
 */
package network;

import okhttp3.MediaType;

/** A JSON body for an e-paper feed request: its text and media type. */
public final class JsonRequestBody {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String content;
    private final MediaType mediaType;

    /**
     * Both values are kept as given, nulls included.
     */
    private JsonRequestBody(String content, MediaType mediaType) {
        this.content = content;
        this.mediaType = mediaType;
    }

    public static JsonRequestBody create(String content, MediaType mediaType) {
        return new JsonRequestBody(content, mediaType);
    }

    public String getContent() {
        return content;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
