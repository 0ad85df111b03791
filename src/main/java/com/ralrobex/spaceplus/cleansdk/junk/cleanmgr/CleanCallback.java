package com.ralrobex.spaceplus.cleansdk.junk.cleanmgr;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;

import java.util.List;

/**
 * What a CleanManager reports of its scan and clean.
 */
public interface CleanCallback {

    void onScanStart();

    void onScanNewDir(String path);

    /**
     * The scan ended: stopped by the user or finished, with the items found, the size of the
     * checked ones, the total size and the time it took in milliseconds.
     */
    void onScanEnd(boolean isForceStop, List<JunkModel> junkModels, long checkedSize, long totalSize, long usage);

    void onUpdateCheckedSize(long checkedSize);

    void onCleanStart();

    void onCleanEnd(long cleanedSize);

    /**
     * Progress of the scan, 0 to 100.
     */
    void onScanProgress(int progress);

    /**
     * The scan of one group, by its flag, ended with the given size.
     */
    void onItemScanFinish(int groupFlag, long size);

    /**
     * The last clean was so recent that no scan is needed.
     */
    void onInCacheTime();

    /**
     * Nothing is checked, so there is nothing to clean.
     */
    void onNeedNotClean();
}
