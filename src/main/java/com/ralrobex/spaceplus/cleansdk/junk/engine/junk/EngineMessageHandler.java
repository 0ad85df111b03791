/*
 * Runs on the engine's looper and turns numbered messages from scan and clean tasks into calls on
 * the engine and its scan callback, so those callbacks all arrive on one thread. Scan messages
 * report found items, progress and per-scanner completion; after each completion it asks the
 * callback whether every scan is done and, unless scanFinishHandled is set, calls
 * notifyAllScanFinished. Clean messages report cleaned items and build log lines kept in the
 * engine's clean log lists, and message 13 finalizes the clean and queues message 90 to clear
 * those lists. Posting is refused once the engine marks the handler stopped.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.junk.engine.CacheCleaner;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkCleanItemInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.DetailedJunkTaskItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.JunkTaskItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SysCacheOnCardInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.UpdateChildrenData;
import com.ralrobex.spaceplus.cleansdk.junk.report.JunkLogReporter;
import com.ralrobex.spaceplus.cleansdk.util.DirListCache;
import com.ralrobex.spaceplus.cleansdk.util.ResUtil;
import com.ralrobex.spaceplus.cleansdk.util.perf.PerformanceTracker;
import com.ralsadex.framework.log.NLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

class EngineMessageHandler extends Handler {

    final JunkEngineImpl engine;

    EngineMessageHandler(JunkEngineImpl engineImpl, Looper looper) {
        super(looper);
        this.engine = engineImpl;
    }

    @Override
    public void handleMessage(Message msg) {
        // A new formatter is built for each message, so no SimpleDateFormat instance is shared
        // between calls; only the clean log cases use it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        NLog.i(JunkEngineImpl.TAG,"sys cache msg.what::: %d", Integer.valueOf(msg.what));

        switch(msg.what) {
        // Ends the system cache progress that message 122 started and message 121 stepped, then
        // reports the finish. The all-finished check here is repeated after every per-scanner
        // finish case below; the scanFinishHandled test keeps notifyAllScanFinished from running
        // once that flag is set.
        case 4:
            this.engine.sysCacheProgress.finish();
            NLog.i(JunkEngineImpl.TAG, " onFinishSysCacheScan");
            this.engine.scanCallback.onSysCacheScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 5:
            this.engine.scanCallback.onSdCacheScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 6:
            this.engine.scanCallback.onLeftoverScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 7:
            // Found items are dropped once a stop is requested, while finish messages are still
            // handled, so the callback still sees each scanner complete.
            if(!this.engine.stopRequested) {
                NLog.i(JunkEngineImpl.TAG, " cache item onFoundItem %s, size %s", new Object[]{((CacheInfo)msg.obj).getFilePath(), ((CacheInfo)msg.obj).getSize()});
                this.engine.scanCallback.onFoundCacheItem((CacheInfo)msg.obj);
            }
            break;
        case 8:
            if(!this.engine.stopRequested) {
                // arg1 is passed to onRubbishItemUpdated unchanged, as ApkScanCallback and
                // ThumbnailScanCallback forward it.
                this.engine.scanCallback.onRubbishItemUpdated(msg.arg1, (SDcardRubbishResult)msg.obj);
            }
            break;
        case 9:
            if(!this.engine.stopRequested) {
                this.engine.scanCallback.onChildrenUpdated(msg.arg1, (UpdateChildrenData)msg.obj);
            }
            break;
        case 12:
            this.engine.scanCallback.onProcessScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 13:
            // Clean completion: clears the running task, calls onCleanFinished only while
            // cleanNotifyPending is set and then clears it, so a repeated message 13 does not
            // notify again, and releases the keep-alive lock if one is held.
            this.engine.cleanTask = null;
            if(this.engine.cleanNotifyPending) {
                this.engine.scanCallback.onCleanFinished();
                this.engine.cleanNotifyPending = false;
            }

            if(this.engine.keepAliveLock != null) {
                this.engine.keepAliveLock.release();
            }

            // The clean result is handed to a CacheCleaner before the engine goes idle.
            CacheCleaner cacheCleaner = new CacheCleaner();
            cacheCleaner.process(this.engine.getCleanResult());
            this.engine.engineStatus = JunkEngine.EM_ENGINE_STATUS.IDLE;
            // Log clearing is queued as message 90 rather than done here, so it runs after this
            // message returns and onCleanDone below still sees the sd cache, APK and rubbish clean
            // logs.
            this.engine.handler.sendMessage(this.engine.handler.obtainMessage(90, 0, 0));
            ScanResult scanResult = new ScanResult();
            scanResult.reset();
            this.engine.onCleanDone();
            break;
        case 90:
            // Resets cleanInfo and the three clean log lists. Case 13 sends this message with a
            // null object, so the case 16 code it runs into does nothing for that message.
            this.engine.cleanInfo = "";
            this.engine.sdCacheCleanLogs.clear();
            this.engine.apkCleanLogs.clear();
            this.engine.rubbishCleanLogs.clear();
            // no break: continues into case 16
        case 16:
            // Only a non-null BaseJunkBean is passed on, with 0 as the second argument; any other
            // object is ignored.
            if(msg.obj != null && this.engine.scanCallback != null && msg.obj instanceof BaseJunkBean) {
                this.engine.scanCallback.onJunkItemUpdated((BaseJunkBean)msg.obj, 0);
            }
            break;
        case 19:
            this.engine.scanCallback.onMemoryScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 21:
            NLog.i(JunkEngineImpl.TAG, " onFinishSysFixedCacheScan");
            this.engine.scanCallback.onSysFixedCacheScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 24:
            if(!this.engine.stopRequested) {
                // Found APKs go through the engine first rather than straight to the scan
                // callback; message 125 is the direct path.
                this.engine.onFoundApk((APKModel)msg.obj);
            }
            break;
        case 25:
            this.engine.scanCallback.onApkScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 28:
            // Whole scan done: releases the keep-alive lock, lets the engine run onScanDone, ends
            // performance tracking and turns off DirListCache before marking the engine idle.
            NLog.e(JunkEngineImpl.TAG, "<--->扫描完成--->JunkEngineMsg.MSG_HANDLER_FINISH_SCAN");
            if(this.engine.keepAliveLock != null) {
                this.engine.keepAliveLock.release();
            }

            this.engine.onScanDone();
            PerformanceTracker.getInstance().end();
            DirListCache.disable();
            this.engine.engineStatus = JunkEngine.EM_ENGINE_STATUS.IDLE;
            break;
        case 32:
            this.engine.scanCallback.onThumbnailScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 57:
            // Unlike the other found-item cases, this one has no stopRequested check and instead
            // guards against a null or non-BaseJunkBean object.
            if(msg.obj != null && this.engine.scanCallback != null && msg.obj instanceof BaseJunkBean) {
                this.engine.scanCallback.onJunkItemFound((BaseJunkBean)msg.obj);
            }
            break;
        case 58:
            // Root cache items follow the same stopRequested rule as message 7.
            if(!this.engine.stopRequested) {
                this.engine.scanCallback.onFoundRootCacheItem((RootCacheInfo)msg.obj);
            }
            break;
        case 59:
            NLog.i(JunkEngineImpl.TAG, " onFinishRootCacheScan");
            this.engine.scanCallback.onRootCacheScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 62:
            // Stores the Boolean carried by the message in cleanFlag before onCleanTaskFinished
            // receives the message code.
            this.engine.cleanFlag = (Boolean)msg.obj;
            this.engine.onCleanTaskFinished(msg.what);
            break;
        case 63:
            CacheInfo cleanedCacheInfo = (CacheInfo)msg.obj;
            this.engine.onItemCleaned(cleanedCacheInfo);
            break;
        case 64:
            // Messages 62, 64, 68, 72, 93 and 96 each end a clean task by passing their own code
            // to onCleanTaskFinished.
            this.engine.onCleanTaskFinished(msg.what);
            break;
        case 65: {
            // msg.obj must be a DetailedJunkTaskItem whose tag is a JunkCleanItemInfo. Sub-items
            // are not passed to onItemCleaned, so only top-level items reach it.
            DetailedJunkTaskItem taskItem = (DetailedJunkTaskItem) msg.obj;
            JunkCleanItemInfo cleanItemInfo = (JunkCleanItemInfo) ((JunkTaskItem) msg.obj).tag;
            BaseJunkBean junkItem = cleanItemInfo.getJunkItem();
            CacheInfo cacheInfo = (CacheInfo) junkItem;
            if(junkItem != null && !cleanItemInfo.getIsSubItem()) {
                this.engine.onItemCleaned(cacheInfo);
            }

            // Stays empty when the task item or its path list is null or empty, so the log then
            // shows no path.
            String paths = "";
            if(taskItem != null && taskItem.paths != null && taskItem.paths.size() > 0) {
                paths = taskItem.paths.toString();
            }

            NLog.i(JunkEngineImpl.TAG, "sd--clean--item--path:" + paths);
            break;
        }
        case 66:
            // Messages 66, 70, 74 and 78 all hand their object to onCleanItemEvent unchanged.
            this.engine.onCleanItemEvent(msg.obj);
            break;
        case 67: {
            DetailedJunkTaskItem taskItem = (DetailedJunkTaskItem) msg.obj;
            CacheInfo cacheInfo = (CacheInfo)((JunkCleanItemInfo)((JunkTaskItem)msg.obj).tag).getJunkItem();
            if(cacheInfo != null) {
                // Builds one line per cleaned sd cache item: timestamp-->sdcache-->extra
                // paths-->app:hits:stale:misses:last access:table type:cache id:ignored paths. The
                // line is logged, kept in sdCacheCleanLogs until message 82 or 90 clears it, and
                // the app name, package and total size are reported through JunkLogReporter.
                StringBuilder builder = new StringBuilder();
                builder.append(dateFormat.format(new Date(System.currentTimeMillis())));
                builder.append("-->");
                builder.append("sdcache");
                builder.append("-->");
                builder.append(taskItem.extraPaths);
                builder.append("-->");
                builder.append("app:");
                builder.append(taskItem.cacheHits);
                builder.append(":");
                builder.append(taskItem.cacheStale);
                builder.append(":");
                builder.append(taskItem.cacheMisses);
                builder.append(":");
                builder.append(taskItem.lastAccess);
                builder.append(":");
                builder.append(cacheInfo.getCacheTableType());
                builder.append(":");
                builder.append(cacheInfo.getCacheId());
                builder.append(":");
                builder.append(taskItem.ignorePaths);
                NLog.i(JunkEngineImpl.TAG,builder.toString());
                this.engine.sdCacheCleanLogs.add(builder.toString());
                NLog.i(JunkEngineImpl.TAG,"clean info name:" + cacheInfo.getRealAppName() + ", pkg:" + cacheInfo.getPackageName());
                JunkLogReporter.reportClean(cacheInfo.getRealAppName(), cacheInfo.getPackageName(), taskItem.totalSize);
            }
            break;
        }
        case 68:
            this.engine.onCleanTaskFinished(msg.what);
            break;
        case 69: {
            NLog.d(JunkEngineImpl.TAG,"msg rub clean item");
            JunkTaskItem junkTaskItem = (JunkTaskItem) msg.obj;
            DetailedJunkTaskItem detailedItem = (DetailedJunkTaskItem) junkTaskItem;
            // Same tag layout as message 65, for rubbish results; sub-items are again skipped.
            JunkCleanItemInfo cleanItemInfo = (JunkCleanItemInfo) junkTaskItem.tag;
            SDcardRubbishResult rubbishResult = (SDcardRubbishResult) cleanItemInfo.getJunkItem();
            if(rubbishResult != null && !cleanItemInfo.getIsSubItem()) {
                this.engine.onItemCleaned(rubbishResult);
            }
            break;
        }
        case 70:
            this.engine.onCleanItemEvent(msg.obj);
            break;
        case 71: {
            DetailedJunkTaskItem taskItem = (DetailedJunkTaskItem) msg.obj;
            SDcardRubbishResult rubbishResult = (SDcardRubbishResult)((JunkCleanItemInfo)((JunkTaskItem)msg.obj).tag).getJunkItem();
            String time = dateFormat.format(new Date(System.currentTimeMillis()));
            if(rubbishResult != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(time);
                builder.append("-->");
                builder.append("rub-");
                builder.append(rubbishResult.getJunkDataType());
                builder.append("-");
                builder.append(rubbishResult.getChineseName());
                builder.append("-->");
                // The empty-folders category is matched by comparing the item's name with the
                // localized string resource, and logs its own path list instead of the task item's
                // paths and counters.
                if(ResUtil.getString(R.string.junk_tag_RF_EmptyFolders).equals(rubbishResult.getChineseName())) {
                    builder.append(rubbishResult.getPathList());
                } else {
                    builder.append(taskItem.extraPaths);
                    builder.append("-->");
                    builder.append("rub:");
                    builder.append(taskItem.cacheHits);
                    builder.append(":");
                    builder.append(taskItem.cacheStale);
                    builder.append(":");
                    builder.append(taskItem.cacheMisses);
                    builder.append(":");
                    builder.append(taskItem.lastAccess);
                    builder.append(":");
                    builder.append(rubbishResult.getSignId());
                    builder.append(":");
                    builder.append(taskItem.ignorePaths);
                }

                NLog.i(JunkEngineImpl.TAG, builder.toString());
                // Kept in rubbishCleanLogs, with the same lifetime as the sd cache log lines.
                this.engine.rubbishCleanLogs.add(builder.toString());
            }
            break;
        }
        case 72:
            this.engine.onCleanTaskFinished(msg.what);
            break;
        case 73: {
            // For APK and media cleaning (messages 73, 75, 77, 79) the task item's tag is the bean
            // itself rather than a JunkCleanItemInfo.
            APKModel apkModel = (APKModel)((JunkTaskItem)msg.obj).tag;
            if(apkModel != null) {
                this.engine.onItemCleaned(apkModel);
            }
            break;
        }
        case 74:
            this.engine.onCleanItemEvent(msg.obj);
            break;
        case 75: {
            JunkTaskItem junkTaskItem = (JunkTaskItem) msg.obj;
            DetailedJunkTaskItem taskItem = (DetailedJunkTaskItem) junkTaskItem;
            APKModel apkModel = (APKModel) taskItem.tag;
            String time = dateFormat.format(new Date(System.currentTimeMillis()));
            if(apkModel != null) {
                // The line is timestamp-->apk-->extra paths and is kept in apkCleanLogs.
                StringBuilder builder = new StringBuilder();
                builder.append(time);
                builder.append("-->");
                builder.append("apk");
                builder.append("-->");
                builder.append(taskItem.extraPaths);
                NLog.d(JunkEngineImpl.TAG, builder.toString());
                this.engine.apkCleanLogs.add(builder.toString());
            }
            break;
        }
        case 77: {
            MediaFile mediaFile = (MediaFile)((JunkTaskItem)msg.obj).tag;
            if(mediaFile != null) {
                this.engine.onItemCleaned(mediaFile);
            }
            break;
        }
        case 78:
            this.engine.onCleanItemEvent(msg.obj);
            break;
        case 79: {
            MediaFile mediaFile = (MediaFile)((JunkTaskItem)msg.obj).tag;
            if(mediaFile != null) {
                // Media lines and on-card system cache lines start with uptimeMillis instead of a
                // formatted date and go only to the debug log, not to any kept list.
                StringBuilder builder = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()));
                builder.append(" : ");
                builder.append(mediaFile.getSize());
                builder.append(":");
                builder.append(mediaFile.getPath());
                builder.append(":");
                NLog.d(JunkEngineImpl.TAG,"media--clean--info: " + builder.toString());
            }
            break;
        }
        case 80: {
            CacheInfo cacheInfo = (CacheInfo)msg.obj;
            if(cacheInfo != null) {
                SysCacheOnCardInfo onCardInfo = cacheInfo.getSysCacheOnCardInfo();
                if(onCardInfo != null) {
                    StringBuilder builder = new StringBuilder(String.valueOf(SystemClock.uptimeMillis()));
                    builder.append(" : ");
                    builder.append(onCardInfo.label);
                    builder.append(":");
                    builder.append(onCardInfo.detail);
                    NLog.d(JunkEngineImpl.TAG,builder.toString());
                }
            }
            break;
        }
        case 82:
            // Clears the same state as message 90 but does not continue into the junk-item update.
            this.engine.cleanInfo = "";
            this.engine.sdCacheCleanLogs.clear();
            this.engine.rubbishCleanLogs.clear();
            this.engine.apkCleanLogs.clear();
            break;
        case 93:
            this.engine.onCleanTaskFinished(msg.what);
            break;
        case 94: {
            // Messages 94 and 97 report one cleaned system cache or root cache item taken from the
            // JunkCleanItemInfo tag, with no sub-item filter, unlike messages 65 and 69.
            CacheInfo cacheInfo = (CacheInfo)((JunkCleanItemInfo)((JunkTaskItem)msg.obj).tag).getJunkItem();
            this.engine.onItemCleaned(cacheInfo);
            break;
        }
        case 96:
            this.engine.onCleanTaskFinished(msg.what);
            break;
        case 97: {
            RootCacheInfo rootCacheInfo = (RootCacheInfo)((JunkCleanItemInfo)((JunkTaskItem)msg.obj).tag).getJunkItem();
            this.engine.onItemCleaned(rootCacheInfo);
            break;
        }
        case 100:
            // Big file and system junk completion use the same finish-then-check pattern as
            // message 4.
            this.engine.scanCallback.onBigFileScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
        case 101:
            this.engine.scanCallback.onSystemJunkScanFinished();
            if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                this.engine.notifyAllScanFinished();
            }
            break;
            case 102:
            case 107:
            case 123:
                // Messages 102, 107 and 123 all deliver a MediaFile; MediaScanCallback posts 123.
                if(!this.engine.stopRequested) {
                    this.engine.scanCallback.onFoundMediaItem((MediaFile)msg.obj);
                }
                break;
            case 105:
                this.engine.scanCallback.onAdvancedScanFinished();
                if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                    this.engine.notifyAllScanFinished();
                }
                break;
            case 106:
                this.engine.scanCallback.onResidualScanFinished();
                if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                    this.engine.notifyAllScanFinished();
                }
                break;
            case 113:
                // arg1 is passed through to removeJunkItem here and to addJunkItem in message 114.
                boolean removed = this.engine.scanCallback.removeJunkItem(msg.arg1, (BaseJunkBean)msg.obj);
                if(removed) {
                    ;
                }
                break;
            case 114:
                this.engine.scanCallback.addJunkItem(msg.arg1, (BaseJunkBean)msg.obj);
                break;
            case 119:
                this.engine.scanCallback.onMediaScanFinished();
                if(this.engine.scanCallback.isAllScanFinished() && !this.engine.scanFinishHandled) {
                    this.engine.notifyAllScanFinished();
                }
                break;
            case 120:
                NLog.i(JunkEngineImpl.TAG,"MSG_HANDLER_SYS_CACHE_SCAN_STATUS");
                this.engine.scanCallback.onScanStatusChanged(JunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE, (String) msg.obj);
                break;
            case 121:
                NLog.i(JunkEngineImpl.TAG,"MSG_HANDLER_SYS_CACHE_SCAN_PROGRESS_STEP");
                // Each step advances the progress that message 122 started.
                this.engine.sysCacheProgress.step();
                break;
            case 122:
                NLog.i(JunkEngineImpl.TAG,"MSG_HANDLER_SYS_CACHE_SCAN_PROGRESS_START %d,%d", Integer.valueOf(msg.arg1), Integer.valueOf(this.engine.progressRange));
                // Starts over the engine's current progressRange, then sets the total step count
                // from msg.arg1; message 121 steps and message 4's finish follow.
                this.engine.sysCacheProgress.start(this.engine.progressRange, 1100, true);
                this.engine.sysCacheProgress.setTotalSteps(msg.arg1);
                break;
            case 124:
                // Batch clean report: each MediaFile in the list goes through onItemCleaned in
                // list order; an object that is not an ArrayList is ignored.
                if(msg.obj != null && msg.obj instanceof ArrayList) {
                    ArrayList mediaFiles = (ArrayList)msg.obj;
                    if(mediaFiles != null) {
                        Iterator iterator = mediaFiles.iterator();

                        while(iterator.hasNext()) {
                            MediaFile mediaFile = (MediaFile)iterator.next();
                            this.engine.onItemCleaned(mediaFile);
                        }
                    }
                }
                break;
            case 125:
                if(!this.engine.stopRequested) {
                    // Message 125 comes from ApkScanCallback event 10 and is separate from message
                    // 24, which goes to JunkEngineImpl.onFoundApk.
                    this.engine.scanCallback.onFoundApkItem((APKModel)msg.obj);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        boolean sent;
        synchronized(this.engine.handlerLock) {
            if(this.engine.handlerStopped) {
                sent = false;
            } else {
                sent = super.sendMessageAtTime(msg, uptimeMillis);
            }
        }
        return sent;
    }
}
