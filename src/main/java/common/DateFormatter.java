/*
 * Parses and formats dates with a new English-locale SimpleDateFormat on each call, so no
 * formatter is shared between threads. The three display methods reparse a yyyy-MM-dd text and
 * show it in their own pattern.
 */
package common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Issue dates: the feed's yyyy-MM-dd, parsed and shown in the newsstand's forms. */
public final class DateFormatter {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DateFormatter() {
    }

    /** Null for a null or unparsable text. */
    public static Date parse(String text, String format) {
        if (text == null) return null;
        try {
            // Locale.ENGLISH keeps day and month names in English whatever the device locale.
            return new SimpleDateFormat(format, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    private static String reformat(String date, String format) {
        Date d = parse(date, DATE_FORMAT);
        // "2026-12-17" becomes "17 Dec" through formatCompact; text that doesn't parse, such as
        // "17/12/2026", comes back unchanged, and null becomes "".
        return d == null ? (date == null ? "" : date) : format(d, format);
    }

    /** "Thursday, 17 December 2026" */
    public static String formatHeadline(String date) {
        return reformat(date, "EEEE, d MMMM yyyy");
    }

    /** "Thu 17 Dec 2026" */
    public static String formatWide(String date) {
        return reformat(date, "EEE d MMM yyyy");
    }

    /** "17 Dec" */
    public static String formatCompact(String date) {
        return reformat(date, "d MMM");
    }
}
