/*
 * Runs one scan at a time. startScan resets the state and builds the set of junk data types from
 * the JunkScanSetting. It then starts a JunkEngineImpl with this object as its scan, result and
 * progress callback, and may also run a boost-engine process scan alongside it. Found beans become
 * JunkModels in models, with the app caches merged per package, and each type's finish event
 * reports its group's size. The scan is reported as ended only after both the engine and the
 * process scan have finished. startClean needs a prior startScan, which creates the engine it
 * cleans through.
 */
package com.ralrobex.spaceplus.cleansdk.junk.cleanmgr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.engine.result.ProcessScanResult;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanEngine;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanListener;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanRequest;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkScanSetting;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.EngineScanCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkEngineImpl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.ScanCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.ScanPathCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.UpdateChildrenData;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The CleanManager over the junk engine: it asks the engine for the kinds of junk that the scan
 * setting names, gathers what the engine finds into JunkModels by the app's group flags, and
 * cleans the checked ones.
 */
public class CleanManagerImpl implements CleanManager, EngineScanCallback, ScanPathCallback, ScanCallback {

    private final List<JunkGroupTitle> groups;
    private CleanCallback callback;
    private JunkScanSetting setting = new JunkScanSetting();
    /**
     * The types asked of the engine; isAllScanFinished becomes true once finished holds all of
     * them, and an empty request counts as finished at once.
     */
    private final Set<EM_JUNK_DATA_TYPE> requested = EnumSet.noneOf(EM_JUNK_DATA_TYPE.class);
    /**
     * Some types, such as SYSFIXEDCACHE, are added here without being requested; containsAll
     * ignores such extras.
     */
    private final Set<EM_JUNK_DATA_TYPE> finished = EnumSet.noneOf(EM_JUNK_DATA_TYPE.class);
    /**
     * The app caches found, by package, in the order found.
     */
    private final Map<String, JunkModel> appCaches = new LinkedHashMap<>();
    /**
     * The callbacks lock on this list itself, and the scan result hands out a copy.
     */
    private final List<JunkModel> models = new ArrayList<>();
    /**
     * stopScan sets this and the callbacks read it; once it is set, no more progress, group sizes
     * or scan end are reported.
     */
    private volatile boolean stopped;
    private long scanStartTime;
    private JunkEngineImpl engine;
    /**
     * The memory scan is still running, and the engine's scan has ended.
     */
    private boolean processPending, engineDone;

    public CleanManagerImpl(List<JunkGroupTitle> groups) {
        this.groups = groups;
    }

