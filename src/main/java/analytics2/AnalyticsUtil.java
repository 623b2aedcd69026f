/*
 * Converts a list of analytics to comma-separated text and splits such text back.
 */
package analytics2;

import android.annotation.SuppressLint;

import java.util.List;

@SuppressLint("UnknownNullness")
public final class AnalyticsUtil {
    public static String join(List<Analytic> analytics) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Analytic analytic : analytics) {
            // Null entries are skipped without adding a separator, so values a, null, b give
            // "a,b".
            if (analytic != null) {
                if (first) {
                    first = false;
                } else {
                    sb.append(',');
                }
                sb.append(analytic.getValue());
            }
        }
        return sb.toString();
    }

    public static String[] split(String string) {
        // Whitespace around commas is dropped, so "a , b" yields a and b; String.split removes
        // trailing empty strings but keeps leading ones.
        return string.split("\\s*,\\s*");
    }
}
