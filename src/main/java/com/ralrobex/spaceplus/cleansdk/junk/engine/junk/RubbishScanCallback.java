/*
 * Routes events from the leftover and ad-file scan to the engine and to an optional outer
 * listener. Four ScanTaskExecutor slots, each reporting through its own ProgressReporter, track
 * progress for sub-scans chosen by arg1. Events 3, 4 and 5 start, size and step the slots, and
 * event 2 stops all four when the scan finishes. Found and updated items go to the engine handler,
 * or to the outer callback first when large. notifyOnly decides whether large items are still
 * posted when there is no callback.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.Analytics;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanTaskExecutor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.JunkTypeNames;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AdFileScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AppLeftoverScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.UpdateChildrenData;
import com.ralsadex.framework.log.NLog;

class RubbishScanCallback implements TaskEventListener {
    /**
     * When true and no callback is set, large items are dropped rather than posted to the handler.
     */
    final boolean notifyOnly;
    final JunkEngineImpl engine;
    /**
     * Optional outer listener; may be null.
     */
    final TaskEventListener callback;
    /**
     * Progress executors for sub-scans 0 to 3, created idle and driven only by events 2 to 5.
     */
    private ScanTaskExecutor primarySlot;
    private ScanTaskExecutor secondarySlot;
    private ScanTaskExecutor tertiarySlot;
    private ScanTaskExecutor quaternarySlot;

    RubbishScanCallback(JunkEngineImpl engine, TaskEventListener callback, boolean notifyOnly) {
        this.engine = engine;
        this.callback = callback;
        this.notifyOnly = notifyOnly;
        this.primarySlot = new ScanTaskExecutor(new ProgressReporter(engine), 0);
        this.secondarySlot = new ScanTaskExecutor(new ProgressReporter(engine), 0);
        this.tertiarySlot = new ScanTaskExecutor(new ProgressReporter(engine), 0);
        this.quaternarySlot = new ScanTaskExecutor(new ProgressReporter(engine), 0);
    }

    /**
     * Maps a sub-scan index to its executor; any index outside 0 to 3 gives null, so events 3, 4
     * and 5 with such an arg1 throw NullPointerException.
     */
    private ScanTaskExecutor slotFor(int slot) {
        ScanTaskExecutor executor = null;
        switch(slot) {
            case 0:
                executor = this.primarySlot;
                break;
            case 1:
                executor = this.secondarySlot;
                break;
            case 2:
                executor = this.tertiarySlot;
                break;
            case 3:
                executor = this.quaternarySlot;
        }

        return executor;
    }

    /**
     * Timeout passed to ScanTaskExecutor.start for each sub-scan: 2600 for slot 0, 800 for slot 2,
     * and 0 for slot 1, slot 3 and any other index.
     */
    private int timeoutFor(int slot) {
        switch(slot) {
            case 0:
                return 2600;
            case 1:
            default:
                return 0;
            case 2:
                return 800;
        }
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch(event) {
            case 1:
                // Event 1 reports the path being scanned; arg1 of 1 marks it as app leftover, and
                // any other value as advertisement.
                JunkRequest.EM_JUNK_DATA_TYPE dataType = JunkRequest.EM_JUNK_DATA_TYPE.ADVERTISEMENT;
                if (arg1 == 1) {
                    dataType = JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER;
                }

                this.engine.resultCallback.onScanningPath(dataType, (String)obj);
                break;
            case 2:
                Analytics.onTaskFinished(AppLeftoverScanTask.class);
                NLog.e(JunkEngineImpl.TAG, "JunkEngineImpl rubbishScanTask 扫描完成, arg1 = " + arg1 + ", arg2 = " + arg2 + ", pkgName = " + obj);
                if (this.callback != null) {
                    // The outer listener hears completion as its event 10 before progress stops
                    // and message 6 is posted.
                    this.callback.onEvent(10, arg1, arg2, obj);
                }

                // All four slots are stopped here regardless of which ones were started.
                this.primarySlot.stop();
                this.secondarySlot.stop();
                this.tertiarySlot.stop();
                this.quaternarySlot.stop();
                this.engine.handler.sendEmptyMessage(6);
                break;
            case 3:
                NLog.d(JunkEngineImpl.TAG, "rubbishScanTask RUB_FILE_SCAN_PROGRESS_START, arg1 = " + arg1 + ", arg2 = " + arg2 + ", pkgName = " + obj);
                // Starts the slot named by arg1 over the engine's progressRange with that slot's
                // timeout; events 4 and 5 then set its step count and advance it.
                this.slotFor(arg1).start(this.engine.progressRange, this.timeoutFor(arg1), true);
                break;
            case 4:
                NLog.d(JunkEngineImpl.TAG, "rubbishScanTask RUB_FILE_SCAN_PROGRESS_STEP_NUM, arg1 = " + arg1 + ", arg2 = " + arg2 + ", pkgName = " + obj);
                this.slotFor(arg1).setStepNum(arg2);
                break;
            case 5:
                NLog.d(JunkEngineImpl.TAG, "rubbishScanTask RUB_FILE_SCAN_PROGRESS_ADD_STEP, arg1 = " + arg1 + ", arg2 = " + arg2 + ", pkgName = " + obj);
                this.slotFor(arg1).addStep();
                break;
            case 6:
                NLog.e(JunkEngineImpl.TAG, "rubbishScanTask 扫描到残留文件, 垃圾类型为 arg1 = " + arg1 + ", type = " + JunkTypeNames.getTypeName(arg1) + ", arg2 = " + arg2 + ", pkgName = " + obj);
                // Found items are dropped once a stop was requested.
                if (!this.engine.stopRequested) {
                    SDcardRubbishResult result = (SDcardRubbishResult)obj;
                    // large (>= 10 MB) items of type 0 from scan type 2 go to the callback first
                    if (result.getScanType() != 2 || arg1 != 0 || result.getSize() < 10485760L) {
                        this.engine.handler.sendMessage(this.engine.handler.obtainMessage(8, arg1, arg2, obj));
                        break;
                    }

                    // A large item goes only to the callback when one exists; without one it is
                    // posted as message 8 unless notifyOnly is set, in which case it is dropped.
                    if (this.callback != null) {
                        this.callback.onEvent(6, arg1, arg2, obj);
                    } else if (!this.notifyOnly) {
                        this.engine.handler.sendMessage(this.engine.handler.obtainMessage(8, arg1, arg2, obj));
                    }
                }
                break;
            case 7:
                // Event 7 carries an UpdateChildrenData, and its newObj decides routing by the
                // same scan type, arg1 and 10 MB test as found items.
                SDcardRubbishResult newResult = ((UpdateChildrenData)obj).newObj;
                NLog.e(JunkEngineImpl.TAG, "RubbishFileScanTask UPDATE_CHILDREN_DATA_ITEM_TO_ADAPTER, pkgName = " + newResult + ",  type = " + JunkTypeNames.getTypeName(arg1));
                if (newResult.getScanType() != 2 || arg1 != 0 || newResult.getSize() < 10485760L) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(9, arg1, arg2, obj));
                    break;
                }

                if (this.callback != null) {
                    // The outer callback receives the new result itself, while message 9 carries
                    // the whole UpdateChildrenData wrapper.
                    this.callback.onEvent(7, arg1, arg2, newResult);
                } else if (!this.notifyOnly) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(9, arg1, arg2, obj));
                }
                break;
            case 8:
                NLog.d(JunkEngineImpl.TAG, "rubbishScanTask RUB_FILE_SCAN_IGNORE_ITEM, arg1 = " + arg1 + ", arg2 = " + arg2 + ", pkgName = " + obj);
                // Ignored items are only logged.
                break;
            case 10:
                NLog.d(JunkEngineImpl.TAG, "rubbishScanTask RUB_FILE_SCAN_LEFT_OVER_FINISHED, arg1 = " + arg1 + ", arg2 = " + arg2 + ", pkgName = " + obj);
                // Leftover completion is posted as message 27 and ad-file completion as message
                // 26, each carrying obj.
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(27, obj));
                break;
            case 11:
                Analytics.onTaskFinished(AdFileScanTask.class);
                NLog.e(JunkEngineImpl.TAG, "rubbishScanTask 广告文件扫描完毕, 垃圾类型为 = " + JunkTypeNames.getTypeName(arg1) + ", arg2 = " + arg2 + ", pkgName = " + obj);
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(26, obj));
                break;
            case 12:
                // Event 12 forwards obj as message 31, the same code SdCacheScanCallback uses for
                // its event 7.
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(31, obj));
        }

    }
}
