/*
 * Walks each item's scan entries. An entry with a files list loses each listed file. An entry
 * whose files list is null loses the whole tree at its path. deleteTree removes the children depth
 * first, then the node itself. The result is the AND of these top-level deletions.
 */
package com.ralrobex.spaceplus.cleansdk.junk.clean;

import java.io.File;
import java.util.Collection;

import space.meter.ScanEntry;
import space.meter.ScanGroup;
import space.meter.ScanItem;

/**
 * Deletes what the cache scan found for its items: an entry's files, or its folder when it names
 * none.
 */
public class FileDeleter {

    private static final FileDeleter INSTANCE = new FileDeleter();

    private String language = "en";

    public static FileDeleter getInstance() {
        return INSTANCE;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * False when something stayed or the group was cancelled first.
     */
    public boolean delete(Collection<ScanItem> items, ScanGroup group) {
        boolean all = true;
        for (ScanItem item : items) {
            // Items with no result or no entries are skipped and do not make the result false.
            if (item.result == null || item.result.items == null) {
                continue;
            }
            for (ScanEntry entry : item.result.items) {
                // The cancel check runs before each entry, so what was already deleted stays
                // deleted and the call returns false at once.
                if (group != null && group.isCancelled()) {
                    return false;
                }
                if (entry.files != null) {
                    for (String file : entry.files) {
                        all &= deleteTree(new File(file));
                    }
                } else if (entry.path != null) {
                    all &= deleteTree(new File(entry.path));
                }
            }
        }
        return all;
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored: a child that stays leaves the folder non-empty, so
                // the folder's own delete fails and reports it.
                deleteTree(child);
            }
        }
        // A path that never existed counts as deleted, because delete fails but exists is false.
        return file.delete() || !file.exists();
    }
}
