package com.ralrobex.spaceplus.cleansdk.junk.core;

import java.io.File;
import java.util.HashMap;

/**
 * What the path engines of a scan share: the folder listings they read, kept until reset().
 */
public class ScanOptions {

    private final HashMap<String, String[]> listings = new HashMap<String, String[]>();

    public synchronized String[] list(File dir) {
        String[] names = listings.get(dir.getPath());
        if (names == null) {
            names = dir.list();
            if (names == null) {
                names = new String[0];
            }
            listings.put(dir.getPath(), names);
        }
        return names;
    }

    public synchronized void reset() {
        listings.clear();
    }
}
