/*
 * Accounts for processes as they are cleaned. Each progress event carrying a ProcessModel adds its
 * memory size to scannedSize and advSize and recomputes progress against maxSize. It then
 * subtracts the size from processSize and junkSize, and from checkedProcessSize and checkedSize
 * when checked, before posting a snapshot and the model. The finish event sets scanDone and, under
 * statusLock, moves the engine to CLEANING once, if it is scanning and no status was set yet.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.boost.engine.clean.ProcessCleanListener;
import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;

class ProcessCleanCallback implements ProcessCleanListener {
	
	final JunkEngineWrapper engine;
	
	ProcessCleanCallback(JunkEngineWrapper engine){
		this.engine = engine;
	}
	
	@Override
	public void onStart(int nType) {
		
	}
	
	@Override
	public void onProgress(int nType, Object object) {
		if (null == engine.callbacks 
				|| null == object){
			return;
		}
		
		// Any non-null progress object is cast to ProcessModel; an object of another type would
		// throw ClassCastException here.
		ProcessModel model = (ProcessModel)object;
		if (null != model){
			long scannedSize = model.getMemorySize();
			

			engine.handler.sendMessage(
					engine.handler.obtainMessage(22, 0, 0, Long.valueOf(scannedSize))
					);
			
			long cleanedSize = engine.scannedSize.addAndGet(scannedSize);

			// A non-positive maxSize is taken from the first cleaned size, or set to 1 if that is
			// 0; for example, a first process of 300 bytes sets maxSize to 300 and progress to
			// (100 * 300) / 300 = 100.
			if (engine.maxSize <= 0){
				engine.maxSize = cleanedSize; // Flag the max size
				
				if (0 == cleanedSize) {
					engine.maxSize = 1;
				}
			}
			
			engine.progress.set((int)((100L * cleanedSize)/engine.maxSize));
			
			// Negative delta to take the cleaned item off the totals
			long removedSize = -1L * scannedSize;

			// advSize grows by the freed memory here while processSize and junkSize shrink by it.
			engine.advSize.addAndGet(scannedSize);
			if (model.isChecked()){
				engine.checkedProcessSize.addAndGet(removedSize);
				engine.checkedSize.addAndGet(removedSize);
			}
			
			engine.processSize.addAndGet(removedSize);
			engine.junkSize.addAndGet(removedSize);
			

			engine.handler.sendMessage(
					engine.handler.obtainMessage(1000000001, 0, 0, 
							engine.getResultFactory().obtain().build(engine.status,
								engine.progress.get(),
								engine.junkSize.get(),
								engine.checkedSize.get(),
								cleanedSize,
								engine.processSize.get(),
								engine.checkedProcessSize.get(),
								engine.advSize.get(),
								engine.cacheSize.get(), 
								engine.checkedCacheSize.get(),
								engine.cacheTotalSize.get()
							))
					);
			
			// The model is posted as message 16 after the snapshot, so totals arrive before the
			// item.
			engine.handler.sendMessage(engine.handler.obtainMessage(16, 0, 0, model));
		}
	}
	
	@Override
	public void onFinish(int nType, Object object) {
		// scanDone is written outside the lock, before the status check.
		engine.scanDone = true;

        // ProcessSizeListener.onFinish uses the same statusLock and statusSet, so only the first
        // of the two to arrive while scanning is true changes the status.
        synchronized (engine.statusLock){
            if (! engine.statusSet
                    && engine.scanning){
                engine.setStatus(JunkEngine.EM_ENGINE_STATUS.CLEANING);
                engine.statusSet = true;
            }
        }

	}

}
