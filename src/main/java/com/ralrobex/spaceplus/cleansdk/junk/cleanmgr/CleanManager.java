package com.ralrobex.spaceplus.cleansdk.junk.cleanmgr;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkScanSetting;

/**
 * Runs a junk scan and a clean of what it found, in the background, and reports through its
 * CleanCallback.
 */
public interface CleanManager {

    void setCallback(CleanCallback callback);

    void setScanSetting(JunkScanSetting setting);

    void startScan();

    void stopScan();

    /**
     * Cleans the checked items of the last scan.
     */
    void startClean();

    void onDestroy();
}
