/*
 * Reads the current display metrics from the context's resources and formats them as strings: the
 * size as width*height, e.g. "1080*1920", and the density as the dpi number, e.g. "480".
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen as the analytics report it. */
public class NetworkUtil {
    /** "width*height" in pixels. */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getDisplayDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }
}
