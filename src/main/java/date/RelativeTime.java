/*
 * Turns a Unix timestamp in seconds, given as text, into a short age label such as "5m ago", or a
 * calendar date for older times. The flag picks between two wording styles.
 */
package date;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RelativeTime {
    // s is a Unix timestamp in seconds
    @SuppressLint("SimpleDateFormat")
    public static String formatRelative(String s, Boolean fullDate) {
        if (s == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        long nowMs = now.getTimeInMillis();
        // parseLong throws NumberFormatException on non-numeric text; the result is scaled to
        // milliseconds.
        long thenMs = Long.parseLong(s) * 1000L;
        then.setTimeInMillis(thenMs);
        // Each unit truncates toward zero, so a future timestamp gives a negative difference and
        // lands in the first branch.
        long diffMs = nowMs - thenMs;
        long diffSecs = diffMs / 1000L;
        long diffMins = diffMs / 60000L;
        // For a timestamp 5400 s old, diffMins is 90 and diffHrs is 1, so the full style returns
        // "1h ago".
        long diffHrs = diffMs / 3600000L;
        long diffDays = diffMs / 86400000L;
        SimpleDateFormat sdfDay = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mma");
        // fullDate is unboxed here, so a null Boolean throws NullPointerException.
        if (fullDate) {
            if (diffSecs < 1) {
                return "1s ago";
            } else if (diffMins < 1) {
                return diffSecs+"s ago";
            } else if (diffHrs < 1) {
                return diffMins+"m ago";
            } else if (diffDays < 1) {
                return diffHrs+"h ago";
            } else if (diffDays < 7) {
                return diffDays+"d ago";
            } else {
                return sdfDay.format(then.getTime());
            }
        }
        else {
            if (diffSecs < 1) {
                return "Posted Just Now";
            } else if (diffMins < 1) {
                if (diffSecs == 1) {
                    return diffSecs+" s ago";
                }
                return diffSecs+" s ago";
            } else if (diffHrs < 1) {
                if (diffMins == 1) {
                    return diffMins+" m ago";
                }
                return diffMins+" m ago";
            } else if (diffDays < 1) {
                // For ages from one hour up to under a day, this shows the clock time, for example
                // "03:45pm" in an English locale, even if that time falls on the previous calendar
                // day.
                return sdfTime.format(then.getTime()).toLowerCase();
            } else {
                return sdfDay.format(then.getTime());
            }
        }
    }
}
