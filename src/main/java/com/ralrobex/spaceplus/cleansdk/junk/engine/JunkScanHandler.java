package com.ralrobex.spaceplus.cleansdk.junk.engine;

/**
 * Visits each entry of a tree walk.
 */
public interface JunkScanHandler {

    void onEntry(String path, long size, int depth, int type, int senseId);

    /**
     * Whether the walk goes on into the given entry.
     */
    boolean shouldScan(String path, long size);
}
