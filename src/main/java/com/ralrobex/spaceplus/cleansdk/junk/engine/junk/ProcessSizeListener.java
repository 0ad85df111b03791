/*
 * Follows the process scan that runs before cleaning. It reports each scanned package name, nudges
 * progress while scanning, and on finish fills processList and the process totals from the scan
 * result. On finish it also raises progress to 100, posts a snapshot and message 3, and, under
 * statusLock, sets the status to SCANNING once if none was set yet. Only events of type 1 are
 * acted on.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.os.SystemClock;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.engine.result.ProcessScanResult;
import com.ralrobex.spaceplus.cleansdk.boost.engine.scan.ScanListener;
import com.ralrobex.spaceplus.cleansdk.boost.memory.ProcessLevelUtil;
import com.ralrobex.spaceplus.cleansdk.boost.whitelist.WhiteListManager;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;

class ProcessSizeListener implements ScanListener {

	final JunkEngineWrapper engine;

	/**
	 * sentBytes grows by 1 MiB per progress event until it reaches maxBytes (5 MiB), so at most
	 * five steps are added, and only before scanDone is set.
	 */
	long sentBytes, maxBytes;
	/**
	 * Uptime in milliseconds of the last updateProgress(10, 100) call, used to space those calls
	 * out.
	 */
	long lastUpdate;
	
	ProcessSizeListener(JunkEngineWrapper engine){
		this.engine = engine;
		
		this.sentBytes = 0;
		this.maxBytes = 5242880; // 5M Bytes
		
	    
		this.lastUpdate = 0;
	}
	
	@Override
	public void onStart(int nType) {
		
	}

	@Override
	public void onProgress(int nType, Object object) {
		// Only type-1 events whose payload is a ProcessModel are handled; anything else is
		// ignored.
		if (1 == nType && null != object && (object instanceof ProcessModel)){
			ProcessModel dataModel = (ProcessModel)object;
			
			if (null != engine.callbacks){	
				
				engine.handler.sendMessage(
						engine.handler.obtainMessage(155, 0, 0, dataModel.getPkgName())
					);
				
				if (!engine.scanDone
						&& sentBytes < maxBytes){
					sentBytes += (1024 * 1024); // 1M Byte each time
				}
			}
			
			if (engine.scanning){
				
				long ms = SystemClock.uptimeMillis();

				// updateProgress(5, 100) runs on every event while progress is at most 55; between
				// 56 and 89, updateProgress(10, 100) runs only if more than 2 ms have passed since
				// the last such call; from 90 on, only onFinish moves progress.
				if (engine.progress.get() <= 55) {
					engine.updateProgress(5, 100);
				}else if ( engine.progress.get() < 90 && (ms-lastUpdate) > 2 ) {
					lastUpdate = ms;
					engine.updateProgress(10, 100);
				}
				
			}
			
		}
		
	}

	@Override
	public void onResult(int nType, Object object) {
		
	}

	@Override
	public void onFinish(int nType, Object object) {

		if (1 == nType){
			engine.scanDone = true; // Flag all scanning finished
			
			// Progress is pushed to 100 only while scanning and only if it is still below 100.
			if (engine.scanning
					&& engine.progress.get() < 100){
				
				engine.updateProgress(100, 100);
			}
			
			if (null != object && (object instanceof ProcessScanResult)){
				ProcessScanResult result = (ProcessScanResult)object;
				
				// processList is created lazily and then appended to, not replaced, so a second
				// finish adds to the existing list.
				if (null == engine.processList){
					engine.processList = new ArrayList<ProcessModel>();
				}
				
				for (ProcessModel model: result.getProcessList()){
					NLog.d(JunkEngineWrapper.TAG, model.toString());
					if (model.ignored){
						continue;
					}
					
					// The size is compared with 10.24 as a double, and since it fits in a long,
					// any size of 11 or more passes.
					if (!model.ignored && model.getMemorySize() > 10.24){
						// The white-list mark is looked up per package; with the test below, a
						// force-selected model always passes, and any other passes only if its
						// mark is not protected and is cleanable.
						int nWhiteMark = WhiteListManager.getInstance().getMark(model.getPkgName());
						// Skip protected or non-cleanable processes unless forced
						if (!model.isForceSelected()
								&& (model.isForceSelected()
									|| ProcessLevelUtil.isProtected(nWhiteMark)
									|| !ProcessLevelUtil.isCleanable(nWhiteMark))){
							continue;
						}

						// Each kept model adds its size to junkSize and processSize, and to the
						// checked totals when checked; ProcessCleanCallback later subtracts the
						// same amounts as that process is cleaned.
						long size = model.getMemorySize();

						engine.junkSize.addAndGet(size);
						engine.processSize.addAndGet(size);

						if (model.isChecked()){
							engine.checkedSize.addAndGet(size);
							engine.checkedProcessSize.addAndGet(size);
						}
						engine.processList.add(model);
					}
					
				}
			}
			
			
			// The snapshot is posted before message 3, so listeners have the final totals when
			// message 3 arrives.
			if (null != engine.callbacks){
				// Results
				engine.handler.sendMessage(
						engine.handler.obtainMessage(1000000001, 0, 0, 
								engine.getResultFactory().obtain().build(engine.status,
									engine.progress.get(), 
									engine.junkSize.get(), 
									engine.checkedSize.get(),
									engine.scannedSize.get(),
									engine.processSize.get(),
									engine.checkedProcessSize.get(),
									engine.advSize.get(),
									engine.cacheSize.get(), 
									engine.checkedCacheSize.get(),
									engine.cacheTotalSize.get()
								))
						);
				
				engine.handler.sendMessage(engine.handler.obtainMessage(3, 0, 0, null));
			}

            // This shares statusSet with ProcessCleanCallback.onFinish, so whichever finish runs
            // first while scanning decides between SCANNING and CLEANING.
            synchronized (engine.statusLock){
                if (! engine.statusSet
                        && engine.scanning){
                    engine.setStatus(JunkEngine.EM_ENGINE_STATUS.SCANNING);
                    engine.statusSet = true;
                }
            }
		}

	}

}
