package com.ralrobex.spaceplus.cleansdk.util.path;

import com.ralrobex.spaceplus.cleansdk.util.CacheKeys;

/** The path key that the rule tables store: see {@link CacheKeys#normalize(String)}. */
public class PathHelper {
    public static String normalize(String path) {
        return CacheKeys.normalize(path);
    }
}
