package com.ralsadex.filemanager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of files as the lists and dialogs show them.
 */
public class TimeUtil {

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String getMDY(long ms) {
        return format("MM/dd/yyyy", ms);
    }

    public static String getMDHMTime(long ms) {
        return format("MM/dd HH:mm", ms);
    }

    public static String getYMDHM(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /**
     * The time, in seconds since the epoch, of this moment the given number of days ago (the unit
     * of MediaStore's date_modified).
     */
    public static long getSecondsOfPreviousDay(int days) {
        return System.currentTimeMillis() / 1000 - days * 24L * 3600;
    }
}
