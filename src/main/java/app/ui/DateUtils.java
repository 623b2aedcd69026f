/*
 * Formats durations and turns timestamp strings into relative or long-form text. parseDate and
 * formatArticleDate each try the literal-Z pattern read as GMT first, then a numeric-offset
 * pattern. describeTimeAgo measures the gap from a given current date and names only its largest
 * nonzero unit.
 */
package app.ui;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	public static String formatDuration(long millis) {
		StringBuilder duration = new StringBuilder();
		// Example: 3,725,000 ms is 1 h 2 min 5 s, printed 01:02:05. Under an hour the hours part
		// is left out, so 65,000 ms gives 01:05. Hours wrap at 24.
		long seconds = (millis/1000) % 60;
		long minutes = (millis/(1000*60)) % 60;
		long hours = (millis/(1000*60*60)) % 24;

		if (hours > 0) {
			duration.append(String.format("%02d", hours));
			duration.append(":");
		}

		duration.append(String.format("%02d", minutes));
		duration.append(":");
		duration.append(String.format("%02d", seconds));

		return duration.toString();
	}



	/**
	 * Returns formattedDateString unchanged when parsing fails, so the caller's fallback value
	 * marks the failure.
	 */
	private static String reformatDate(String dateString, String formattedDateString, SimpleDateFormat parseFormat, SimpleDateFormat outputFormat) {
		try {
			Date dateFormatter = parseFormat.parse(dateString);
			formattedDateString = outputFormat.format(dateFormatter);
		} catch (ParseException e) {
			Log.v("DateUtils", " wrong date format");
		}
		return formattedDateString;
	}

	private static Date parseDate(String dateString) {
		Date date = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = dateFormat.parse(dateString);
		} catch (ParseException pe) {
			Log.v("DateUtils", "CAPI_FORMAT_ONE - Error parsing date to time posted " + pe.getMessage());
		}
		// Reached only when the first pattern failed, and null is returned if both fail.
		if (date == null) {
			// try an alternate format
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
				dateFormat.setTimeZone(TimeZone.getDefault());
				date = dateFormat.parse(dateString);
			} catch (ParseException pe) {
				Log.v("DateUtils", "CAPI_FORMAT_TWO - Error parsing date to time posted " + pe.getMessage());
			}
		}
		return date;
	}

	public static String timeAgo(String dateString, long maxHoursBack, boolean compressExpression) {
		Date currentDate = new Date();

		return describeTimeAgo(currentDate, dateString, maxHoursBack, compressExpression);
	}

	public static String timeAgoRecent(String dateString, boolean compressExpression) {
		if (compressExpression) {
			// Compressed text is capped at 144 hours (6 days), while the uncompressed form has no
			// cap because 0 disables it.
			return timeAgo(dateString, 6 * 24, true);
		} else {
			return timeAgo(dateString, 0, false);
		}
	}

	public static String describeTimeAgo(Date currentDate, String dateString, long maxHoursBack, boolean compressExpression) {
		Date date = parseDate(dateString);

		// get the diff
		long diff = currentDate.getTime() - date.getTime();
		// Past the cap the result is null rather than text.
		if (maxHoursBack > 0 && diff >= maxHoursBack * 60L * 60L * 1000L) {
			return null;
		}

		long seconds = (diff/1000) % 60;
		long minutes = (diff/(1000*60)) % 60;
		long hours = (diff/(1000*60*60)) % 24;
		// Example: a gap of 90,061,000 ms is 1 day, 1 h, 1 min and 1 s, and only the day is shown,
		// as 1d ago or 1 day ago.
		long days = diff/(1000*60*60*24);

		StringBuilder timeAgo = new StringBuilder();
		if (days > 0) {
			timeAgo.append(days);
			timeAgo.append(compressExpression ? "d" : days == 1 ? " day" : " days");
			timeAgo.append(" ago");
		} else if (hours > 0) {
			timeAgo.append(hours);
			timeAgo.append(compressExpression ? "h" : " hours");
			timeAgo.append(" ago");
		} else if (minutes > 0) {
			timeAgo.append(minutes);
			timeAgo.append(compressExpression ? "m" : " minutes");
			timeAgo.append(" ago");
		} else if (seconds > 0) {
			timeAgo.append(seconds);
			timeAgo.append(compressExpression ? "s" : " seconds");
			timeAgo.append(" ago");
		}

		// Gaps under one second, or negative ones, match no branch and return an empty string.
		return timeAgo.toString();
	}

	public static String formatArticleDate(String date) {
		SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		parseFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		// An empty fallback lets the check below detect a failed parse.
		String formatted = reformatDate(date, "", parseFormat, new SimpleDateFormat("MMMM d, yyyy h:mma"));

		// if we weren't able to reformat with one pattern
		if ("".equals(formatted)) {
			// try it with the other (standard format w/ time zone)
			parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			formatted = reformatDate(date, formatted, parseFormat, new SimpleDateFormat("MMMM d, yyyy h:mma"));
		}
		return formatted;
	}
}
