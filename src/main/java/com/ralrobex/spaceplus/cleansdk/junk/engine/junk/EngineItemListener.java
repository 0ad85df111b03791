/*
 * Turns per-item clean events into updates of the engine's shared totals. Each cleaned bean's size
 * is added to scannedSize, which drives progress against maxSize. The same size is subtracted from
 * junkSize, from checkedSize when checked, and from the cache totals for SYSCACHE beans. A
 * snapshot and then the bean itself are posted to listeners. Found paths are forwarded as message
 * 81.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.scan.JunkScanListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.VideoOfflineResult;

class EngineItemListener implements JunkScanListener{
	
	final JunkEngineWrapper engine;
	
	EngineItemListener(JunkEngineWrapper engine){
		this.engine = engine;
	}
	
	@Override
	public void onProgress(int progress) {
		if (null != engine.callbacks){
			// Kept for the next result snapshot, as the scan's own progress is.
			engine.progress.set(progress);
		}
	}
	
	@Override
	public void onPathFound(String path) {
		if (null != engine.callbacks){
			engine.handler.sendMessage(engine.handler.obtainMessage(81, 0, 0, path));
		}
	}
	
	@Override
	public void onSizeAdded(JunkRequest.EM_JUNK_DATA_TYPE type, long sizeDelta) {
		// unused yet
	}
	
	@Override
	public void onJunkFound(BaseJunkBean bean) {
		if (null == engine.callbacks 
				|| null == bean){
			return;
		}

		long junkSize = bean.getSize();

		// Message 22 carries the raw item size before any total is changed.
		engine.handler.sendMessage(
				engine.handler.obtainMessage(22, 0, 0, Long.valueOf(junkSize))
				);

		long cleanedSize = engine.scannedSize.addAndGet(junkSize);

		// maxSize is fixed from the first cleaned size when not yet positive, and forced to 1 if
		// that size is 0, so the division below never divides by zero.
		if (engine.maxSize <= 0){
			engine.maxSize = cleanedSize; // Flag the max size

			if (0 == cleanedSize) {
				engine.maxSize = 1;
			}
		}

		// The product is formed in long before the cast; for example, maxSize 200 and cleanedSize
		// 50 give (100 * 50) / 200 = 25.
		engine.progress.set((int)((100L * cleanedSize)/engine.maxSize));

		// Negative delta to take the cleaned item off the totals
		long removedSize = junkSize * -1;

		switch (bean.getJunkDataType()) {
			case SYSCACHE:
				// Only SYSCACHE beans touch cacheTotalSize, which grows by the cleaned size while
				// cacheSize shrinks by it.
				engine.cacheTotalSize.addAndGet(junkSize);
				if (bean.isCheck()){ engine.checkedCacheSize.addAndGet(removedSize); }
				engine.cacheSize.addAndGet(removedSize);
				break;
			default:
				break;
		}

		if (bean.isCheck()){ engine.checkedSize.addAndGet(removedSize); }
		engine.junkSize.addAndGet(removedSize);
		// Only VideoOfflineResult beans clamp junkSize and checkedSize at 0 after the subtraction;
		// other bean types leave them as computed.
		if (bean instanceof VideoOfflineResult) {
			if (engine.junkSize.get() < 0) {
				engine.junkSize.set(0);
			}
			if (engine.checkedSize.get() < 0) {
				engine.checkedSize.set(0);
			}
		}


		// The local cleanedSize, not a new read of scannedSize, goes into the snapshot, so it
		// matches the value used for progress.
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

		// The bean is posted as message 16 after the snapshot, so listeners on the handler's
		// looper see the updated totals first.
		engine.handler.sendMessage(engine.handler.obtainMessage(16, 0, 0, bean));
	}
	
}
