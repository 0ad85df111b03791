/*
 * Runs junk scans and cleans for one caller. startScan marks the engine as scanning and starts a
 * JunkScanRunnable on a new thread. The package-private init, config and create methods attach
 * this engine's listeners and the shared installed-package list to the tasks they are handed, and
 * the result lists here collect what is found. Messages go to an EngineMessageHandler on a looper
 * thread the engine owns until onDestroy. startClean sorts the given items into four queues and
 * runs them on a fresh EventDispatcher. Set the callbacks and request types before startScan.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.PowerManager;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.EventDispatcher;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.Task;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanContext;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanTaskExecutor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.SignIdFilter;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkCleanItemInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AppLeftoverScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ApkFileScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ExtraScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ParallelScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.RootCacheScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.RootCacheSource;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ScreenShotsCompressScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SdCardCacheScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SysCacheScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ThumbnailScanTask;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The junk engine: it builds one scan task per requested kind of junk, runs them on a task bus,
 * and turns their events into calls of its scan callback on its own looper thread. A clean runs
 * the checked items through ParallelScanTask with one provider per kind of item.
 */
public class JunkEngineImpl implements JunkEngine, JunkEngineTask {

    public static final String TAG = "JunkEngine";
    static final int APK_PARSE_TASK_ESTIMATE = 1000;
    static final int APK_PATH_PARSE_TASK_ESTIMATE = 500;

    final Context appContext;
    private final HandlerThread handlerThread;
    final EngineMessageHandler handler;
    /**
     * onDestroy sets this under handlerLock; read it under the same lock to learn that the looper
     * is quitting.
     */
    final Object handlerLock = new Object();
    boolean handlerStopped;
    PowerManager.WakeLock keepAliveLock;

    EngineScanCallback scanCallback;
    ScanPathCallback resultCallback;
    ScanCallback progressListener;

    final RequestManager requestManager = new RequestManager();
    EventDispatcher taskBus;
    private ScanContext scanContext;
    Object cachedResult;
    boolean scanCompleted;
    final ScanFlag scanItems = new ScanFlag();
    List<PackageInfo> installedPackages;
    boolean scanSdCard = true;
    /**
     * progressRange is copied from estimatedTotal in addTaskCompleteListener, and initScanState
     * puts both back to 0.
     */
    int estimatedTotal;
    int progressRange;
    /**
     * Created once with the engine and kept across scans; it reports through a ProgressReporter
     * bound to this engine.
     */
    final ScanTaskExecutor sysCacheProgress = new ScanTaskExecutor(new ProgressReporter(this), 0);
    /**
     * Volatile so that a write on one thread, such as stopScan on the caller's thread, is seen by
     * the scan and handler threads.
     */
    volatile boolean stopRequested;
    volatile boolean scanFinishHandled;
    volatile JunkEngine.EM_ENGINE_STATUS engineStatus = JunkEngine.EM_ENGINE_STATUS.IDLE;

    Task rootCacheTask;
    /**
     * initScanState empties this queue. rootCacheSource holds the task last passed to
     * initRootCacheTask.
     */
    final BlockingQueue<Object> rootCacheQueue = new LinkedBlockingQueue<>();
    RootCacheSource rootCacheSource;

