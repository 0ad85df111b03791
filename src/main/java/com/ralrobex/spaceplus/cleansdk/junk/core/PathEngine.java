package com.ralrobex.spaceplus.cleansdk.junk.core;

import android.os.Environment;

import java.io.File;

/**
 * A storage root that rule paths are relative to.
 */
public class PathEngine {
    private String rootPath = Environment.getExternalStorageDirectory().getPath();

    public String getRootPath() {
        return rootPath;
    }

    /**
     * The path of entry below base, both relative to the root; null when either is empty.
     */
    public String combinePath(String base, String entry) {
        if (base == null || base.isEmpty() || entry == null || entry.isEmpty()) {
            return null;
        }
        return base + File.separator + entry;
    }
}
