/*
 * Tracks cache scan results. Unlike the other scan callbacks, it also feeds the cache-specific
 * totals cacheSize and checkedCacheSize alongside junkSize and checkedSize. Each found size
 * produces a snapshot, and each scanned item name produces message 153. At scan end, cacheItems is
 * stored and message 4 is posted; while still running, the items are also appended and their size
 * is posted.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;
import com.ralsadex.framework.log.NLog;

class CacheScanCallback extends DefaultJunkCallback {

	private final String tag = CacheScanCallback.class.getSimpleName();
	final JunkEngineWrapper engine;
	
	CacheScanCallback(JunkEngineWrapper engine){
		this.engine = engine;
	}
	
	@Override
	public void onFoundItemSize(long nSize, boolean bChecked) {
        super.onFoundItemSize(nSize, bChecked);
		NLog.i(tag, " onFoundItemSize nsize %d", nSize);
		if (null != engine.callbacks){
			// Overall and cache totals grow by the same amount: a checked 4096-byte item raises
			// junkSize, cacheSize, checkedSize and checkedCacheSize by 4096 each, and
			// EngineItemListener subtracts from the same four when a SYSCACHE bean is cleaned.
			engine.junkSize.addAndGet(nSize);
			engine.cacheSize.addAndGet(nSize);
			if (bChecked){
				engine.checkedSize.addAndGet(nSize);
				engine.checkedCacheSize.addAndGet(nSize);
				engine.handler.sendMessage(engine.handler.obtainMessage(35, 0, 0, Long.valueOf(nSize)));
			}
			
			engine.handler.sendMessage(engine.handler.obtainMessage(1000000001, 0, 0, 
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
						)));
		}
		
	}

	@Override
	public void onScanEnd(JunkRequest req, JunkScanResult result) {
		NLog.i(tag, " onScanEnd getDataList ");
		// cacheItems is replaced even when no listener is attached.
		engine.cacheItems = result.getJunkItems();
		if (null != engine.callbacks){

			engine.handler.sendMessage(engine.handler.obtainMessage(4, 0, 0, null));
			
			if (this.running){
				engine.appendItems(engine.cacheItems);
				engine.handler.sendMessage(engine.handler.obtainMessage(35, 0, 0, Long.valueOf(engine.sizeOf(engine.cacheItems, 1))));
			}
		}

	}

    @Override
    public void onScanItem(String strItemName) {
        super.onScanItem(strItemName);
		NLog.i(tag, " onScanningItem strItemName %s", strItemName);
        if (null != engine.callbacks) {
        	
        	engine.handler.sendMessage(engine.handler.obtainMessage(153, 0, 0, strItemName)); 
        }
    }

}
