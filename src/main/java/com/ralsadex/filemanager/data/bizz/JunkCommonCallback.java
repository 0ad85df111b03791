/*
 * Implements every CleanCallback event as a no-op, so a subclass can override only the scan or
 * clean events it cares about.
 */
package com.ralsadex.filemanager.data.bizz;

import com.ralrobex.spaceplus.cleansdk.junk.cleanmgr.CleanCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;

import java.util.List;

public class JunkCommonCallback implements CleanCallback {

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanNewDir(String curDir) {

    }

    /**
     * Results passed here are discarded; a subclass must override this to use dataList or the
     * sizes.
     */
    @Override
    public void onScanEnd(boolean isFinished, List<JunkModel> dataList, long size, long checkedSize, long time) {

    }

    @Override
    public void onUpdateCheckedSize(long childCheckedSize) {

    }

    @Override
    public void onCleanStart() {

    }

    @Override
    public void onCleanEnd(long cleanSize) {

    }

    @Override
    public void onScanProgress(int progress) {

    }

    @Override
    public void onItemScanFinish(int scanType, long size) {

    }

    @Override
    public void onInCacheTime() {

    }

    @Override
    public void onNeedNotClean() {

    }
}
