package com.ralrobex.spaceplus.cleansdk.junk.core;

import android.os.Environment;

import java.io.File;

/**
 * A storage root that rule paths are relative to. A rule path is found on it whatever the case of
 * its folders' names.
 */
public class PathEngine {
    private String rootPath = Environment.getExternalStorageDirectory().getPath();
    private ScanOptions options = new ScanOptions();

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

    public void setOptions(ScanOptions options) {
        this.options = options;
    }

    /**
     * The hints name the root.
     */
    public void load(String hints) {
        rootPath = hints;
    }

    public String getName() {
        return rootPath;
    }

    public void release() {
        options.reset();
    }

    /**
     * A tag is a folder relative to the root: the folder as it stands there, null when missing.
     */
    public String translateTag(String tag) {
        File dir = new File(rootPath);
        StringBuilder found = new StringBuilder();
        for (String segment : tag.split("/+")) {
            if (segment.isEmpty()) {
                continue;
            }
            String match = null;
            for (String name : options.list(dir)) {
                if (name.equalsIgnoreCase(segment)) {
                    match = name;
                    break;
                }
            }
            if (match == null) {
                return null;
            }
            dir = new File(dir, match);
            found.append(found.length() == 0 ? "" : File.separator).append(match);
        }
        return found.length() == 0 ? null : found.toString();
    }

    /**
     * A path relative to the root made whole.
     */
    public String translatePrefix(String prefix) {
        return prefix.startsWith(File.separator) ? prefix : rootPath + File.separator + prefix;
    }

    /**
     * A whole pattern is a path off the storage (foundBySdcard false); any other is a tag on it.
     */
    public String resolve(String pattern, boolean filter, boolean[] foundBySdcard) {
        foundBySdcard[0] = !pattern.startsWith(File.separator);
        return foundBySdcard[0] ? translateTag(pattern) : pattern;
    }
}