    /**
     * One list per kind of result. initScanState clears every one of them, even when its kind is
     * not requested. audioList holds MediaFile, so its element type differs.
     */
    final ArrayList<BaseJunkBean> sysCacheList = new ArrayList<>();
    final ArrayList<BaseJunkBean> sysFixedCacheList = new ArrayList<>();
    final ArrayList<BaseJunkBean> rootCacheList = new ArrayList<>();
    final ArrayList<BaseJunkBean> sdCacheList = new ArrayList<>();
    final ArrayList<BaseJunkBean> sdCacheAdvList = new ArrayList<>();
    final ArrayList<BaseJunkBean> advertisementList = new ArrayList<>();
    final ArrayList<BaseJunkBean> tempFolderList = new ArrayList<>();
    final ArrayList<BaseJunkBean> tempFolderAdvList = new ArrayList<>();
    final ArrayList<BaseJunkBean> bigFileList = new ArrayList<>();
    final ArrayList<BaseJunkBean> appLeftoverList = new ArrayList<>();
    final ArrayList<BaseJunkBean> appLeftoverAdvList = new ArrayList<>();
    final ArrayList<BaseJunkBean> apkFileList = new ArrayList<>();
    final ArrayList<BaseJunkBean> thumbnailList = new ArrayList<>();
    final ArrayList<BaseJunkBean> photoList = new ArrayList<>();
    final ArrayList<MediaFile> audioList = new ArrayList<>();
    final ArrayList<BaseJunkBean> videoOffList = new ArrayList<>();
    final Map<EM_JUNK_DATA_TYPE, JunkDataSet> dataSets = new HashMap<>();
    String primaryCalcFolderInfo;
    String secondaryCalcFolderInfo;

    Task cleanTask;
    boolean cleanNotifyPending;
    boolean cleanFlag;
    String cleanInfo = "";
    /**
     * The synchronized wrappers guard single calls only. To iterate one, hold a synchronized block
     * on the list itself, as getCleanResult does for cleanedItems.
     */
    final List<String> sdCacheCleanLogs = Collections.synchronizedList(new ArrayList<String>());
    final List<String> apkCleanLogs = Collections.synchronizedList(new ArrayList<String>());
    final List<String> rubbishCleanLogs = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by onItemCleaned, emptied by each startClean and read as a copy through
     * getCleanResult.
     */
    private final List<BaseJunkBean> cleanedItems = Collections.synchronizedList(new ArrayList<BaseJunkBean>());
    /**
     * Packages whose caches are emptied but kept, and the folders so kept.
     */
    final Set<String> packageNames = Collections.synchronizedSet(new HashSet<String>());
    final List<String> filePaths = Collections.synchronizedList(new ArrayList<String>());
    List<Long> mediaImageIdList;
    List<Long> thumbImageIdList;

    public JunkEngineImpl(Context context) {
        appContext = context.getApplicationContext();
        // The looper thread starts here and quits only in onDestroy; an engine dropped without
        // onDestroy leaves the thread running.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new EngineMessageHandler(this, handlerThread.getLooper());
    }

