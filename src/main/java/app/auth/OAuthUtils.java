/*
 * Helpers for parsing query strings into key-sorted maps and for OAuth-style percent encoding
 * built on URLEncoder. A null string passed to parseParams, percentEncode, urlDecode or urlEncode
 * yields an empty map or empty string instead of an exception.
 */
package app.auth;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.TreeMap;

public final class OAuthUtils {
  public static TreeMap<String, String> parseParams(String s, boolean decode) {
    final TreeMap<String, String> params = new TreeMap<>();

    if (s == null) {
      return params;
    }

    final String[] parts = s.split("&");
    for (String p : parts) {
      // "a=b" maps a to b; "a", "a=" and "a=b=c" map a to ""; "=b" maps the empty key to b; an
      // empty piece is skipped; a later duplicate key overwrites an earlier one.
      final String[] p_split = p.split("=");
      if (p_split.length == 2) {
        if (decode) {
          params.put(urlDecode(p_split[0]), urlDecode(p_split[1]));
        } else {
          params.put(p_split[0], p_split[1]);
        }
      } else if (!TextUtils.isEmpty(p_split[0])) {
        if (decode) {
          params.put(urlDecode(p_split[0]), "");
        } else {
          params.put(p_split[0], "");
        }
      }
    }
    return params;
  }

  public static TreeMap<String, String> parseQuery(URI uri, boolean decode) {
    return parseParams(uri.getRawQuery(), decode);
  }

  /**
   * Turns URLEncoder's form encoding into RFC 3986 form: "+" becomes "%20", "*" becomes "%2A" and
   * "%7E" turns back into "~", e.g. "a b*~" encodes to "a+b*%7E" and leaves as "a%20b%2A~".
   */
  public static String percentEncode(final String s) {
    if (s == null) {
      return "";
    }
    final StringBuilder sb = new StringBuilder();
    final String encoded = urlEncode(s);
    for (int i = 0, length = encoded.length(); i < length; i++) {
      final char c = encoded.charAt(i);
      if (c == '*') {
        sb.append("%2A");
      } else if (c == '+') {
        sb.append("%20");
      } else if (c == '%' && (i + 2) < length
          && encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
        sb.append('~');
        i += 2;
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public static String urlDecode(final String s) {
    if (s == null) {
      return "";
    }
    try {
      // The checked exception is rethrown unchecked, so callers need no handler.
      return URLDecoder.decode(s, "UTF8");
    } catch (UnsupportedEncodingException uee) {
      throw new RuntimeException(uee.getMessage(), uee);
    }
  }

  public static String urlEncode(final String s) {
    if (s == null) {
      return "";
    }
    try {
      return URLEncoder.encode(s, "UTF8");
    } catch (UnsupportedEncodingException uee) {
      throw new RuntimeException(uee.getMessage(), uee);
    }
  }
}
