/*
 * Reads a stream into a ByteBuffer, stopping after maxSize bytes when maxSize is positive and
 * reading to end of stream when it is zero.
 */
package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.regex.Pattern;

public final class ByteStreams
{
  private static final Pattern CHARSET = Pattern.compile("(?i)\\bcharset=\\s*(?:\"|')?([^\\s,;\"']*)");
  private static final char[] ALPHANUM =
      "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

  public static ByteBuffer readBytesLimited(final InputStream is, int maxSize) throws IOException {
    boolean unlimited;
    int len;
    Checks.isTrue(maxSize >= 0, "maxSize must be 0 (unlimited) or larger");
    unlimited = maxSize <= 0;
    byte[] buf = new byte[unlimited || maxSize >= 60000 ? 60000 : maxSize];
    final ByteArrayOutputStream baos =
        new ByteArrayOutputStream(unlimited ? 60000 : maxSize);
    // Thread.interrupted() also clears the interrupt flag; an interrupt ends the loop and the
    // bytes read so far are returned.
    while (!Thread.interrupted() && (len = is.read(buf)) != -1) {
      if (!unlimited) {
        // E.g. maxSize 150 with reads of 100 and 100: the first leaves 50 remaining, the second
        // writes only 50 and stops, giving 150 bytes.
        if (len > maxSize) {
          baos.write(buf, 0, maxSize);
          break;
        } else {
          maxSize -= len;
        }
      }
      baos.write(buf, 0, len);
    }
    buf = baos.toByteArray();
    return ByteBuffer.wrap(buf);
  }
}
