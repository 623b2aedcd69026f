package net.jalvovia;

import java.io.IOException;
import java.nio.charset.Charset;

import net.util.HttpUtil;
import okhttp3.MediaType;
import okio.BufferedSink;

public abstract class  RequestBody {

    /**
     * Returns the Content-Type header for this body, or null if there is none.
     */
    public abstract MediaType contentType();

    /**
     * Returns the number of bytes that will be written to {@code sink} in a call
     * to writeTo.
     */
    public abstract long contentLength() throws IOException;

    /**
     * Writes the content of this request body to {@code sink} as the body content.
     */
    public abstract void writeTo(BufferedSink sink) throws IOException;

    /**
     * Returns a new request body that transmits {@code content}. If {@code
     * mediaType} is non-null and lacks a charset, "charset=utf-8" is appended to it.
     */
    public static RequestBody create(MediaType mediaType, String content) {
        // A null media type leaves the body typed as nothing and encoded with the default charset.
        Charset charset = HttpUtil.defaultCharset;
        if (mediaType != null) {
            charset = mediaType.charset();
            // A charset named in the media type is used for encoding. Otherwise the default
            // charset is used, and the sent type gains "charset=utf-8".
            if (charset == null) {
                charset = HttpUtil.defaultCharset;
                mediaType = MediaType.parse(mediaType + "; charset=utf-8");
            }
        }
        return create(mediaType, content.getBytes(charset));
    }

    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody create(MediaType mediaType, byte[] content) {
        return create(mediaType, content, 0, content.length);
    }


    /**
     * Returns a new request body that transmits {@code byteCount} bytes of
     * {@code content}, starting at {@code offset}.
     */
    public static RequestBody create(final MediaType mediaType, final byte[] content,
                                     final int offset, final int byteCount) {
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        // The range is checked here, before the array is captured, so a bad offset or count fails
        // at creation and not when written.
        HttpUtil.checkOffsetAndCount(content.length, offset, byteCount);
        // The array is held as given, not copied, so later changes to it change what is written.
        // Each writeTo writes the same slice again. For example, offset 2 and byteCount 5 send
        // bytes 2 through 6.
        return new RequestBody() {
            @Override public MediaType contentType() {
                return mediaType;
            }
            @Override public long contentLength() {
                return byteCount;
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }
}
