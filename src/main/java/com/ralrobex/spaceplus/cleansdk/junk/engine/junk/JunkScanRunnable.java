/*
 * Builds and queues one junk scan on the engine. It resets the engine's scan state, then handles
 * each requested data type in one of two ways: it reuses a task from the request manager's cache
 * and gives it a completion callback, or it creates and initialises a new task and adds that
 * type's weight to engine.estimatedTotal. The system cache task and a cached system fixed-cache
 * task are queued as soon as they are resolved. The SD-card, APK, leftover, screenshot and
 * thumbnail tasks are queued afterwards in a fixed order, each followed by a markStep value. The
 * bus is then started, and a stop requested during setup is applied right after.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.Task;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.Analytics;
import com.ralrobex.spaceplus.cleansdk.junk.bus.PooledTaskBus;
import com.ralrobex.spaceplus.cleansdk.junk.bus.SimpleTaskBus;
import com.ralrobex.spaceplus.cleansdk.junk.init.JunkSdkInit;
import com.ralrobex.spaceplus.cleansdk.junk.config.SwitchConfig;
import com.ralrobex.spaceplus.cleansdk.junk.settings.SettingsStore;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AppLeftoverScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ApkFileScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ExtraScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.RootCacheScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ScreenShotsCompressScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SdCardCacheScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.SysCacheScanTask;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ThumbnailScanTask;
import com.ralrobex.spaceplus.cleansdk.util.AppUtil;
import com.ralrobex.spaceplus.cleansdk.util.DirListCache;
import com.ralrobex.spaceplus.cleansdk.util.perf.PerformanceTracker;
import com.ralsadex.framework.log.NLog;

import space.meter.DataNode;

class JunkScanRunnable implements Runnable {
	/**
	 * Engine whose fields this runnable reads and overwrites; the callbacks created here reach its
	 * handler through this reference.
	 */
	final JunkEngineImpl engine;

	JunkScanRunnable(JunkEngineImpl engine){
		this.engine = engine;
	}

	@Override
	public void run() {

		engine.initScanState() ;
		PerformanceTracker.getInstance().reset() ;
		DirListCache.reset() ;

		// A new bus is built on every run: a pooled bus with 2 unless AppUtil.useSimpleTaskBus is
		// set.
		engine.taskBus = AppUtil.useSimpleTaskBus ? new SimpleTaskBus( ) : new PooledTaskBus(2) ;

		// The previous result and the completed flag are cleared, and the request manager is
		// reset, before isRequested and getCachedTask are consulted below.
		engine.cachedResult = null  ;
		engine.scanCompleted = false;
		engine.requestManager.reset() ;

		// This timeout is applied only to the system cache task and a cached system fixed-cache
		// task; every later task is queued with Integer.MAX_VALUE, which is also the default here.
		int std_time_out = SwitchConfig.getInt("junk_scan_flag_key", "junk_std_scan_time_out", Integer.MAX_VALUE) ;

		DataNode parent = JunkSdkInit.getDataNode();
		// Wraps engine.scanItems under the SDK data node. Its checked state comes from the default
		// flag and its expanded state is the negation of isNotAvailable; the SD-card and leftover
		// tasks are created from this wrapper.
		SelectableItemWrapper selectableItemWrapper = new SelectableItemWrapper(engine.scanItems);
		selectableItemWrapper.setValue(parent);
		boolean dfaultFlag = SettingsStore.getInstance(SpaceApplication.getInstance()).getDefaultFlag();
		boolean check =   !SettingsStore.getInstance(SpaceApplication.getInstance()).isNotAvailable();
		selectableItemWrapper.setChecked(dfaultFlag);
		selectableItemWrapper.setExpanded(check) ;

		// Root cache is considered only when the config switch is on and the API level is below
		// 21.
		boolean isNeedShowRootCleanItem = SwitchConfig.getBoolean("junk_scan_flag_key", "junk_scan_root_cache_scan", false) &&
			Build.VERSION.SDK_INT < 21;

		Analytics.getInstance().start();

		Task sysFixedCacheScanTask = null;
		Task thumbnailScanTask = null;
		Task sdCacheEffectiveTask = null;

		//系统缓存扫描
		if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.SYSCACHE) && !JunkEngineImpl.skipSysCacheScan()) {
			// A cached task gets CacheDataScanCallback so its events reach the engine handler; a
			// new task is set up by the engine and adds 1100 to the estimate.
			Task sysCacheTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.SYSCACHE, engine.getScanContext(), null);
			if (sysCacheTask == null) {
				sysCacheTask = new SysCacheScanTask();
				engine.initSysCacheTask((SysCacheScanTask) sysCacheTask);
				engine.estimatedTotal += 1100;
			} else {
				sysCacheTask.setEventListener(new CacheDataScanCallback(this));
			}
			engine.taskBus.addTask(sysCacheTask,std_time_out);
			engine.requestManager.markStep(0x01);

			NLog.i(JunkEngineImpl.TAG, "push--SysCacheScanTask--start--push");
		}

		// 系统白名单（新建的任务不单独启动，交给安装包扫描任务）
		if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE) ) {
			// A new ExtraScanTask is not queued here; it is only handed to the APK task below
			// through setSysFixedCacheTask. A cached task is queued at once with
			// SysFixedCacheFinishCallback.
			sysFixedCacheScanTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE, engine.getScanContext(), null);
			if (sysFixedCacheScanTask == null) {
				sysFixedCacheScanTask = new ExtraScanTask();
				engine.initSysFixedCacheTask((ExtraScanTask)sysFixedCacheScanTask);
			}else{
				sysFixedCacheScanTask.setEventListener(new SysFixedCacheFinishCallback(this));
				engine.taskBus.addTask(sysFixedCacheScanTask , std_time_out);
				engine.requestManager.markStep(256) ;
			}
		}

		// ROOT 缓存
		boolean bPush = false ;
		// bPush records that root cache was requested and allowed, and isRootInit records that the
		// root task was newly created. The root task is stored on engine.rootCacheTask and is not
		// added to the bus in this method.
		boolean isRootInit = false ;
		if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.ROOTCACHE) && (isNeedShowRootCleanItem)) {
			engine.rootCacheTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.ROOTCACHE, engine.getScanContext(), null);
			if (engine.rootCacheTask == null) {
				engine.rootCacheTask = new RootCacheScanTask();
				engine.initRootCacheTask((RootCacheScanTask) engine.rootCacheTask);
				isRootInit = true ;
			} else {
				engine.rootCacheTask.setEventListener(new RootCacheFinishCallback(this));
			}
			bPush = true;
		}

		Task sdCacheScanTask = null;
		Task deleteListTask = null;
		AppLeftoverScanTask appLeftOverTask = null;
		Task screenShotsCompressTask = null;
		Task apkScanTask = null;
		if (engine.scanSdCard) {
			// 1. SD 卡
			boolean isSDPush ;
			PackageInfo pkgInfo = null;
			if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.SDCACHE)) {
				// pkgInfo stays null when the target name is empty, the installed list is null or
				// nothing matches; it is passed to both the cache lookup and
				// configSdCardCacheTask.
				String app = engine.requestManager.getTargetPackageName();
				if (!TextUtils.isEmpty(app) && null != engine.installedPackages) {
					for (PackageInfo packageInfo : engine.installedPackages) {
						if (null != packageInfo
							&& app.equals(packageInfo.packageName)) {
							pkgInfo = packageInfo;
							break;
						}
					}
				}
				sdCacheEffectiveTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.SDCACHE, engine.getScanContext(), null, pkgInfo);
				// 新建了 ROOT 缓存任务时，不复用已缓存的 SD 卡结果
				if ((sdCacheEffectiveTask != null) && (!bPush || !isRootInit) ) {
					isSDPush = false;
				} else  {
					engine.estimatedTotal += 3600;
					sdCacheScanTask = engine.createSdCardCacheTask(selectableItemWrapper);
					isSDPush = true;
					sdCacheEffectiveTask = null;
				}
			} else if (isRootInit) {
				sdCacheScanTask = engine.createSdCardCacheTask(selectableItemWrapper);
				isSDPush = true;
			} else {
				isSDPush = false;
			}

			if (sdCacheScanTask != null) {
				// Only a newly built SD task is configured, and isSDPush is true on both paths
				// that build one.
				engine.configSdCardCacheTask((SdCardCacheScanTask) sdCacheScanTask, isSDPush, false, null, true, pkgInfo);
			}

			// 无用缩略图
			if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL)) {
				thumbnailScanTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, engine.getScanContext(), null);
				// A new thumbnail task adds 800; a cached one gets UselessThumbnailCallback.
				if (thumbnailScanTask == null) {
					engine.estimatedTotal += 800 ;
					ThumbnailScanTask uselessThumbnailTask = new ThumbnailScanTask();
					engine.initThumbnailTask(uselessThumbnailTask);
					thumbnailScanTask = uselessThumbnailTask;
				} else {
					thumbnailScanTask.setEventListener(new UselessThumbnailCallback(this));
				}
			}

			// 遗留碎片垃圾清理
			if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.APPLEFTOVER)) {
				deleteListTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.APPLEFTOVER, engine.getScanContext(), null);
				// With no cached leftover result, a leftover task is created disabled, adds 2600,
				// and sets isSDPush so the mask below gets extra bits.
				if (deleteListTask == null) {
					isSDPush = true;

					if (null == deleteListTask) {
						appLeftOverTask = (AppLeftoverScanTask) engine
							.createAppLeftoverTask(selectableItemWrapper);
						engine.initAppLeftoverTask(appLeftOverTask,
							null, true);
					}
					appLeftOverTask.setEnabled(false);
					engine.estimatedTotal += 2600;
				}
			}

			// 新建的遗留残渣任务附加扫描标记
			if (isSDPush && appLeftOverTask != null ) {
				// 0x2900 is ORed into the leftover task's existing mask, keeping the bits it
				// already had.
				int _flag = appLeftOverTask.getScanMask();
				if (isSDPush) {
					_flag |= 0x2900;
				}
				appLeftOverTask.setScanMask(_flag);
			}

			// 通用广告清理
			if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.ADVERTISEMENT)) {
				// deleteListTask is passed to the cache lookup. Without a cached advertisement
				// result, the leftover task is created if needed and gets ADVERTISEMENT as an
				// extra data type (+800). Otherwise the cached task becomes deleteListTask if none
				// was found yet, so it is later attached to the leftover task or queued in its
				// place.
				Task advertisementScanTask = engine.requestManager.getCachedTask(
					EM_JUNK_DATA_TYPE.ADVERTISEMENT, engine.getScanContext(),deleteListTask);
				if (advertisementScanTask == null) {
					if (appLeftOverTask == null) {
						appLeftOverTask = (AppLeftoverScanTask) engine.createAppLeftoverTask(
							selectableItemWrapper);
						engine.initAppLeftoverTask(appLeftOverTask,
							null, true);
					}
					engine.addLeftoverDataType(appLeftOverTask,
						EM_JUNK_DATA_TYPE.ADVERTISEMENT);
					engine.estimatedTotal += 800;
				} else if (null == deleteListTask) {
					deleteListTask = advertisementScanTask;
				}
			}

			// 自动缓存垃圾清理
			boolean isNewInstance = false;
			// Same pattern for temporary folders (+1900), but a new instance also sets
			// isNewInstance, which forces a new APK task below.
			if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.TEMPFOLDER)) {
				Task autoCleaningTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.TEMPFOLDER,
						engine.getScanContext(), deleteListTask);
				if (autoCleaningTask == null) {
					isNewInstance = true;
					if (appLeftOverTask == null) {
						appLeftOverTask = (AppLeftoverScanTask) engine
								.createAppLeftoverTask(selectableItemWrapper);
						engine.initAppLeftoverTask(appLeftOverTask, null, true);
					}
					engine.estimatedTotal += 1900;
				} else if (null == deleteListTask) {
					deleteListTask = autoCleaningTask;
				}
			}

			// 截屏图片压缩
			if (engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS)) {
				screenShotsCompressTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS, engine.getScanContext(), null);
				// A new screenshot task adds 300; a cached one gets ScreenshotCompressCallback.
				if (screenShotsCompressTask == null) {
					engine.estimatedTotal += 300;
					screenShotsCompressTask = new ScreenShotsCompressScanTask();
					engine.initScreenShotsCompressTask((ScreenShotsCompressScanTask) screenShotsCompressTask);
				} else {
					screenShotsCompressTask.setEventListener(new ScreenshotCompressCallback(this));
				}
			}

			// 处理安装包信息
			boolean hasExtraTask = (sysFixedCacheScanTask != null) && (sysFixedCacheScanTask instanceof ExtraScanTask);
			boolean isParseApkTask = engine.requestManager.isRequested(EM_JUNK_DATA_TYPE.APKFILE);

			if ( isParseApkTask || isNewInstance || hasExtraTask) {
				apkScanTask = engine.requestManager.getCachedTask(EM_JUNK_DATA_TYPE.APKFILE, engine.getScanContext(), null);
				// A cached APK task is reused only when the temp-folder scan was not rebuilt.
				// Otherwise a new ApkFileScanTask is made, adding the two APK estimates plus 2000.
				if (apkScanTask != null && !isNewInstance) {
					apkScanTask.setEventListener(new ApkFileCallback(this));
				} else {
					engine.estimatedTotal += JunkEngineImpl.APK_PARSE_TASK_ESTIMATE + 2000 + JunkEngineImpl.APK_PATH_PARSE_TASK_ESTIMATE;
					ApkFileScanTask apkFileScanTask = new ApkFileScanTask();
					if (hasExtraTask) {
						apkFileScanTask.setSysFixedCacheTask((ExtraScanTask)sysFixedCacheScanTask);
					}
					engine.initApkFileTask(apkFileScanTask, isNewInstance);
					//判断是否需要调起已安装的APK扫描，根据是否请求了APKFILE来判断。
					apkFileScanTask.setParseInstalledApk(isParseApkTask && apkScanTask == null);
					if (apkScanTask != null) {
						apkFileScanTask.attachCachedTask(apkScanTask);
						apkScanTask = apkFileScanTask;
					} else {
						apkScanTask = apkFileScanTask;
					}
				}
			}
		}

		// !!! 下面按顺序启动 ！！！
		if (sdCacheScanTask != null) {
			if (sdCacheEffectiveTask != null) {
				((SdCardCacheScanTask) sdCacheScanTask)
						.attachCachedTask(sdCacheEffectiveTask);
			}
			engine.taskBus.addTask(sdCacheScanTask , Integer.MAX_VALUE);
			engine.requestManager.markStep(2);
			NLog.i(JunkEngineImpl.TAG, "push--SdCardCacheScanTask0--start");
		} else if (sdCacheEffectiveTask != null) {
			sdCacheEffectiveTask.setEventListener(new SdCacheCallback(this));
			engine.taskBus.addTask(sdCacheEffectiveTask, Integer.MAX_VALUE);
			engine.requestManager.markStep(2);
		}
		if (apkScanTask != null) {
			engine.taskBus.addTask(apkScanTask, Integer.MAX_VALUE);
			engine.requestManager.markStep(8);
		}
		if (appLeftOverTask != null) {
			// The leftover task absorbs deleteListTask by attachment; only when there is no
			// leftover task is deleteListTask queued itself, with ScanCompleteCallback.
			if (deleteListTask != null) {
				appLeftOverTask
						.attachCachedTask(deleteListTask);
			}
			engine.taskBus.addTask(appLeftOverTask,
				Integer.MAX_VALUE);
			engine.requestManager.markStep(4);
		} else if (deleteListTask != null) {
			deleteListTask.setEventListener(new ScanCompleteCallback(
					this));
			engine.taskBus.addTask(deleteListTask,
				Integer.MAX_VALUE);
			engine.requestManager.markStep(4);
		}

		if (screenShotsCompressTask != null) {
			engine.taskBus.addTask(screenShotsCompressTask,
				Integer.MAX_VALUE);
			engine.requestManager.markStep(32768);
		}
		if (thumbnailScanTask != null) {
			engine.taskBus.addTask(thumbnailScanTask,
				Integer.MAX_VALUE);
			engine.requestManager.markStep(32);

		}
		NLog.i( JunkEngineImpl.TAG,"总进度:::%s", engine.estimatedTotal);

		// The engine registers its completion listener on the bus before the bus is started.
		engine.addTaskCompleteListener(engine.taskBus);

		engine.taskBus.start();

		// A stop requested while tasks were being set up is applied only after the bus has
		// started.
		if (engine.stopRequested) {
			NLog.d(JunkEngineImpl.TAG, "-->:: mStopFlag true");
			engine.stopScan();
		}
	}
}
