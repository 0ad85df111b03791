package com.ralrobex.spaceplus.cleansdk.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The images that the photo compress has already shrunk, with their size after it, so that a
 * scan does not offer them again.
 */
public class CompressedFiles {

    private static final Map<String, Long> files = new ConcurrentHashMap<>();

    public static void add(String path, long size) {
        files.put(path, size);
    }

    /**
     * The size after compressing, or null when the image was never compressed.
     */
    public static Long find(String path) {
        return files.get(path);
    }
}
