/*
 * Delivers already-scanned junk bean lists into a JunkEngineImpl. Lists are queued per data type
 * through the constructor and addData. start then walks the queued pairs in order: it stores each
 * list on the engine's data set for that type, sends a listener event for each path found in the
 * beans, and appends the beans to the engine's matching per-type list. SDCACHE can be narrowed to
 * a single package. One final event with a null payload follows the loop.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.util.ArrayList;
import java.util.List;

class CacheDataScanTask  extends AbstractTask {
	/**
	 * Engine whose dataSets map and per-type result lists start reads and appends to; the task
	 * keeps no results of its own.
	 */
	final JunkEngineImpl engine;
	/**
	 * Queue of type/list pairs in the order they were added; start and getName both walk it in
	 * this order, and the same type may appear more than once.
	 */
	private List<Pair<EM_JUNK_DATA_TYPE, ArrayList<BaseJunkBean>>> dataList = new ArrayList<Pair<EM_JUNK_DATA_TYPE,ArrayList<BaseJunkBean>>> ();
	/**
	 * When non-null, start keeps only the SDCACHE beans that belong to this package; it must be
	 * set before start runs to take effect.
	 */
	private PackageInfo  packageInfo = null;
	public CacheDataScanTask(JunkEngineImpl engine, EM_JUNK_DATA_TYPE type, ArrayList<BaseJunkBean> list) {
		this.engine = engine;
		addData(type, list);
	}
	/**
	 * Sends one event with code 1 for each path a bean carries. A CacheInfo falls back to its
	 * package name when its file path is empty. An SDcardRubbishResult sends one event per path,
	 * or its directory path when the list is null or empty. Beans of any other class send nothing.
	 */
	private void reportBean(BaseJunkBean bean) {
		if (bean == null || null == eventListener) {
			return;
		}
		if (bean instanceof CacheInfo) {
			CacheInfo cacheinfo = (CacheInfo)bean;
			String filepath = cacheinfo.getFilePath();
			if (!TextUtils.isEmpty(filepath)) {
				// 扫描到文件
				eventListener.onEvent(1, 0, 0, filepath);
			} else {
				eventListener.onEvent(1, 0, 0, cacheinfo.getPackageName());
			}
		} else if (bean instanceof RootCacheInfo) {
			RootCacheInfo cacheinfo = (RootCacheInfo)bean;
			// 扫描到文件
			eventListener.onEvent(1, 0, 0, cacheinfo.getPath());
		} else if (bean instanceof SDcardRubbishResult) {
			SDcardRubbishResult cacheinfo = (SDcardRubbishResult)bean;
			List<String> paths = cacheinfo.getPathList();
			if (null != paths && !paths.isEmpty()) {
				for (String path : paths) {
					// 扫描到文件
					eventListener.onEvent(1, 0, 0, path);
				}
			} else {
				// 扫描到目录
				eventListener.onEvent(1, 0, 0, cacheinfo.getStrDirPath());
			}
		} else if (bean instanceof APKModel) {
			APKModel  apkModel = (APKModel)bean;
			eventListener.onEvent(1, 0, 0, apkModel.getPath());
		} else if (bean instanceof MediaFile) {
			MediaFile file = (MediaFile)bean;
			eventListener.onEvent(1, 0, 0, file.getPath());
		}
	}
	
	/**
	 * Null or empty lists send no events.
	 */
	private void reportBeans(ArrayList<BaseJunkBean> list) {
		if (null == list || list.isEmpty()) {
			return;
		}
		
		for (BaseJunkBean bean : list) {
			reportBean(bean);
		}
	}

	@Override
	public String getName() {
		StringBuilder sb = new StringBuilder("CacheDataScanTask");
		for (Pair<EM_JUNK_DATA_TYPE, ArrayList<BaseJunkBean> > p : dataList) {
			sb.append('_');
			sb.append(p.first);
		}
		return sb.toString();
	}
	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}
	public void addData(EM_JUNK_DATA_TYPE type, ArrayList<BaseJunkBean> list) {
		// The assert only runs when assertions are enabled; a null list that slips through is
		// skipped later by start.
		assert(list != null);
		dataList.add(Pair.create(type, list));
	}
	@Override
	public boolean start(TaskControl control) {
		for (Pair<EM_JUNK_DATA_TYPE, ArrayList<BaseJunkBean> > p : dataList) {
			EM_JUNK_DATA_TYPE type = p.first;
			ArrayList<BaseJunkBean> list = p.second;
			JunkDataSet  data = engine.dataSets.get(type);
			if (null == data || null == list) {
				continue;
			}
			
			// Replaces, rather than merges with, whatever list the data set held for this type.
			data.beans = list;
			
			// Events go out for every bean before the SDCACHE package filter below, so the
			// listener also sees beans that are then dropped.
			reportBeans(list);
			
		    switch (type) {
		    case SYSCACHE:
		    	engine.sysCacheList.ensureCapacity(list.size());  // 系统缓存
		    	engine.sysCacheList.addAll(list);
				break;

		    case SYSFIXEDCACHE:
		        engine.sysFixedCacheList.ensureCapacity(list.size());
		    	engine.sysFixedCacheList.addAll(list);
				break;

		    case ROOTCACHE:
		        engine.rootCacheList.ensureCapacity(list.size());
		    	engine.rootCacheList.addAll(list);
				break;

		    case SDCACHE:
		    	// Without a package filter, the whole list is appended.
		    	if (null == packageInfo) {
		           engine.sdCacheList.ensureCapacity(list.size());
		    	   engine.sdCacheList.addAll(list);
		    	} else {
		    	  // 只保留指定包名的数据
		    	  for (BaseJunkBean bean : list) {
		    		// Null beans, non-CacheInfo beans and beans with an empty package name are
		    		// dropped; only exact matches on packageInfo.packageName are kept.
		    		if (null == bean) continue;
		    		if (!(bean instanceof CacheInfo)) continue;
		    		CacheInfo  cacheinfo = (CacheInfo)bean;
		    		String  packname = cacheinfo.getPackageName();
		    		if (TextUtils.isEmpty(packname)) continue;
		    		if (packname.equals(packageInfo.packageName)) {
		    			engine.sdCacheList.add(bean);
		    		}
		    	  }
		    	}
		        break;

		    case SDCACHE_ADV:
		    	engine.sdCacheAdvList.ensureCapacity(list.size());
		    	engine.sdCacheAdvList.addAll(list);
				break;

		    case ADVERTISEMENT:
		        engine.advertisementList.ensureCapacity(list.size());
		    	engine.advertisementList.addAll(list);
				break;

		    case TEMPFOLDER:        // 临时文件
		    	engine.tempFolderList.ensureCapacity(list.size());
		    	engine.tempFolderList.addAll(list);
				break;

		    case TEMPFOLDER_ADV: 
		    	engine.tempFolderAdvList.ensureCapacity(list.size());
		    	 engine.tempFolderAdvList.addAll(list);
				break;

		    case BIGFILE:
		        engine.bigFileList.ensureCapacity(list.size());  // 大文件
		    	engine.bigFileList.addAll(list);
				break;

		    case APPLEFTOVER: 
		    	engine.appLeftoverList.ensureCapacity(list.size()); // 卸载残余
		    	engine.appLeftoverList.addAll(list);
				break;

		    case APPLEFTOVER_ADV:
		    	engine.appLeftoverAdvList.ensureCapacity(list.size());  // 卸载残余
		    	engine.appLeftoverAdvList.addAll(list);
				break;

		    case APKFILE: 
		    	engine.apkFileList.ensureCapacity(list.size());   // APK文件
		    	engine.apkFileList.addAll(list);
				break;

		    case USELESSTHUMBNAIL:
		    	engine.thumbnailList.ensureCapacity(list.size());
		    	engine.thumbnailList.addAll(list);
				break;

		    case MYPHOTO:
		    	engine.photoList.addAll(list);
		    	break;
		    	
		    case MYAUDIO:		
		    	// Each item is cast to MediaFile, so a non-null item of another class throws
		    	// ClassCastException here; null items pass the cast and are added.
		    	engine.audioList.ensureCapacity(engine.audioList.size()+list.size());
		    	for (BaseJunkBean item : list) {
		    		engine.audioList.add((MediaFile)item);
		    	}
		    	break;
		    case CALCFOLDER:
		    	// Only the first bean is read, and it must be a CacheInfo; the two folder-info
		    	// results overwrite the engine's previous primary and secondary values.
		    	if (!list.isEmpty()) {
		    		CacheInfo item = (CacheInfo)list.get(0);
		    		engine.primaryCalcFolderInfo =   item.getCalcFolderInfo(9);
		    		engine.secondaryCalcFolderInfo = item.getCalcFolderInfo(10);
		    	}
		    	break;
		    case VIDEO_OFF: 
		    	engine.videoOffList.ensureCapacity(list.size());
		    	engine.videoOffList.addAll(list);
				break;
			default:
				break;
		    }
		}
		
		// Sent once after all pairs are processed, even when every pair was skipped.
		if (null != eventListener) {
			eventListener.onEvent(0, 0, 0, null);
		}
		return false;
	}
	

};
