package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.os.Environment;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;

/**
 * Tells the large caches that hold the user's own media, which a scan does not offer to clean
 * unasked.
 */
public class CacheChecker {

    public static boolean isFiltered(CacheInfo info) {
        return isFilteredPath(info.getFilePath());
    }

    public static boolean isFilteredPath(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path != null && (path.startsWith(root + "/DCIM") || path.startsWith(root + "/Pictures"));
    }
}
