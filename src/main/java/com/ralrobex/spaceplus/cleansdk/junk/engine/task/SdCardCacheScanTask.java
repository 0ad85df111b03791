/*
 * Reports cache folders on every mounted volume, for each installed app or for one target app, in
 * two ways. First it checks each app's Android/data/package/cache folder on every volume directly,
 * recording the app's label in labels and adding a ScanTarget per app. Then CacheJunkScanner runs
 * over those targets on the same volumes, and its rule-database answers come back through
 * handleCacheResult. Both ways end in report, which sizes a folder and sends a checked CacheInfo
 * only when the folder exists and is not empty.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.Task;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.StorageList;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.SelectableItemWrapper;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FilterBuilder;
import com.ralrobex.spaceplus.cleansdk.junk.scan.CacheJunkScanner;
import com.ralrobex.spaceplus.cleansdk.util.ResUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import space.meter.ScanEntry;
import space.meter.ScanItem;
import space.meter.scan.ScanTarget;

/**
 * Finds the caches of the installed apps on the storage: each app's external cache folder and
 * the folders that the app-cache rule database names for it. Events: 5 start with the number of
 * apps, 6 one app done, 2 the folder looked at, 3 a CacheInfo found, 1 done.
 */
public class SdCardCacheScanTask extends AbstractTask {

    private final Context context;
    private final SelectableItemWrapper wrapper;
    private List<PackageInfo> installedPackages = new ArrayList<>();
    private PackageInfo targetPackage;
    private boolean scanCache = true;
    private Task cachedTask;
    /**
     * Package name to label, filled in start before the scanner runs, so that handleCacheResult
     * can name its results.
     */
    private final Map<String, String> labels = new HashMap<>();

    public SdCardCacheScanTask(Context context, SelectableItemWrapper wrapper) {
        this.context = context;
        this.wrapper = wrapper;
    }

    @Override
    public String getName() {
        return "SdCardCacheScanTask";
    }

    public void setInstalledPackages(List<PackageInfo> packages) {
        installedPackages = packages;
    }

    /**
     * Limits the scan to one app; null scans all.
     */
    public void setTargetPackage(PackageInfo target) {
        targetPackage = target;
    }

    public void setScanCache(boolean scanCache) {
        this.scanCache = scanCache;
    }

    /**
     * A task of an earlier scan whose result this one stands for.
     */
    public void attachCachedTask(Task task) {
        cachedTask = task;
    }

    @Override
    public boolean start(TaskControl control) {
        try {
            if (!scanCache) {
                // Returning here still runs finally, so a disabled scan sends only the done event
                // 1.
                return true;
            }
            // A target package replaces the whole installed list, so event 5 then reports one app.
            List<PackageInfo> packages = targetPackage != null
                    ? Collections.singletonList(targetPackage) : installedPackages;
            List<String> roots = new StorageList().getMountedVolumePaths();
            eventListener.onEvent(5, packages.size(), 0, null);
            ArrayList<ScanTarget> targets = new ArrayList<>();
            for (PackageInfo info : packages) {
                if (control.isStopRequested()) {
                    // On a stop the scanner still runs, but only over the apps gathered so far.
                    break;
                }
                String label = RuleTables.labelOf(context, info);
                labels.put(info.packageName, label);
                for (String root : roots) {
                    // Direct results carry delete type 0, clean time 0 and cache id 0.
                    report(new File(root, "Android/data/" + info.packageName + "/cache"), info.packageName, label,
                            ResUtil.getString(R.string.junk_tag_app_cache_files), 0, 0, 0, control);
                }
                ScanTarget target = new ScanTarget();
                target.name = info.packageName;
                target.type = 1;
                targets.add(target);
                eventListener.onEvent(6, 0, 0, null);
            }
            CacheJunkScanner scanner = new CacheJunkScanner(context, null, false);
            scanner.setEngines(roots.toArray(new String[0]));
            scanner.start(false);
            // scan runs only when startScan accepts the targets; stop is called either way.
            if (scanner.startScan(targets, new CloudQueryCallback(this, control), true, false)) {
                scanner.scan(0, false, new CancelableChecker(this, control));
            }
            scanner.stop();
        } finally {
            eventListener.onEvent(1, 0, 0, null);
        }
        return true;
    }

    /**
     * The folders that the app-cache rule database names for the apps, as CacheJunkScanner found them.
     */
    void handleCacheResult(Collection<ScanItem> items, TaskControl control) {
        for (ScanItem item : items) {
            if (item.result == null || item.result.items == null) {
                continue;
            }
            for (ScanEntry entry : item.result.items) {
                // An entry with no file list stands for its single path.
                for (String path : entry.files != null ? entry.files : new String[]{entry.path}) {
                    // entry.id must be a decimal integer for parseInt; the label comes from the
                    // map that start filled, and is null for a package start never saw.
                    report(new File(path), item.target.name, labels.get(item.target.name), entry.detail.description,
                            entry.detail.deleteType, entry.detail.cleanTime, Integer.parseInt(entry.id), control);
                }
            }
        }
    }

    private void report(File folder, String packageName, String appName, String description, int deleteType,
                        int cleanTime, int id, TaskControl control) {
        // Missing paths and plain files are dropped before any event, so event 2 only names
        // existing folders.
        if (!folder.isDirectory()) {
            return;
        }
        eventListener.onEvent(2, 0, 0, folder.getPath());
        long[] sizes = new long[3];
        FilterBuilder.computeSize(folder.getPath(), sizes, new TaskCancelCheck(this, control));
        // Zero bytes, as in an empty folder, is not reported.
        if (sizes[0] <= 0) {
            return;
        }
        CacheInfo info = new CacheInfo(EM_JUNK_DATA_TYPE.SDCACHE);
        info.setFilePath(folder.getPath());
        info.setPackageName(packageName);
        info.setRealAppName(appName);
        info.setName(appName);
        info.setDescription(description);
        info.setCacheId(id);
        info.setDeleteType(deleteType);
        info.setCleanTime(cleanTime);
        info.setSize(sizes[0]);
        info.setCacheFileNum(sizes[1]);
        info.setCacheFolderNum(sizes[2]);
        info.setFileType(BaseJunkBean.FileType.Folder);
        info.setInfoType(1);
        info.setScanType(1);
        info.setCheck(true);
        eventListener.onEvent(3, 0, 0, info);
    }
}
