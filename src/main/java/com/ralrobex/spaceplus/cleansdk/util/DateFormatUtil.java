/*
 * Formats millisecond epoch times as local date-time strings through shared static patterns.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    /**
     * HH is the 24-hour field, so 14:05:00 prints as 14:05:00.
     */
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * inputTime is milliseconds since the epoch, shown in the default time zone.
     */
    public static String formatTime(long inputTime) {
        return dateTimeFormat.format(new Date(inputTime));
    }
}
