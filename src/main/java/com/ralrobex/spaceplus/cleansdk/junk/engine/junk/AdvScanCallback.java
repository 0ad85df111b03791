/*
 * Feeds ad-folder scan events into the engine's shared atomic totals and forwards them to
 * listeners through the engine handler. Each found size is added to junkSize, and also to
 * checkedSize when checked, and is followed by a fresh result snapshot. At scan end the found
 * items are stored in advItems; if the callback is still running, they are also appended and their
 * size is reported. Nothing is counted or posted while the engine has no callback list.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;
import com.ralsadex.framework.log.NLog;

class AdvScanCallback extends DefaultJunkCallback {
	
	final JunkEngineWrapper engine;
	
	AdvScanCallback(JunkEngineWrapper engine){
		this.engine = engine;
	}
	
	@Override
	public void onFoundItemSize(long nSize, boolean bChecked){
		NLog.d("AdvScanRequestCallback", "JunkEngineWrapper AdvScanRequestCallback onFoundItemSize nSize = " + nSize + ",bChecked = " + bChecked);
        super.onFoundItemSize(nSize, bChecked);
		// Counting is skipped entirely while callbacks is null, so sizes found before any listener
		// exists never reach junkSize through this path.
		if (null != engine.callbacks){
					
			engine.junkSize.addAndGet(nSize);

            if (bChecked){
				engine.checkedSize.addAndGet(nSize);			

				// Message 35 carries only this item's size; the snapshot below carries the updated
				// totals.
				engine.handler.sendMessage(
					engine.handler.obtainMessage(35, 0, 0, Long.valueOf(nSize))
				);
			}
			
			// The builder is not recycled here; it travels as msg.obj and EngineHandler recycles
			// it after dispatching message 1000000001.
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
		// advItems is stored before the callbacks check, so the result is kept even with no
		// listener attached.
		engine.advItems = result.getJunkItems();
		NLog.e("AdvScanRequestCallback", "JunkEngineWrapper 广告扫描完成  mRubbishFileListForAdvFolders = " + engine.advItems);
		if (null != engine.callbacks){
			
			engine.handler.sendMessage(engine.handler.obtainMessage(26, 0, 0, null));

			// running comes from DefaultJunkCallback; when it is false the items stay stored but
			// are neither appended nor reported as message 35.
			if (this.running){
				engine.appendItems(engine.advItems);
				engine.handler.sendMessage(engine.handler.obtainMessage(35, 0, 0, Long.valueOf(engine.sizeOf(engine.advItems, 1))));
			}
		}

	}
	
	@Override
	public void onScanItem(String strItemName) {
        super.onScanItem(strItemName);
        NLog.d("AdvScanRequestCallback", "JunkEngineWrapper 正在扫描广告 strItemName = " + strItemName);
        if (null != engine.callbacks) {

        	engine.handler.sendMessage(
        			engine.handler.obtainMessage(152, 0, 0, strItemName)
        	);
        }
    }

}
