/*
 * Handles events from app-leftover scans of two kinds: APPLEFTOVER_ADV requests and all other
 * request types. Found sizes are added to junkSize, and to checkedSize when checked, and each is
 * echoed as a snapshot. At scan end, the request type decides whether the items go to
 * appLeftoverAdvItems or appLeftoverItems. The same choice selects which list is appended and
 * whose size is posted as message 35.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;
import com.ralsadex.framework.log.NLog;

import java.util.List;

class AppLeftoverScanCallback extends DefaultJunkCallback {
	
	final JunkEngineWrapper engine;
	
	AppLeftoverScanCallback(JunkEngineWrapper engine){
		this.engine = engine;
	}
	
	@Override
	public void onFoundItemSize(long nSize, boolean bChecked){
        super.onFoundItemSize(nSize, bChecked);
		// With no listener list, nothing is counted and no messages are sent.
		if (null != engine.callbacks){
			engine.junkSize.addAndGet(nSize);
			
			if (bChecked){
				engine.checkedSize.addAndGet(nSize);			
				// Only checked items produce message 35, carrying the single item's size, for
				// example 2048 for a checked 2048-byte item.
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
		NLog.e(JunkEngineWrapper.TAG, "Rubbish任务扫描完成: ---->");
		// One callback class serves both request kinds, so the data type picks the engine field
		// that receives the items; the other field keeps its earlier value.
		if (req.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) {
			engine.appLeftoverAdvItems = result.getJunkItems();
        } else {
		engine.appLeftoverItems = result.getJunkItems();
			NLog.e(JunkEngineWrapper.TAG, "Rubbish任务扫描完成: ---->残留数据为: " + engine.appLeftoverItems);
        }
		if (null != engine.callbacks){
			
			// Message 27 is posted once per scan end, for either data type, before any items are
			// appended.
			engine.handler.sendMessage(engine.handler.obtainMessage(27, 0, 0, null));
			
			if (this.running){
				List items;
				if (req.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) {
					items = engine.appLeftoverAdvItems;
                } else {
					items = engine.appLeftoverItems;
                }
				engine.appendItems(items);
				// The size reported is what engine.sizeOf returns for the list just appended, not
				// a sum of the per-item messages sent earlier.
				engine.handler.sendMessage(engine.handler.obtainMessage(35, 0, 0, Long.valueOf(engine.sizeOf(items, 1))));
			}
		}

	}
	
	@Override
	public void onScanItem(String strItemName) {
        super.onScanItem(strItemName);
        if (null != engine.callbacks) {
        	
        	engine.handler.sendMessage(
        			engine.handler.obtainMessage(151, 0, 0, strItemName)
        		);
        }
    }

	
}
