/*
 * Collects, in depth-first order, the folders or files below dir whose relative path key fully
 * matches the regex. The walk descends into every subfolder, matched or not, and stops early on
 * cancel, keeping what it has found so far.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import com.ralrobex.spaceplus.cleansdk.util.CacheKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import space.meter.ScanGroup;

/**
 * Finds below dir the folders (filter) or files whose path relative to dir, as a key, matches
 * the regex; the walk ends when the group is cancelled.
 */
public class FileFinder {

    public static ArrayList<File> find(File dir, String regex, ScanGroup group, boolean filter, ScanContext context,
                                       JunkEngine engine) {
        ArrayList<File> found = new ArrayList<File>();
        // The regex is compiled once for the whole walk, so an invalid one throws here before any
        // folder is listed; the empty start prefix means direct children are keyed by their bare
        // name.
        walk(dir, "", Pattern.compile(regex), group, filter, found);
        return found;
    }

    private static void walk(File dir, String relative, Pattern pattern, ScanGroup group, boolean filter,
                             ArrayList<File> found) {
        File[] children = dir.listFiles();
        // listFiles gives null when dir cannot be listed, and that branch is then skipped quietly.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checked before each child; each outer level checks again before its next child, so
            // all levels stop soon after.
            if (group != null && group.isCancelled()) {
                return;
            }
            String path = relative + child.getName();
            boolean folder = child.isDirectory();
            // With filter true only folders can match, with false only files; the whole key must
            // match, not just a part of it.
            if (folder == filter && pattern.matcher(CacheKeys.toKey(path)).matches()) {
                found.add(child);
            }
            if (folder) {
                walk(child, path + File.separator, pattern, group, filter, found);
            }
        }
    }
}