    public void setScanCallback(EngineScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setResultCallback(ScanPathCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setProgressListener(ScanCallback progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The kinds of junk the next scan looks for.
     */
    public void setRequestTypes(Collection<EM_JUNK_DATA_TYPE> types) {
        // Replaces the previous set. An empty collection leaves no kind requested, and duplicates
        // collapse in the EnumSet.
        requestManager.types.clear();
        requestManager.types.addAll(types);
    }

    public void startScan() {
        // The status is set before the thread starts, so a caller checking right after sees
        // SCANNING. stopRequested is cleared so that a stop from the previous scan does not end
        // this one.
        engineStatus = JunkEngine.EM_ENGINE_STATUS.SCANNING;
        stopRequested = false;
        // The scan runs on a new thread named after TAG, off the caller's thread.
        new Thread(new JunkScanRunnable(this), TAG + "-scan").start();
    }

    /**
     * Ends the scan: the tasks not started are dropped and the running ones stop, and the scan
     * ends at once.
     */
    public void stopScan() {
        // The flag is set first so work that checks it ends, then the bus drops queued tasks and
        // stops running ones. notifyAllScanFinished sets scanFinishHandled, so a second stopScan
        // sends no second finish message.
        stopRequested = true;
        if (taskBus != null) {
            taskBus.stop();
        }
        if (!scanFinishHandled) {
            notifyAllScanFinished();
        }
    }

    /**
     * Deletes the given items: app and system caches, rubbish folders and APK files.
     */
    public void startClean(List<BaseJunkBean> items) {
        engineStatus = JunkEngine.EM_ENGINE_STATUS.CLEANING;
        // Clears what the previous clean recorded before any new task can add to it.
        cleanedItems.clear();
        packageNames.clear();
        filePaths.clear();
        Queue<JunkCleanItemInfo> cacheQueue = new LinkedList<>();
        Queue<JunkCleanItemInfo> sysCacheQueue = new LinkedList<>();
        Queue<JunkCleanItemInfo> rubbishQueue = new LinkedList<>();
        Queue<APKModel> apkQueue = new LinkedList<>();
        // Each item is sorted by its class: APK models; caches, split by data type into system
        // caches and the rest; and rubbish results. An item of any other class is skipped.
        for (BaseJunkBean item : items) {
            if (item instanceof APKModel) {
                apkQueue.add((APKModel) item);
            } else if (item instanceof CacheInfo) {
                CacheInfo info = (CacheInfo) item;
                // The clean item carries the cache's file path and its clean time alongside the
                // bean itself.
                JunkCleanItemInfo cleanItem = new JunkCleanItemInfo(info.getFilePath(), info);
                cleanItem.setCleanTime(info.getCleanTime());
                if (info.getJunkDataType() == EM_JUNK_DATA_TYPE.SYSCACHE) {
                    sysCacheQueue.add(cleanItem);
                } else {
                    cacheQueue.add(cleanItem);
                }
            } else if (item instanceof SDcardRubbishResult) {
                SDcardRubbishResult rubbish = (SDcardRubbishResult) item;
                // The main folder becomes the item's path and every extra path of the rubbish
                // result is appended, so all its folders travel with one clean item.
                JunkCleanItemInfo cleanItem = new JunkCleanItemInfo(rubbish.getStrDirPath(), rubbish);
                cleanItem.getPathList().addAll(rubbish.getPathList());
                rubbishQueue.add(cleanItem);
            }
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // One SignIdFilter built with null, shared by the cache and rubbish providers.
        SignIdFilter noFilter = new SignIdFilter(null);
        // A new dispatcher for each clean, separate from taskBus, so stopScan and onDestroy do not
        // stop a clean.
        EventDispatcher bus = new EventDispatcher(1);
        ParallelScanTask cacheTask = new ParallelScanTask(root);
        // Each provider is bound to this engine and its own queue, and serves as both the listener
        // and the event listener of its task. The rubbish provider also gets its task.
        CacheTaskProvider cacheProvider = new CacheTaskProvider(this, cacheQueue, noFilter, -1);
        cacheTask.setListener(cacheProvider);
        cacheTask.setEventListener(cacheProvider);
        bus.addTask(cacheTask, Integer.MAX_VALUE);
        ParallelScanTask sysCacheTask = new ParallelScanTask(root);
        CleanTaskProvider sysCacheProvider = new CleanTaskProvider(this, sysCacheQueue, -1);
        sysCacheTask.setListener(sysCacheProvider);
        sysCacheTask.setEventListener(sysCacheProvider);
        bus.addTask(sysCacheTask, Integer.MAX_VALUE);
        ParallelScanTask rubbishTask = new ParallelScanTask(root);
        SdcardRubbishTaskProvider rubbishProvider = new SdcardRubbishTaskProvider(this, rubbishQueue, noFilter, rubbishTask);
        rubbishTask.setListener(rubbishProvider);
        rubbishTask.setEventListener(rubbishProvider);
        bus.addTask(rubbishTask, Integer.MAX_VALUE);
        ParallelScanTask apkTask = new ParallelScanTask(root);
        ApkTaskProvider apkProvider = new ApkTaskProvider(this, apkQueue);
        apkTask.setListener(apkProvider);
        apkTask.setEventListener(apkProvider);
        bus.addTask(apkTask, Integer.MAX_VALUE);
        // A ScanStatusCallback bound to this engine listens to the whole clean bus.
        bus.setListener(new ScanStatusCallback(this));
        // cleanTask keeps the APK task, the last one added, until onCleanDone clears it.
        // cleanNotifyPending is raised for each clean and is not cleared here.
        cleanTask = apkTask;
        cleanNotifyPending = true;
        bus.start();
    }

    /**
     * The items cleaned by the last clean.
     */
    public List<BaseJunkBean> getCleanResult() {
        // Copies under the list's own lock, so items added by a running clean cannot change it
        // mid-copy. The caller gets a snapshot it may change.
        synchronized (cleanedItems) {
            return new ArrayList<>(cleanedItems);
        }
    }

    public void onDestroy() {
        // Stops scan work first, then marks the handler stopped under handlerLock, then lets the
        // looper run its queued messages before quitting. A clean bus made by startClean is not
        // stopped here.
        stopRequested = true;
        if (taskBus != null) {
            taskBus.stop();
        }
        synchronized (handlerLock) {
            handlerStopped = true;
        }
        handlerThread.quitSafely();
    }

    /**
     * Always false, so the system cache scan is never skipped.
     */
    static boolean skipSysCacheScan() {
        return false;
    }

    /**
     * Clears what an earlier scan found.
     */
    void initScanState() {
        // A fresh ScanContext for each scan, and the static ScanTaskExecutor state is reset.
        scanContext = new ScanContext();
        scanFinishHandled = false;
        estimatedTotal = 0;
        progressRange = 0;
        ScanTaskExecutor.reset();
        // Loaded once per scan with flags 0, the basic package info only. The list is handed to
        // every task set up afterwards, so call this before the init methods.
        installedPackages = appContext.getPackageManager().getInstalledPackages(0);
        for (List<?> list : new List<?>[]{sysCacheList, sysFixedCacheList, rootCacheList, sdCacheList,
                sdCacheAdvList, advertisementList, tempFolderList, tempFolderAdvList, bigFileList,
                appLeftoverList, appLeftoverAdvList, apkFileList, thumbnailList, photoList, audioList, videoOffList}) {
            list.clear();
        }
        // The blocking queue is emptied too, so the next scan starts without old entries.
        rootCacheQueue.clear();
    }

    ScanContext getScanContext() {
        return scanContext;
    }

    void initSysCacheTask(SysCacheScanTask task) {
        task.setEventListener(new SysCacheCallback(this));
        // Uses the list loaded by initScanState; before the first call of that method the list is
        // null.
        task.setInstalledPackages(installedPackages);
    }

    void initSysFixedCacheTask(ExtraScanTask task) {
        task.setEventListener(new ExtraScanCallback(this));
    }

    void initRootCacheTask(RootCacheScanTask task) {
        task.setEventListener(new CacheEventCallback(this));
        task.setRootCacheListener(new RootCacheSinkImpl(this));
        // The task is kept as the root cache source, besides being given both listeners.
        rootCacheSource = task;
    }

    Task createSdCardCacheTask(SelectableItemWrapper wrapper) {
        SdCardCacheScanTask task = new SdCardCacheScanTask(appContext, wrapper);
        task.setEventListener(new SdCacheScanCallback(this, null, false));
        return task;
    }

    void configSdCardCacheTask(SdCardCacheScanTask task, boolean scanCache, boolean scanAdv,
                               Object filter, boolean checkCleanTime, PackageInfo target) {
        // Only scanCache, the target package and the shared package list are passed on to the
        // task.
        task.setScanCache(scanCache);
        task.setTargetPackage(target);
        task.setInstalledPackages(installedPackages);
    }

    void initThumbnailTask(ThumbnailScanTask task) {
        task.setEventListener(new ThumbnailScanCallback(this));
    }

    Task createAppLeftoverTask(SelectableItemWrapper wrapper) {
        AppLeftoverScanTask task = new AppLeftoverScanTask(appContext, wrapper);
        task.setEventListener(new RubbishScanCallback(this, null, false));
        return task;
    }

    void initAppLeftoverTask(AppLeftoverScanTask task, Object filter, boolean checkEnabled) {
        task.setInstalledPackages(installedPackages);
        // Starts from the task's own mask and only adds bits. With APPLEFTOVER and TEMPFOLDER
        // requested, the mask gains SCAN_LEFTOVER and SCAN_TEMP; bits already set are never
        // removed.
        int mask = task.getScanMask();
        if (requestManager.isRequested(EM_JUNK_DATA_TYPE.APPLEFTOVER)) {
            mask |= AppLeftoverScanTask.SCAN_LEFTOVER;
        }
        if (requestManager.isRequested(EM_JUNK_DATA_TYPE.TEMPFOLDER)) {
            mask |= AppLeftoverScanTask.SCAN_TEMP;
        }
        task.setScanMask(mask);
    }

    void addLeftoverDataType(AppLeftoverScanTask task, EM_JUNK_DATA_TYPE type) {
        // Only ADVERTISEMENT adds a bit; any other type leaves the mask as it is.
        if (type == EM_JUNK_DATA_TYPE.ADVERTISEMENT) {
            task.setScanMask(task.getScanMask() | AppLeftoverScanTask.SCAN_AD);
        }
    }

    void initScreenShotsCompressTask(ScreenShotsCompressScanTask task) {
        task.setEventListener(new MediaScanCallback(this));
    }

    void initApkFileTask(ApkFileScanTask task, boolean scanTempFiles) {
        task.setEventListener(new ApkScanCallback(this));
    }

    /**
     * Tells the scan of each task that ends, and fixes the progress range now that every task
     * has added its estimate.
     */
    void addTaskCompleteListener(EventDispatcher bus) {
        progressRange = estimatedTotal;
        bus.setListener(new TaskFinishCallback(this));
    }

    void notifyAllScanFinished() {
        // The flag is set before the message is sent, so stopScan, which checks it, sends no
        // second message 28 to EngineMessageHandler.
        scanFinishHandled = true;
        handler.sendEmptyMessage(28);
    }

    void onScanDone() {
        scanCompleted = true;
        if (progressListener != null) {
            progressListener.onComplete();
        }
    }

    void onFoundApk(APKModel model) {
        // The model is added to apkFileList before the callback runs, so a callback that calls
        // getJunkList(7) already sees it.
        apkFileList.add(model);
        if (scanCallback != null) {
            scanCallback.onFoundApkItem(model);
        }
    }

    void onItemCleaned(BaseJunkBean bean) {
        // A null bean is ignored, so the result list holds only real items.
        if (bean != null) {
            cleanedItems.add(bean);
        }
    }

    void onCleanItemEvent(Object event) {
        NLog.d(TAG, "cleaned %s", event);
    }

    void onCleanTaskFinished(int what) {
        NLog.d(TAG, "clean task finished %d", what);
    }

    void onCleanDone() {
        cleanTask = null;
    }

    @Override
    public List<BaseJunkBean> getJunkList(int type) {
        // Only number 7 is served, with the live APK list rather than a copy; any other number
        // gives null.
        return type == 7 ? apkFileList : null;
    }

    /**
     * Which kinds of junk the scan was asked for, and what it has queued.
     */
    static class RequestManager {
        /**
         * Filled by setRequestTypes; the EnumSet holds each kind at most once.
         */
        final Set<EM_JUNK_DATA_TYPE> types = EnumSet.noneOf(EM_JUNK_DATA_TYPE.class);
        int steps;

        void reset() {
            // markStep ORs bits into steps: markStep(1) then markStep(4) leaves 5, and reset puts
            // it back to 0.
            steps = 0;
        }

        boolean isRequested(EM_JUNK_DATA_TYPE type) {
            return types.contains(type);
        }

        /**
         * The task of an earlier scan whose result may stand for this one; none is kept, so every
         * scan runs anew.
         */
        Task getCachedTask(EM_JUNK_DATA_TYPE type, ScanContext context, Task base) {
            return null;
        }

        /**
         * The overload that names one target package also always returns null.
         */
        Task getCachedTask(EM_JUNK_DATA_TYPE type, ScanContext context, Task base, PackageInfo target) {
            return null;
        }

        void markStep(int step) {
            steps |= step;
        }

        /**
         * The one app whose cache is scanned, or null for all.
         */
        String getTargetPackageName() {
            // Always null here, so the scan covers every app.
            return null;
        }
    }
}
