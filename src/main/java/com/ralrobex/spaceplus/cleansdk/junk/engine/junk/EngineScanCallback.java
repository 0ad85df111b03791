package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.UpdateChildrenData;

/**
 * What JunkEngineImpl reports of a scan and a clean, on its handler's thread: each kind of scan
 * that ends, each item found or changed, and the end of a clean.
 */
public interface EngineScanCallback {

    void onSysCacheScanFinished();

    void onSdCacheScanFinished();

    void onLeftoverScanFinished();

    void onProcessScanFinished();

    void onMemoryScanFinished();

    void onSysFixedCacheScanFinished();

    void onApkScanFinished();

    void onThumbnailScanFinished();

    void onRootCacheScanFinished();

    void onBigFileScanFinished();

    void onSystemJunkScanFinished();

    void onAdvancedScanFinished();

    void onResidualScanFinished();

    void onMediaScanFinished();

    /**
     * Whether every kind of scan that was asked for has ended.
     */
    boolean isAllScanFinished();

    void onCleanFinished();

    void onFoundCacheItem(CacheInfo info);

    void onRubbishItemUpdated(int action, SDcardRubbishResult result);

    void onChildrenUpdated(int action, UpdateChildrenData data);

    void onJunkItemUpdated(BaseJunkBean bean, int action);

    void onJunkItemFound(BaseJunkBean bean);

    void onFoundRootCacheItem(RootCacheInfo info);

    void onFoundMediaItem(MediaFile file);

    void onFoundApkItem(APKModel model);

    boolean removeJunkItem(int type, BaseJunkBean bean);

    void addJunkItem(int type, BaseJunkBean bean);

    void onScanStatusChanged(JunkRequest.EM_JUNK_DATA_TYPE type, String status);
}
