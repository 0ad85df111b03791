package com.ralrobex.spaceplus.cleansdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    /**
     * hh is the 12-hour field with no AM/PM marker, so 14:05:00 prints as 02:05:00.
     */
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatTime(long inputTime) {
        return dateTimeFormat.format(new Date(inputTime));
    }
}
