package com.ralrobex.spaceplus.cleansdk.junk.engine;

import java.util.HashSet;

/**
 * A set of rule ids or result codes that a scan treats apart.
 */
public class FileTypeSet {

    private final HashSet<Integer> ids = new HashSet<Integer>();

    public FileTypeSet(int... ids) {
        for (int id : ids) {
            this.ids.add(id);
        }
    }

    public boolean contains(int id) {
        return ids.contains(id);
    }
}
