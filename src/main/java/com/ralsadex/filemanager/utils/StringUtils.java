/*
 * Text helpers for emptiness, durations and date-time strings. date2StrDateTime writes the pattern
 * that friendly_time parses back, and friendly_time picks a relative wording from string
 * resources. The filename helpers hand off to FileUtil.
 */
package com.ralsadex.filemanager.utils;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Shared by formatter and parser; friendly_time's final substring(0, 10) relies on the pattern
     * starting with the ten-character date.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static boolean isEmpty(String text) {
        // Text of only whitespace counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * A duration in milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String convertTime(long ms) {
        // Truncated to whole seconds. Example: 3,725,000 ms is 3725 s, which is 1 hour, so
        // "1:02:05"; 65,000 ms gives "1:05".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String date2StrDateTime(Date date) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(date);
    }

    /**
     * A date-time of date2StrDateTime said the friendly way: "Just now", "5 minutes ago",
     * "3 hours ago", "Yesterday", "4 days ago", or the date itself.
     */
    public static String friendly_time(String dateTime) {
        Date date;
        try {
            date = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).parse(dateTime);
        } catch (ParseException e) {
            // Text that doesn't fit the pattern comes back unchanged.
            return dateTime;
        }
        // Whole minutes, floored; a date in the future gives a negative count and so "just now".
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        android.content.Context context = BaseApplication.getContext();
        if (minutes < 1) {
            return context.getString(R.string.time_just_now);
        } else if (minutes < 60) {
            return context.getString(R.string.time_minutes_ago, minutes);
        } else if (minutes < 24 * 60) {
            // Example: 150 minutes gives 150 / 60 = 2 hours ago.
            return context.getString(R.string.time_hours_ago, minutes / 60);
        } else if (minutes < 2 * 24 * 60) {
            return context.getString(R.string.time_yesterday);
        } else if (minutes < 10 * 24 * 60) {
            // From two days up to under ten, in whole days: 3000 minutes gives 3000 / 1440 = 2
            // days ago.
            return context.getString(R.string.time_days_ago, minutes / (24 * 60));
        }
        // Ten days or more shows only the yyyy-MM-dd part.
        return dateTime.substring(0, 10);
    }

    /**
     * The value itself, or the "unknown" text when it is missing.
     */
    public static String isUnknown(String value) {
        // Whitespace-only values also get the unknown text.
        return isEmpty(value) ? BaseApplication.getContext().getString(R.string.unknown_tips) : value;
    }

    public static String getExtFromFilename(String filename) {
        return FileUtil.getExtFromFilename(filename);
    }

    public static String getNameFromFilename(String filename) {
        return FileUtil.getNameFromFilename(filename);
    }
}
