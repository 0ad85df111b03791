/*
 * Walks installedPackages and sizes each app's cache folder under its data directory, reporting a
 * CacheInfo for every folder with bytes in it. The list has to be set through setInstalledPackages
 * before start, or the scan covers no app. Progress pairs event 4, sent with the app count, with
 * one event 5 per app handled.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FilterBuilder;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the internal caches of the installed apps that this app may read. Events: 4 start with the number of apps, 2 the app looked at, 3 a CacheInfo found, 5
 * one app done, 1 done.
 */
public class SysCacheScanTask extends AbstractTask {

    private final Context context;
    private List<PackageInfo> installedPackages = new ArrayList<>();

    public SysCacheScanTask() {
        context = BaseApplication.getContext();
    }

    @Override
    public String getName() {
        return "SysCacheScanTask";
    }

    public void setInstalledPackages(List<PackageInfo> packages) {
        installedPackages = packages;
    }

    @Override
    public boolean start(TaskControl control) {
        try {
            eventListener.onEvent(4, installedPackages.size(), 0, null);
            for (PackageInfo info : installedPackages) {
                if (control.isStopRequested()) {
                    break;
                }
                // Apps without application info or data directory send no event 2 or 3, but still
                // reach event 5, so the progress count stays whole.
                if (info.applicationInfo != null && info.applicationInfo.dataDir != null) {
                    File cache = new File(info.applicationInfo.dataDir, "cache");
                    eventListener.onEvent(2, 0, 0, info.packageName);
                    long[] sizes = new long[3];
                    // Slot 0 of computeSize is the byte total, slot 1 the file count and slot 2
                    // the folder count.
                    FilterBuilder.computeSize(cache.getPath(), sizes, null);
                    if (sizes[0] > 0) {
                        // Only apps that will be reported have their label loaded through the
                        // package manager.
                        String label = RuleTables.labelOf(context, info);
                        CacheInfo cacheInfo = new CacheInfo(EM_JUNK_DATA_TYPE.SYSCACHE);
                        cacheInfo.setFilePath(cache.getPath());
                        cacheInfo.setPackageName(info.packageName);
                        cacheInfo.setRealAppName(label);
                        cacheInfo.setName(label);
                        // Delete type 0 and no setCheck call: unlike the SdCardCacheScanTask
                        // results, these are not marked checked here.
                        cacheInfo.setDeleteType(0);
                        cacheInfo.setSize(sizes[0]);
                        cacheInfo.setCacheFileNum(sizes[1]);
                        cacheInfo.setCacheFolderNum(sizes[2]);
                        cacheInfo.setFileType(BaseJunkBean.FileType.Folder);
                        cacheInfo.setScanType(1);
                        eventListener.onEvent(3, 0, 0, cacheInfo);
                    }
                }
                eventListener.onEvent(5, 0, 0, null);
            }
        } finally {
            // In finally, so the done event fires after a stop or an exception too.
            eventListener.onEvent(1, 0, 0, null);
        }
        return true;
    }
}
