/*
 * Static, stateless helpers: a range check and a close that drops checked exceptions.
 */
package net.util;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Shared helpers of the HTTP bodies in net.jalvovia.
 */
public final class HttpUtil {
    public static final Charset defaultCharset = StandardCharsets.UTF_8;

    private HttpUtil() {
    }

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // OR-ing offset and count gives a negative result when either is negative. For example,
        // length 10, offset 8 and count 3 throws, because only 2 elements remain.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
