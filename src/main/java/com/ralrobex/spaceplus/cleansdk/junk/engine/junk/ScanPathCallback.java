package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

/**
 * Hears of each path a scan task is looking at.
 */
public interface ScanPathCallback {

    void onScanningPath(JunkRequest.EM_JUNK_DATA_TYPE type, String path);
}
