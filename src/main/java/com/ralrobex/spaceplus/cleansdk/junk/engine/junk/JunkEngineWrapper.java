/*
 * Drives one JunkEngineImpl at a time. startScan resets every counter and item list, builds one
 * JunkRequest per junk kind behind a single RequestScanCallback, replaces any earlier engine, and
 * starts the new one together with a ScanEngine memory scan. updateSummary and sizeOf recompute
 * the totals from the item lists rather than keeping them per item. Listener changes, snapshots
 * and end messages pass through EngineHandler on the wrapper's own HandlerThread, so they run in
 * order there. startClean works on the engine and lists of the last startScan, so a scan must come
 * first.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.HandlerThread;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.JunkRequestImpl;
import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanEngine;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanRequest;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ObjectPool;
import com.ralrobex.spaceplus.cleansdk.junk.engine.SoftCache;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The summary engine: it runs a junk scan as JunkRequests on JunkEngineImpl, with the memory
 * scan beside it, keeps the sizes found, checked and cleaned, and sends each of its listeners a
 * JunkMessageBuilder snapshot (message 1000000001) whenever they change. Status: 0 idle, 1
 * scanning, 2 scanned, 3 cleaning, 4 cleaned.
 */
public class JunkEngineWrapper {

    static final String TAG = JunkEngineWrapper.class.getSimpleName();

    final Context context;
    private final HandlerThread handlerThread;
    final EngineHandler handler;
    List<MessageCallback> callbacks;
    /**
     * stopIfIdle writes stopped under messageLock; read it under the same lock.
     */
    final Object messageLock = new Object();
    boolean stopped;

    int status;
    /**
     * 1 once a scan has found its items, so the sums are taken from them.
     */
    int state;
    /**
     * startScan zeroes all nine. Each snapshot reads them one at a time, so its values need not
     * come from one instant.
     */
    final AtomicInteger progress = new AtomicInteger();
    final AtomicLong junkSize = new AtomicLong();
    final AtomicLong checkedSize = new AtomicLong();
    final AtomicLong scannedSize = new AtomicLong();
    final AtomicLong processSize = new AtomicLong();
    final AtomicLong checkedProcessSize = new AtomicLong();
    final AtomicLong advSize = new AtomicLong();
    final AtomicLong cacheSize = new AtomicLong();
    final AtomicLong checkedCacheSize = new AtomicLong();
    final AtomicLong cacheTotalSize = new AtomicLong();
    long maxSize;
    boolean scanDone;
    boolean scanning;
    boolean statusSet;
    final Object statusLock = new Object();
    boolean advEnabled;
    boolean expanded;

    /**
     * Any of these may be null; itemLists skips a null list and sizeOf treats it as 0.
     */
    List<BaseJunkBean> junkItems;
    List<BaseJunkBean> advItems;
    List<BaseJunkBean> appLeftoverItems;
    List<BaseJunkBean> appLeftoverAdvItems;
    List<BaseJunkBean> cacheItems;
    List<BaseJunkBean> sdCacheItems;
    List<BaseJunkBean> sdCacheAdvItems;
    List<BaseJunkBean> sysFixedFileList;
    List<BaseJunkBean> tempFolderList;
    List<BaseJunkBean> advTempFolderList;
    List<BaseJunkBean> uselessThumbnailList;
    List<ProcessModel> processList;
    /**
     * The items of results that came without size reports, summed by updateSummary.
     */
    private final List<BaseJunkBean> selectedItems = new ArrayList<>();
    /**
     * Builders come from the shared SoftCache with a DefaultResultFactory bound to this wrapper;
     * each snapshot obtains one.
     */
    private final ObjectPool<JunkMessageBuilder> resultFactory;
    private JunkEngineImpl engine;

    public JunkEngineWrapper(Context context) {
        this.context = context.getApplicationContext();
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new EngineHandler(this, handlerThread.getLooper());
        resultFactory = SoftCache.getInstance().obtain(JunkMessageBuilder.class, 8, new DefaultResultFactory(this));
    }

    public void addListener(MessageCallback callback) {
        // The change is posted rather than applied here, so it runs on the handler thread in order
        // with messages already queued.
        handler.post(new AddListenerTask(this, callback));
    }

    public void removeListener(MessageCallback callback) {
        handler.post(new RemoveListenerTask(this, callback));
    }

