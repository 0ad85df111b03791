/*
 * Converts milliseconds to whole seconds, truncating toward zero, so 1999 gives 1.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.util;

public class TimeUtils {
    public static long toSeconds(long millis) {
        return millis / 1000L;
    }
}
