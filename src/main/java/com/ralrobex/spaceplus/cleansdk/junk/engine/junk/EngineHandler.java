package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the given looper and hands every message to all registered callbacks in order, then
 * recycles the builder of result messages.
 */
class EngineHandler extends Handler{

	final JunkEngineWrapper engine;

	EngineHandler(JunkEngineWrapper engine, Looper looper){
		super(looper);
		this.engine = engine;
	}
	
	@Override
	public void handleMessage(Message msg){
		if (engine.callbacks != null){
			for (MessageCallback messageCallback : engine.callbacks){
				messageCallback.callbackMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
			}
		}
		// Result messages carry a pooled builder that is recycled after dispatch
		if (1000000001 == msg.what
				&& msg.obj != null  ){ // msg.obj may null
			engine.getResultFactory().recycle((JunkMessageBuilder)msg.obj);
		}
	}
	
	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis){
		// The stopped check and the enqueue share messageLock, so once stopped is set every send
		// through this handler returns false.
		synchronized(engine.messageLock){
			if (engine.stopped) return false; // no message send after engine stopped
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
	}
}
