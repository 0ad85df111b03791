/*
 * Registers one MessageCallback with the engine and gives it the current totals right away, so a
 * listener that joins mid-scan starts from the running figures. When the engine status is 2 or 4,
 * the snapshot is deferred to a ResultDispatchTask posted on the main looper. Otherwise a builder
 * is filled, delivered synchronously as message 1000000001 and recycled.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.os.Handler;

import java.util.ArrayList;

class AddListenerTask implements Runnable{
	
	final JunkEngineWrapper engine;
	final MessageCallback callback;
	
	AddListenerTask(JunkEngineWrapper engine,  MessageCallback callback) {
		this.engine = engine;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The list is created lazily, so the first listener added also allocates it; the scan
		// callbacks test callbacks for null before counting or posting anything.
		if (null == engine.callbacks) {
			engine.callbacks = new ArrayList<MessageCallback>();
		}

		if (engine.callbacks.add(callback)){

			if (2 == engine.status
					|| 4 == engine.status){

				// Deliver the summary later on the main looper
				new Handler(engine.context.getMainLooper()).post(new ResultDispatchTask(this));

				return;
			}

			// This builder bypasses the handler and goes straight to the callback, so it is
			// recycled here as soon as the call returns and must not be kept by the callback.
			JunkMessageBuilder builder = engine.getResultFactory().obtain();

			callback.callbackMessage(1000000001, 0, 0,
					builder.build(engine.status,
							// progress
							engine.progress.get(),
							// junk size
							engine.junkSize.get(),
							// checked size
							engine.checkedSize.get(),

							engine.scannedSize.get(),

							engine.processSize.get(),  engine.checkedProcessSize.get(),
							engine.advSize.get(),
							engine.cacheSize.get(), engine.checkedCacheSize.get(), engine.cacheTotalSize.get()
					));

			engine.getResultFactory().recycle(builder);
		}
	}
}
