package com.ralrobex.spaceplus.cleansdk.util;

import java.util.Locale;

/**
 * Keys of paths and names: compared without case, so "Download/A.PNG" and "download/a.png" are
 * one key.
 */
public class CacheKeys {
    public static String normalize(String name) {
        return name == null ? null : name.toLowerCase(Locale.ENGLISH);
    }

    public static String toKey(String name) {
        return normalize(name);
    }

    public static String keyOf(String path) {
        return normalize(path);
    }
}
