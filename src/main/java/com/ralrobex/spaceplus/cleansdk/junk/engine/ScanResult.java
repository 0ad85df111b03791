/*
 * Scan handler that accepts every path and ignores reported entries, while holding counters, a
 * file list, a depth limit and an AgeFilter callback for callers to set and read.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;

import java.util.List;

public class ScanResult implements JunkScanHandler {
    /**
     * Defaults to 4 until setMaxDepth changes it.
     */
    private int maxDepth = 4;

    private List<MediaFile> files = null;

    private int junkCount = 0;
    private int cacheCount = 0;
    private int apkCount = 0;
    private long totalBytes = 0L;
    private long cacheBytes = 0L;
    private long apkBytes = 0L;
    private AgeFilter callback = null;

    @Override
    public void onEntry(String path, long size, int depth, int type, int senseId) {
    }

    public int getJunkCount() {
        return junkCount;
    }

    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public void setCallback(AgeFilter callback) {
        this.callback = callback;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public int getApkCount() {
        return apkCount;
    }

    /**
     * Returns null unless the list has been assigned.
     */
    public List<MediaFile> getFiles() {
        return files;
    }

    @Override
    public boolean shouldScan(String path, long size) {
        return true;
    }
}
