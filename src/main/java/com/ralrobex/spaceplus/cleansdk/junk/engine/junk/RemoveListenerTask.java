/*
 * Removes one callback from the engine's list and calls stopIfIdle when no listener remains or the
 * list was never created.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

class RemoveListenerTask implements Runnable{
	
	final JunkEngineWrapper engine;
	final MessageCallback callback;
	
	RemoveListenerTask(JunkEngineWrapper engine,  MessageCallback callback){
		this.engine = engine;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (engine.callbacks != null){
			engine.callbacks.remove(callback);
		}
		
		if (engine.callbacks == null || engine.callbacks.isEmpty()){ // No caller listening, stop it
			engine.stopIfIdle();
		}
	}
}
