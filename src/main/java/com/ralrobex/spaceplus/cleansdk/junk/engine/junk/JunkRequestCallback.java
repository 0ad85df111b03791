/*
 * Handles the general junk scan. Found sizes update junkSize and checkedSize and each produces a
 * snapshot, and scanned item names are forwarded as message 154. At scan end, junkItems is stored
 * and message 25 is posted; the items are appended only while running, and their size is then
 * posted as message 35. Unlike the other scan callbacks, it sends no per-item message 35.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.DefaultJunkCallback;

class JunkRequestCallback extends DefaultJunkCallback {
	
	final JunkEngineWrapper engine;
	
	JunkRequestCallback(JunkEngineWrapper engine){
		this.engine = engine;
	}
	
	@Override
	public void onFoundItemSize(long nSize, boolean bChecked){
        super.onFoundItemSize(nSize, bChecked);
		if (null != engine.callbacks){
			// A size of -100 is kept out of both junkSize and checkedSize.
			if (nSize != -100) {
				engine.junkSize.addAndGet(nSize);
			}
			// The same -100 check guards checkedSize, so such a call still produces a snapshot but
			// leaves both totals unchanged.
			if (bChecked && nSize != -100){
				engine.checkedSize.addAndGet(nSize);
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
						))
				);
		}
		
	}

	@Override
	public void onScanEnd(final JunkRequest req, final JunkScanResult result)  {
		engine.junkItems = result.getJunkItems();
		if (null != engine.callbacks){

			engine.handler.sendMessage(engine.handler.obtainMessage(25, 0, 0, null));

			if (this.running){
				engine.appendItems(engine.junkItems);
			}

			// Message 35 with the list size is sent whether or not the callback is still running,
			// while appendItems above runs only when it is.
			engine.handler.sendMessage(engine.handler.obtainMessage(35, 0, 0,
					Long.valueOf(engine.sizeOf(engine.junkItems, 1))));
		}
	}

    @Override
    public void onScanItem(String strItemName) {
        super.onScanItem(strItemName);
        if (null != engine.callbacks) {

        	engine.handler.sendMessage(
        			engine.handler.obtainMessage(154, 0, 0, strItemName)
        		);
        }
    }

	
}
