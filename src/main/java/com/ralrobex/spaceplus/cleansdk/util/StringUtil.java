/*
 * Returns "" for null and otherwise CacheKeys.normalize of the text, so callers never get null
 * back.
 */
package com.ralrobex.spaceplus.cleansdk.util;

/** Null-safe string helpers. */
public class StringUtil {
    public static String toLowerCase(String text) {
        return text == null ? "" : CacheKeys.normalize(text);
    }
}
