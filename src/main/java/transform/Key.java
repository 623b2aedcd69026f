package transform;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * What a cache key adds to a digest (Glide's Key, as the transforms here use it).
 */
public interface Key {
  Charset CHARSET = Charset.forName("UTF-8");

  void updateDigest(MessageDigest messageDigest);
}