    /**
     * Scans the storage for every kind of junk, ads too when asked, and the running processes.
     */
    public void startScan(boolean adv) {
        // Resets every flag, list and counter before a new engine is made, so nothing of the last
        // scan is summed into this one.
        advEnabled = adv;
        state = 0;
        maxSize = 0;
        scanDone = false;
        statusSet = false;
        scanning = true;
        selectedItems.clear();
        for (AtomicLong size : new AtomicLong[]{junkSize, checkedSize, scannedSize, processSize, checkedProcessSize,
                advSize, cacheSize, checkedCacheSize, cacheTotalSize}) {
            size.set(0);
        }
        progress.set(0);
        setStatus(JunkEngine.EM_ENGINE_STATUS.SCANNING);
        List<JunkRequest> requests = new ArrayList<>();
        // The seven base kinds are always requested; ADVERTISEMENT joins only when adv is true.
        requests.add(request(EM_JUNK_DATA_TYPE.SYSCACHE, new CacheScanCallback(this)));
        requests.add(request(EM_JUNK_DATA_TYPE.SDCACHE, new SdCacheRequestCallback(this)));
        requests.add(request(EM_JUNK_DATA_TYPE.APPLEFTOVER, new AppLeftoverScanCallback(this)));
        requests.add(request(EM_JUNK_DATA_TYPE.TEMPFOLDER, new TempFolderListener(this)));
        requests.add(request(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, new UselessThumbnailListener(this)));
        requests.add(request(EM_JUNK_DATA_TYPE.APKFILE, new JunkRequestCallback(this)));
        requests.add(request(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE, new SysFixedListener(this)));
        if (adv) {
            requests.add(request(EM_JUNK_DATA_TYPE.ADVERTISEMENT, new AdvScanCallback(this)));
        }
        // The same object serves as the engine's scan callback and result callback and supplies
        // the request types. Its Runnable calls onCleanFinished.
        final RequestScanCallback requestCallback = new RequestScanCallback(requests, new Runnable() {
            @Override
            public void run() {
                onCleanFinished();
            }
        });
        // A previous engine is destroyed first, which stops its scan and quits its looper, so each
        // wrapper drives one engine at a time.
        if (engine != null) {
            engine.onDestroy();
        }
        engine = new JunkEngineImpl(context);
        engine.setScanCallback(requestCallback);
        engine.setResultCallback(requestCallback);
        engine.setProgressListener(new ScanCallback() {
            @Override
            public void onComplete() {
                // The flags and status change before the snapshot is built, so it carries status
                // 2. Message 28 follows on the same handler, after the snapshot.
                scanning = false;
                state = 1;
                status = 2;
                handler.sendMessage(handler.obtainMessage(1000000001, 0, 0, getResultFactory().obtain().build(status,
                        progress.get(), junkSize.get(), checkedSize.get(), scannedSize.get(), processSize.get(),
                        checkedProcessSize.get(), advSize.get(), cacheSize.get(), checkedCacheSize.get(),
                        cacheTotalSize.get())));
                handler.sendEmptyMessage(28);
            }

            @Override
            public void onProgress(int done, int max) {
                // Percent done in long arithmetic: done 30 of max 120 gives 3000 / 120 = 25. A max
                // of 0 or less gives 0 instead of a division by zero.
                progress.set(max > 0 ? (int) (100L * done / max) : 0);
            }
        });
        // Set before startScan, so the new scan sees exactly the requested kinds.
        engine.setRequestTypes(requestCallback.getTypes());
        engine.startScan();
        // The memory scan runs beside the junk scan on its own ScanEngine, with its own listener
        // bound to this wrapper.
        ScanRequest memory = new ScanRequest();
        memory.flags = 1;
        new ScanEngine(context, memory).start(new ProcessSizeListener(this));
    }

    private static JunkRequest request(EM_JUNK_DATA_TYPE type, DefaultJunkCallback callback) {
        JunkRequestImpl request = new JunkRequestImpl();
        request.setDataType(type);
        request.setCallback(callback);
        return request;
    }

    public void stopScan() {
        // scanning is cleared first, so a later stopIfIdle can release the engine. Nothing more
        // happens when no scan was started.
        scanning = false;
        if (engine != null) {
            engine.stopScan();
        }
    }

    /**
     * Deletes the checked items of the scan and stops the checked processes.
     */
    public void startClean() {
        setStatus(JunkEngine.EM_ENGINE_STATUS.CLEANING);
        // maxSize and scannedSize restart at 0 for the clean; the other sizes keep the scan's
        // values.
        maxSize = 0;
        scannedSize.set(0);
        List<BaseJunkBean> checked = new ArrayList<>();
        // An item held by more than one list is taken once, compared with equals.
        for (List<BaseJunkBean> items : itemLists()) {
            for (BaseJunkBean bean : items) {
                if (bean.isCheck() && !checked.contains(bean)) {
                    checked.add(bean);
                }
            }
        }
        // Hands the checked items to the engine of the last startScan.
        engine.startClean(checked);
        // Checked processes are stopped on the caller's thread by package name, and each one is
        // reported to the listener. The junk clean may still be running meanwhile.
        if (processList != null) {
            ProcessCleanCallback listener = new ProcessCleanCallback(this);
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            listener.onStart(1);
            for (ProcessModel model : processList) {
                if (model.isChecked()) {
                    manager.killBackgroundProcesses(model.getPkgName());
                    listener.onProgress(1, model);
                }
            }
            listener.onFinish(1, null);
        }
    }

