/*
 * Runs on the main looper after AddListenerTask posts it, giving that task's callback a result
 * snapshot. When engine.state is 1, it first calls updateSummary with the current totals, passing
 * advEnabled && expanded as the flag, so the snapshot is read after that call. The builder goes
 * straight to the callback and is recycled right after.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

class ResultDispatchTask implements Runnable{
	final AddListenerTask parent;

	ResultDispatchTask(AddListenerTask parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		if (1 == parent.engine.state){
			parent.engine.updateSummary((parent.engine.advEnabled && parent.engine.expanded),
					parent.engine.junkSize, parent.engine.checkedSize,
					parent.engine.processSize, parent.engine.checkedProcessSize,
					parent.engine.cacheSize, parent.engine.checkedCacheSize);
		}
		JunkMessageBuilder builder = parent.engine.getResultFactory().obtain();

		parent.callback.callbackMessage(1000000001, 0, 0,
				builder.build(parent.engine.status,
						// progress
						parent.engine.progress.get(),
						// junk size
						parent.engine.junkSize.get(),
						// checked size
						parent.engine.checkedSize.get(),

						parent.engine.scannedSize.get(),

						parent.engine.processSize.get(),  parent.engine.checkedProcessSize.get(),
						parent.engine.advSize.get(),
						parent.engine.cacheSize.get(), parent.engine.checkedCacheSize.get(), parent.engine.cacheTotalSize.get()
				)
		);

		parent.engine.getResultFactory().recycle(builder);
	}
}