    @Override
    public void setCallback(CleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setScanSetting(JunkScanSetting setting) {
        this.setting = setting;
    }

    @Override
    public void startScan() {
        // All the state is cleared so that the same manager can scan again; clearing appCaches
        // with models keeps a package's new caches from joining a model from the last scan.
        requested.clear();
        finished.clear();
        appCaches.clear();
        models.clear();
        stopped = false;
        engineDone = false;
        // When true, endScanIfDone also waits for the process scan; when false, the engine's
        // completion alone ends the scan.
        processPending = setting.isMbScanProcess();
        if (setting.isMbScanSdCache()) {
            requested.add(EM_JUNK_DATA_TYPE.SDCACHE);
        }
        // One rubbish setting requests three types: leftover and temp folders finish through
        // onLeftoverScanFinished, and thumbnails through onThumbnailScanFinished.
        if (setting.isMbScanRubbish()) {
            requested.add(EM_JUNK_DATA_TYPE.APPLEFTOVER);
            requested.add(EM_JUNK_DATA_TYPE.TEMPFOLDER);
            requested.add(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
        }
        if (setting.isMbScanAdDirCache()) {
            requested.add(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
        }
        if (setting.isMbScanApkFile()) {
            requested.add(EM_JUNK_DATA_TYPE.APKFILE);
        }
        if (setting.isMbScanSysCache()) {
            requested.add(EM_JUNK_DATA_TYPE.SYSCACHE);
        }
        // elapsedRealtime does not jump with wall-clock changes, so the usage reported at the end
        // is a true duration.
        scanStartTime = SystemClock.elapsedRealtime();
        if (callback != null) {
            callback.onScanStart();
        }
        engine = new JunkEngineImpl(BaseApplication.getContext());
        // All the callbacks are set before engine.startScan, so events from the very start reach
        // this object.
        engine.setScanCallback(this);
        engine.setResultCallback(this);
        engine.setProgressListener(this);
        engine.setRequestTypes(requested);
        engine.startScan();
        // The process scan starts after the engine, so both run at once; whichever ends second
        // ends the scan in endScanIfDone.
        if (processPending) {
            startProcessScan();
        }
    }

    /**
     * The memory group: the boost engine's scan of the running processes, those it does not
     * ignore becoming memory models.
     */
    private void startProcessScan() {
        ScanRequest request = new ScanRequest();
        request.flags = 1;
        new ScanEngine(BaseApplication.getContext(), request).start(new ScanListener() {
            @Override
            public void onStart(int type) {
            }

            @Override
            public void onProgress(int type, Object object) {
                // Each process found is shown as a scanned path by its package name, through the
                // same onScanningPath route as the engine's folders.
                if (object instanceof ProcessModel) {
                    onScanningPath(null, ((ProcessModel) object).getPkgName());
                }
            }

            @Override
            public void onResult(int type, Object object) {
            }

            @Override
            public void onFinish(int type, Object result) {
                if (result instanceof ProcessScanResult) {
                    for (ProcessModel process : ((ProcessScanResult) result).getProcessList()) {
                        // Ignored processes are left out, and each memory model starts with its
                        // process's checked state.
                        if (!process.ignored) {
                            JunkModel model = new JunkModel(JunkModel.TYPE_MEMORY);
                            model.setProcessModel(process);
                            model.setChecked(process.isChecked());
                            addModel(model);
                        }
                    }
                }
                // This is reached even when the result is not a ProcessScanResult, so the scan can
                // still end.
                onProcessScanFinished();
            }
        });
    }

    @Override
    public void stopScan() {
        // stopped is set before the engine is told to stop, so callbacks that arrive during the
        // stop already report nothing, and onComplete then returns without onScanEnd.
        stopped = true;
        if (engine != null) {
            engine.stopScan();
        }
    }

    @Override
    public void startClean() {
        List<BaseJunkBean> checked = getCheckedBeans();
        // This is kept in a field because onCleanFinished adds it to the size that the engine
        // reports cleaned.
        memoryCleaned = killCheckedProcesses();
        // With no checked files, killed processes alone give onCleanEnd with their memory and no
        // onCleanStart; with nothing at all, onNeedNotClean follows.
        if (checked.isEmpty()) {
            if (callback != null && memoryCleaned > 0) {
                callback.onCleanEnd(memoryCleaned);
            } else if (callback != null) {
                callback.onNeedNotClean();
            }
            return;
        }
        if (callback != null) {
            callback.onCleanStart();
        }
        engine.startClean(checked);
    }

    /**
     * Stops a running scan and lets the engine go.
     */
    @Override
    public void onDestroy() {
        stopScan();
        callback = null;
        if (engine != null) {
            engine.onDestroy();
        }
    }

    private long memoryCleaned;

    /**
     * Stops the checked processes of the memory group; returns the memory they held.
     */
    private long killCheckedProcesses() {
        ActivityManager am = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        long size = 0;
        synchronized (models) {
            for (JunkModel model : models) {
                if (model.getProcessModel() != null && model.isChecked()) {
                    // The model's size is counted as freed; killBackgroundProcesses returns
                    // nothing to confirm how much was freed.
                    am.killBackgroundProcesses(model.getProcessModel().getPkgName());
                    size += model.getSize();
                }
            }
        }
        return size;
    }

    /**
     * The beans to clean: the checked caches of each app and the other checked items.
     */
    private List<BaseJunkBean> getCheckedBeans() {
        List<BaseJunkBean> checked = new ArrayList<>();
        synchronized (models) {
            for (JunkModel model : models) {
                // App cache models are parent rows: only their checked children are cleaned, and
                // the parent's own checked flag is not read.
                if (model.getType() == JunkModel.TYPE_APP_CACHE) {
                    for (CacheInfo info : model.getChildList()) {
                        if (info.isCheck()) {
                            checked.add(info);
                        }
                    }
                } else if (model.getJunkBean() != null && model.getJunkBean().isCheck()) {
                    checked.add(model.getJunkBean());
                }
            }
        }
        return checked;
    }

    /**
     * Sums the beans that startClean would clean, then adds each checked memory model; for
     * example, an app model with a 10 MB child checked and a 5 MB child unchecked adds 10 MB.
     */
    private long getCheckedSize() {
        long size = 0;
        for (BaseJunkBean bean : getCheckedBeans()) {
            size += bean.getSize();
        }
        synchronized (models) {
            for (JunkModel model : models) {
                if (model.getProcessModel() != null && model.isChecked()) {
                    size += model.getSize();
                }
            }
        }
        return size;
    }

    private long getTotalSize() {
        long size = 0;
        synchronized (models) {
            for (JunkModel model : models) {
                size += model.getSize();
            }
        }
        return size;
    }

    private long getGroupSize(int type) {
        long size = 0;
        synchronized (models) {
            for (JunkModel model : models) {
                // The JunkModel type constants act as the group flags passed to onItemScanFinish,
                // so a group's size is the sum over its type.
                if (model.getType() == type) {
                    size += model.getSize();
                }
            }
        }
        return size;
    }

    private void addModel(JunkModel model) {
        synchronized (models) {
            models.add(model);
        }
    }

    /**
     * Marks the given kinds of scan done and tells the app of the group's size.
     */
    private void onTypesFinished(int groupFlag, EM_JUNK_DATA_TYPE... types) {
        // finished is an EnumSet, so a repeated finish of the same type changes nothing.
        for (EM_JUNK_DATA_TYPE type : types) {
            finished.add(type);
        }
        // After stopScan, the types are still marked finished, but no size is reported.
        if (callback != null && !stopped) {
            callback.onItemScanFinish(groupFlag, getGroupSize(groupFlag));
        }
    }

    @Override
    public void onSysCacheScanFinished() {
        onTypesFinished(JunkModel.TYPE_SYS_CACHE, EM_JUNK_DATA_TYPE.SYSCACHE);
    }

    @Override
    public void onSdCacheScanFinished() {
        onTypesFinished(JunkModel.TYPE_APP_CACHE, EM_JUNK_DATA_TYPE.SDCACHE);
    }

    /**
     * The leftover task also scans the ad folders and the temp files.
     */
    @Override
    public void onLeftoverScanFinished() {
        // One engine event ends two groups: the leftover and temp folder types report the leftover
        // group, and the ad folders report their own.
        onTypesFinished(JunkModel.TYPE_LEFTOVER, EM_JUNK_DATA_TYPE.APPLEFTOVER, EM_JUNK_DATA_TYPE.TEMPFOLDER);
        onTypesFinished(JunkModel.TYPE_AD, EM_JUNK_DATA_TYPE.ADVERTISEMENT);
    }

    @Override
    public void onProcessScanFinished() {
        if (callback != null && !stopped) {
            callback.onItemScanFinish(JunkModel.TYPE_MEMORY, getGroupSize(JunkModel.TYPE_MEMORY));
        }
        // false marks the process scan's side as done.
        endScanIfDone(false);
    }

    @Override
    public void onMemoryScanFinished() {
    }

    @Override
    public void onSysFixedCacheScanFinished() {
        // startScan never requests this type, so marking it changes nothing in isAllScanFinished,
        // and nothing is reported.
        finished.add(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
    }

    @Override
    public void onApkScanFinished() {
        onTypesFinished(JunkModel.TYPE_APK, EM_JUNK_DATA_TYPE.APKFILE);
    }

    @Override
    public void onThumbnailScanFinished() {
        // Thumbnails count in the leftover group, so that group's size can be reported twice, the
        // second time with the thumbnails included.
        onTypesFinished(JunkModel.TYPE_LEFTOVER, EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
    }

    @Override
    public void onRootCacheScanFinished() {
        finished.add(EM_JUNK_DATA_TYPE.ROOTCACHE);
    }

    @Override
    public void onBigFileScanFinished() {
    }

    @Override
    public void onSystemJunkScanFinished() {
    }

    @Override
    public void onAdvancedScanFinished() {
    }

    @Override
    public void onResidualScanFinished() {
    }

    @Override
    public void onMediaScanFinished() {
    }

    @Override
    public boolean isAllScanFinished() {
        // For example, with SDCACHE and APKFILE requested and SDCACHE and ROOTCACHE finished, this
        // stays false until APKFILE finishes.
        return finished.containsAll(requested);
    }

    /**
     * Reports the size that the clean freed: the size of each item it cleaned.
     */
    @Override
    public void onCleanFinished() {
        // This starts from the memory that startClean freed; 20 MB of processes plus cleaned beans
        // of 3 MB and 7 MB reports 30 MB.
        long cleaned = memoryCleaned;
        for (BaseJunkBean bean : engine.getCleanResult()) {
            cleaned += bean.getSize();
        }
        if (callback != null) {
            callback.onCleanEnd(cleaned);
        }
    }

    /**
     * App caches gather under one model per package; system caches are one model each.
     */
    @Override
    public void onFoundCacheItem(CacheInfo info) {
        if (info.getJunkDataType() == EM_JUNK_DATA_TYPE.SYSCACHE) {
            JunkModel model = new JunkModel(JunkModel.TYPE_SYS_CACHE);
            model.setCacheInfo(info);
            addModel(model);
            return;
        }
        // Keyed by package name: the first cache of a package makes a parent CacheInfo of type
        // SDCACHE with the package's name and label, and each child then adds its size to the
        // parent.
        JunkModel model = appCaches.get(info.getPackageName());
        if (model == null) {
            model = new JunkModel(JunkModel.TYPE_APP_CACHE);
            CacheInfo app = new CacheInfo(EM_JUNK_DATA_TYPE.SDCACHE);
            app.setPackageName(info.getPackageName());
            app.setRealAppName(info.getRealAppName());
            model.setCacheInfo(app);
            appCaches.put(info.getPackageName(), model);
            addModel(model);
        }
        model.getChildList().add(info);
        model.getCacheInfo().setSize(model.getCacheInfo().getSize() + info.getSize());
        // The parent becomes checked once any child is checked and is never unchecked here.
        model.setChecked(model.isChecked() || info.isCheck());
        if (callback != null) {
            // Every cache found sends the whole checked size again, recomputed over all the
            // models.
            callback.onUpdateCheckedSize(getCheckedSize());
        }
    }

    @Override
    public void onRubbishItemUpdated(int action, SDcardRubbishResult result) {
        onJunkItemFound(result);
    }

    /**
     * A rubbish item that a later pass of its task replaced.
     */
    @Override
    public void onChildrenUpdated(int action, UpdateChildrenData data) {
        synchronized (models) {
            for (JunkModel model : models) {
                // Matched by identity: the model holding the old result takes the new one and its
                // checked state; if no model holds it, the new result is added as a new item.
                if (model.getRubbishResult() == data.oldObj) {
                    model.setRubbishResult(data.newObj);
                    model.setChecked(data.newObj.isCheck());
                    return;
                }
            }
        }
        onJunkItemFound(data.newObj);
    }

    @Override
    public void onJunkItemUpdated(BaseJunkBean bean, int action) {
    }

    @Override
    public void onJunkItemFound(BaseJunkBean bean) {
        if (bean instanceof SDcardRubbishResult) {
            SDcardRubbishResult result = (SDcardRubbishResult) bean;
            // Ad results go to the ad group, and every other rubbish type goes to the leftover
            // group.
            JunkModel model = new JunkModel(result.getJunkDataType() == EM_JUNK_DATA_TYPE.ADVERTISEMENT
                    ? JunkModel.TYPE_AD : JunkModel.TYPE_LEFTOVER);
            model.setRubbishResult(result);
            model.setChecked(result.isCheck());
            addModel(model);
        } else if (bean instanceof APKModel) {
            onFoundApkItem((APKModel) bean);
        } else if (bean instanceof CacheInfo) {
            // Caches that arrive through addJunkItem take this path too, so they merge per package
            // the same way.
            onFoundCacheItem((CacheInfo) bean);
        }
    }

    @Override
    public void onFoundRootCacheItem(RootCacheInfo info) {
    }

    @Override
    public void onFoundMediaItem(MediaFile file) {
    }

    @Override
    public void onFoundApkItem(APKModel apk) {
        JunkModel model = new JunkModel(JunkModel.TYPE_APK);
        model.setApkModel(apk);
        model.setChecked(apk.isCheck());
        addModel(model);
    }

    @Override
    public boolean removeJunkItem(int type, BaseJunkBean bean) {
        synchronized (models) {
            for (JunkModel model : models) {
                if (model.getJunkBean() == bean) {
                    // The method returns right after the remove, so the for-each never goes on
                    // over the changed list; only the first model holding that exact bean is
                    // removed.
                    return models.remove(model);
                }
            }
        }
        return false;
    }

    @Override
    public void addJunkItem(int type, BaseJunkBean bean) {
        onJunkItemFound(bean);
    }

    @Override
    public void onScanStatusChanged(EM_JUNK_DATA_TYPE type, String status) {
    }

    @Override
    public void onScanningPath(EM_JUNK_DATA_TYPE type, String path) {
        if (callback != null && !stopped) {
            callback.onScanNewDir(path);
        }
    }

    @Override
    public void onProgress(int progress, int max) {
        if (callback != null && !stopped && max > 0) {
            // For example, 30 of 120 gives 25, and a progress above max is capped at 100; a max of
            // 0 is skipped, which avoids a division by zero.
            callback.onScanProgress(Math.min(100, progress * 100 / max));
        }
    }

    /**
     * The engine ended the scan: a stopped scan ends without a result.
     */
    @Override
    public void onComplete() {
        // true marks the engine's side as done.
        endScanIfDone(true);
    }

    /**
     * The scan ends when both the engine's scan and the memory scan have.
     */
    private synchronized void endScanIfDone(boolean engineEnded) {
        // Both flags change under the instance lock, so whichever side ends second sees the
        // other's flag and sends the single report.
        if (engineEnded) {
            engineDone = true;
        } else {
            processPending = false;
        }
        // With no callback, a stopped scan, or either side still running, nothing is reported, and
        // this is the only call to onScanEnd, so isForceStop is always false.
        if (callback == null || stopped || !engineDone || processPending) {
            return;
        }
        List<JunkModel> result;
        synchronized (models) {
            // The copy is handed to the callback, so models added later do not change the list it
            // got.
            result = new ArrayList<>(models);
        }
        callback.onScanEnd(false, result, getCheckedSize(), getTotalSize(),
                SystemClock.elapsedRealtime() - scanStartTime);
    }
}