    /**
     * Takes the sizes of the cleaned items off the summary.
     */
    private void onCleanFinished() {
        EngineItemListener listener = new EngineItemListener(this);
        // Iterates the engine's copy of the cleaned items, so a clean still adding items cannot
        // break the loop. Message 13 follows once status is 4.
        for (BaseJunkBean bean : engine.getCleanResult()) {
            listener.onJunkFound(bean);
        }
        status = 4;
        handler.sendEmptyMessage(13);
    }

    /**
     * The items found, by kind, with the ads when they are shown.
     */
    private List<List<BaseJunkBean>> itemLists() {
        List<List<BaseJunkBean>> lists = new ArrayList<>();
        // selectedItems is always included. The ad lists join only when startScan set advEnabled,
        // and any null list is skipped.
        for (List<BaseJunkBean> items : java.util.Arrays.asList(junkItems, appLeftoverItems, cacheItems, sdCacheItems,
                sysFixedFileList, tempFolderList, uselessThumbnailList, selectedItems)) {
            if (items != null) {
                lists.add(items);
            }
        }
        if (advEnabled) {
            for (List<BaseJunkBean> items : java.util.Arrays.asList(advItems, appLeftoverAdvItems, sdCacheAdvItems,
                    advTempFolderList)) {
                if (items != null) {
                    lists.add(items);
                }
            }
        }
        return lists;
    }

    ObjectPool<JunkMessageBuilder> getResultFactory() {
        return resultFactory;
    }

    /**
     * Takes the items of a scan into the clean.
     */
    void appendItems(List<BaseJunkBean> items) {
        // A null list is ignored. Duplicates are kept here and dropped by startClean.
        if (items != null) {
            selectedItems.addAll(items);
        }
    }

    /**
     * The size of the items: of all with mode 0, of the checked ones with mode 1.
     */
    long sizeOf(List<BaseJunkBean> items, int mode) {
        long size = 0;
        if (items != null) {
            for (BaseJunkBean bean : items) {
                // With items of 10 checked and 5 unchecked, mode 0 gives 15 and mode 1 gives 10;
                // any mode other than 0 counts only checked items.
                if (mode == 0 || bean.isCheck()) {
                    size += bean.getSize();
                }
            }
        }
        return size;
    }

    /**
     * Moves the progress on by step, up to max.
     */
    void updateProgress(int step, int max) {
        int now;
        // A compare-and-set loop, so concurrent calls lose no step and never pass max: progress
        // 95, step 10, max 100 gives 100.
        do {
            now = progress.get();
        } while (!progress.compareAndSet(now, Math.min(max, now + step)));
    }

    void setStatus(JunkEngine.EM_ENGINE_STATUS engineStatus) {
        // Only SCANNING and CLEANING map to their codes; every other status gives 0.
        switch (engineStatus) {
            case SCANNING:
                status = 1;
                break;
            case CLEANING:
                status = 3;
                break;
            default:
                status = 0;
                break;
        }
    }

    /**
     * Lets the engine go once no listener is left and it is not scanning.
     */
    void stopIfIdle() {
        // While scanning, nothing happens. Otherwise the stop flag is set under messageLock before
        // the engine is destroyed, and the looper quits after its queued messages.
        if (!scanning) {
            synchronized (messageLock) {
                stopped = true;
            }
            if (engine != null) {
                engine.onDestroy();
            }
            handlerThread.quitSafely();
        }
    }

    /**
     * Sums the scan's items into the sizes: all of them and the checked ones, with the ads when
     * they are shown.
     */
    void updateSummary(boolean withAdv, AtomicLong junk, AtomicLong checked, AtomicLong process,
                       AtomicLong checkedProcess, AtomicLong cache, AtomicLong checkedCache) {
        List<BaseJunkBean> all = new ArrayList<>();
        for (List<BaseJunkBean> items : itemLists()) {
            all.addAll(items);
        }
        // removeAll drops every element equal to one in advItems, from any list. The other ad
        // lists stay in when advEnabled added them.
        if (!withAdv && advItems != null) {
            all.removeAll(advItems);
        }
        // Process memory counts toward the junk and checked totals. Processes of 300 with 100
        // checked, plus items of 1000 with 400 checked, give junk 1300 and checked 500.
        long processTotal = 0;
        long processChecked = 0;
        if (processList != null) {
            for (ProcessModel model : processList) {
                processTotal += model.getMemorySize();
                if (model.isChecked()) {
                    processChecked += model.getMemorySize();
                }
            }
        }
        process.set(processTotal);
        checkedProcess.set(processChecked);
        // The cache sums use cacheItems alone, not the merged list.
        cache.set(sizeOf(cacheItems, 0));
        checkedCache.set(sizeOf(cacheItems, 1));
        junk.set(sizeOf(all, 0) + processTotal);
        checked.set(sizeOf(all, 1) + processChecked);
    }
}
