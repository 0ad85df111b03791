/*
 * Supplies root cache entries from a shared queue as junk task items keyed by their path. It
 * forwards the task's event types 1 and 2 to the engine's handler as codes 96 and 97 and drops any
 * other type.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkCleanItemInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AbstractNamedItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.JunkTaskItem;

import java.util.Queue;

class RootCacheTaskProvider extends AbstractNamedItem implements TaskEventListener {

    final /*package*/ Queue rootQueue;
    final /*package*/ JunkEngineImpl engine;

    RootCacheTaskProvider(JunkEngineImpl junkEngine, Queue queue) {
        engine = junkEngine;
        rootQueue = queue;
    }

    @Override
    public JunkTaskItem getItem() {
        JunkCleanItemInfo info = (JunkCleanItemInfo) rootQueue.poll();
        // Each queued entry must wrap a RootCacheInfo, or the cast throws; an empty queue returns
        // null to signal there is nothing left.
        return info == null ? null :
                new JunkTaskItem(((RootCacheInfo) info.getJunkItem()).getPath(), info);
    }

    @Override
    public void onEvent(int msgType, int arg1, int arg2, Object msg) {
        switch (msgType) {
            case 1:
                engine.handler.sendMessage(engine.handler.obtainMessage(96, arg1, arg2, msg));
                break;
            case 2:
                engine.handler.sendMessage(engine.handler.obtainMessage(97, arg1, arg2, msg));
                break;
            default:
                break;
        }
    }
}
