/*
 * Reformats dates written as weekday, day, short month name and year into other patterns, and
 * returns the input string unchanged when it cannot be parsed.
 */
package app.herald;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public String defaultFormat = "yyyy-MM-dd";
    
    /**
     * Parsing and output both use the device's default locale, so weekday and month names must be
     * in that language; any failure is logged and the original text is returned.
     */
    private String parseAndFormat(String dateStr, String format)
    {
        try {
            SimpleDateFormat sdb = new SimpleDateFormat("EEEE, d MMM yyyy");
            Date d = sdb.parse(dateStr);
            SimpleDateFormat formt;
            formt = new SimpleDateFormat(format);
            return formt.format(d);
        } catch (Exception e) {
            Log.e("DATE EXCEPTION", e.getMessage());
            e.printStackTrace();
        }
        return dateStr;
    }
    
    public String formatLongDate(String dateStr, boolean reverse)
    {
        String format = "MMMM d, yyyy";
        return parseAndFormat(dateStr, format);
    }
    
    /**
     * Unlike parseAndFormat, the output month and weekday names here are always English.
     */
    public String format(Date d, String format)
    {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(d);
    }

}
