package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import com.ralrobex.spaceplus.cleansdk.junk.engine.CancelCheck;

import java.io.File;
import java.util.Arrays;

/**
 * Lists folders, filtered, and sizes trees.
 */
public class FilterBuilder {

    /**
     * The entries of dir that the acceptor takes (all without one), split into files and
     * folders; null when dir cannot be listed.
     */
    public static PathSplitter build(String dir, FileNameAcceptor acceptor) {
        File folder = new File(dir);
        String[] names = acceptor == null ? folder.list() : folder.list(new NameFilterAdapter(acceptor));
        return names == null ? null : new DirSplitter(dir, names);
    }

    public static String[] removeAt(String[] items, int index) {
        String[] out = new String[items.length - 1];
        System.arraycopy(items, 0, out, 0, index);
        System.arraycopy(items, index + 1, out, index, items.length - index - 1);
        return out;
    }

    public static String[] copyOf(String[] items, int length) {
        return Arrays.copyOf(items, length);
    }

    /**
     * Adds the tree at path to out: [0] bytes, [1] files, [2] folders. Stops when cancelled.
     */
    public static void computeSize(String path, long[] out, CancelCheck cancel) {
        File file = new File(path);
        if (cancel != null && cancel.isCancelled()) {
            return;
        }
        if (file.isDirectory()) {
            out[2]++;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    computeSize(child.getPath(), out, cancel);
                }
            }
        } else if (file.exists()) {
            out[0] += file.length();
            out[1]++;
        }
    }
}
