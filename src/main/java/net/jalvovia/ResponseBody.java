/*
 * Abstract HTTP response body whose subclasses provide the content type, length and source. The
 * final helpers read that one source as a stream, a byte array, a cached Reader or a String. Text
 * is decoded with the media type's charset, or HttpUtil.defaultCharset when there is no type or no
 * charset.
 */
package net.jalvovia;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import net.util.HttpUtil;
import okhttp3.MediaType;
import okio.BufferedSource;

/**
 * 在 http 响应体中读取流的方式
 */

public abstract class ResponseBody implements Closeable {
    /**
     * Cached, so repeated charReader calls return the same Reader over a single stream.
     */
    private Reader reader;

    /**
     * 返回 ResponseBody 内容类型，如果没有，则返回 null
     */
    public abstract MediaType contentType();

    /**
     * 返回 ResponseBody 字节数，如果不知道，则返回 -1
     */
    public abstract long contentLength() throws IOException;

    /**
     * ResponseBody 的内容流
     */
    public abstract BufferedSource source() throws IOException;

    private Charset charset() {
        MediaType contentType = contentType();
        return contentType != null ? contentType.charset(HttpUtil.defaultCharset) : HttpUtil.defaultCharset;
    }

    /**
     * 返回 ResponseBody 内容数据 {@link InputStream} 流，使用完及时关闭
     */
    public final InputStream byteStream() throws IOException {
        return source().inputStream();
    }

    /**
     * 返回 ResponseBody 内容数据字节数组 {@code byte[]}
     */
    public final byte[] bytes() throws IOException {
        // A length above Integer.MAX_VALUE cannot fit in one array, so the call fails before
        // reading; -1 means unknown and skips the final length check.
        long contentLength = contentLength();
        if (contentLength > Integer.MAX_VALUE) {
            throw new IOException("Cannot buffer entire body for content length: " + contentLength);
        }

        BufferedSource source = source();
        byte[] bytes;
        try {
            bytes = source.readByteArray();
        } finally {
            // The source is closed even when reading fails, so the body cannot be read again
            // afterwards.
            HttpUtil.closeQuietly(source);
        }
        // For example, a declared length of 10 with 8 bytes read throws here.
        if (contentLength != -1 && contentLength != bytes.length) {
            throw new IOException("Content-Length and stream length disagree");
        }
        return bytes;
    }


    /**
     * 返回 ResponseBody 内容数据 {@link Reader} 流，使用完及时关闭
     */
    public final Reader charReader() throws IOException {
        // The reader is built only once, on the first call; later calls return it even if the
        // stream has already been consumed.
        if (reader == null) {
            reader = new InputStreamReader(byteStream(), charset());
        }
        return reader;
    }

    @Override
    public void close() throws IOException {
        source().close();
    }

    /**
     * 返回 ResponseBody 内容字符串
     */
    public final String string() throws IOException {
        // Reads the whole body through bytes(), so it consumes and closes the source, then decodes
        // the bytes with the same charset that charReader uses.
        return new String(bytes(), charset().name());
    }
}
