/*
 * Lists the names, not the full paths, of the direct subfolders of root, and skips plain files. A
 * root that is missing, is not a folder or cannot be read gives an empty list, because listFiles
 * then returns null.
 */
package com.ralrobex.spaceplus.cleansdk.util.dirs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The names of the folders at the top of a storage root.
 */
public class DirectorySource {

    private final String root;

    public DirectorySource(String root) {
        this.root = root;
    }

    public Collection<String> getDirectories() {
        List<String> names = new ArrayList<>();
        // The names come in the order listFiles gives, which is not sorted.
        File[] children = new File(root).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        return names;
    }
}
