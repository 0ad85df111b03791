/*
 * Converts dp and sp to pixels, reads the screen and status bar sizes, turns byte counts into size
 * text and looks for an su binary. getSizeShow divides by 1024 until the value is below 1024 or
 * the unit is TB, and convertStorage joins its number and unit with a space.
 * formatSizeForJunkHeader has its own 1000-based thresholds and decimal rules, and puts no space
 * before the unit.
 */
package com.ralsadex.filemanager.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Sizes of the screen and of its units, and the size texts.
 */
public class ToolsUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, int spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, so the height then
        // falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A size as its number and its unit, e.g. 1536 gives {"1.50", "KB"}.
     */
    public static String[] getSizeShow(long size) {
        double value = size;
        int unit = 0;
        // The unit bound keeps the UNITS index at 4 or below; Math.abs lets negative sizes scale
        // as well.
        while (Math.abs(value) >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes get no decimals, and every larger unit gets two.
        DecimalFormat df = new DecimalFormat(unit == 0 ? "#0" : "#0.00");
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        // The separator is forced to '.', whatever the default locale's symbols are.
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        return new String[]{df.format(value), UNITS[unit]};
    }

    /**
     * A size as text, e.g. 1536 gives "1.50 KB".
     */
    public static String convertStorage(long size) {
        String[] show = getSizeShow(size);
        return show[0] + " " + show[1];
    }

    public static String formatSizeForJunkHeader(long size) {
        float fSize = 0;
        String suffix = "KB";

        // Switching at 1000 keeps the number under four digits: 1048576 bytes is 1024 KB, which is
        // at least 1000, so it becomes 1.00MB.
        if (size >= 1000) {
            suffix = "KB";
            fSize = (float) (size / 1024.0);
            if (fSize >= 1000) {
                suffix = "MB";
                fSize /= 1024.0F;
            }
            if (fSize >= 1000) {
                suffix = "GB";
                fSize /= 1024.0F;
            }
        } else {
            // Below 1000 bytes the size is still given in KB, e.g. 512 gives 0.50KB.
            fSize = (float) (size / 1024.0);
        }

        String formatString = "#0.00";
        // Larger numbers get fewer decimals, e.g. 123.4 gives "123" and 12.34 gives "12.3".
        if (fSize > 100) {
            formatString = "#0";
        } else if (fSize > 10) {
            formatString = "#0.0";
        } else {
            formatString = "#0.00";
        }

        DecimalFormat df = new DecimalFormat(formatString);
        DecimalFormatSymbols symbols = df.getDecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        StringBuilder resultBuffer = new StringBuilder(df.format(fSize));
        resultBuffer.append(suffix);
        return resultBuffer.toString().replaceAll("-", ".");
    }

    /**
     * Whether the device is rooted: an su binary stands in one of the usual folders.
     */
    public static boolean checkRoot() {
        // The first folder holding an su file ends the search with true.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
