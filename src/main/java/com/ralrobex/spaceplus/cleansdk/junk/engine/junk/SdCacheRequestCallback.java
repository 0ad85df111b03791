/*
 * Handles SD-card cache scans, both SDCACHE_ADV requests and all other request types. Found sizes
 * go into junkSize and checkedSize, with message 35 for checked items and a snapshot for each, and
 * scanned names go out as message 150. At scan end, the items are stored in sdCacheAdvItems or
 * sdCacheItems according to the data type, and message 5 is posted. While running, the matching
 * list is also appended and its size is posted.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;
import com.ralsadex.framework.log.NLog;

import java.util.List;

class SdCacheRequestCallback extends DefaultJunkCallback {

	final JunkEngineWrapper engine;

	SdCacheRequestCallback(JunkEngineWrapper engine){
		this.engine = engine;
	}

	@Override
	public void onFoundItemSize(long nSize, boolean bChecked){
        super.onFoundItemSize(nSize, bChecked);
        NLog.i(JunkEngineWrapper.TAG, "SdCacheScan"+"onFoundItemSize"+nSize);
		if (null != engine.callbacks){

			// Unlike CacheScanCallback, these sizes reach only the overall totals, not cacheSize
			// or checkedCacheSize.
			engine.junkSize.addAndGet(nSize);

			if (bChecked){
				engine.checkedSize.addAndGet(nSize);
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
	public void onScanEnd(final JunkRequest req, final JunkScanResult result) {
		// The request type picks which field is written; the other keeps whatever it held before.
		if (req.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
			engine.sdCacheAdvItems = result.getJunkItems();
        } else {
		engine.sdCacheItems = result.getJunkItems();
        }
		if (null != engine.callbacks){

			engine.handler.sendMessage(engine.handler.obtainMessage(5, 0, 0, null));

			// The same data-type test selects the list again, so the list appended is always the
			// one just stored.
			if (this.running){
				List items;
				if (req.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
					items = engine.sdCacheAdvItems;
                } else {
					items = engine.sdCacheItems;
                }
				engine.appendItems(items);
				engine.handler.sendMessage(engine.handler.obtainMessage(35, 0, 0, Long.valueOf(engine.sizeOf(items, 1))));
			}
		}
		// The result is logged whether or not a listener is attached.
		NLog.d(JunkEngineWrapper.TAG, "junk--engine--wrapper--result:" + (result !=null ? result.toString() : ""));
	}

	@Override
	public void onScanItem(String strItemName) {
        super.onScanItem(strItemName);
        NLog.i(JunkEngineWrapper.TAG, "SdCache"+"onScanningItem"+strItemName);
        if (null != engine.callbacks) {

        	engine.handler.sendMessage(
        			engine.handler.obtainMessage(150, 0, 0, strItemName)
        		);
        }
    }


}
