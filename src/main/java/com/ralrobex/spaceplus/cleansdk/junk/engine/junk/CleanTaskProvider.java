/*
 * Feeds clean tasks from a shared queue of JunkCleanItemInfo and relays the tasks' progress back
 * to the engine. getItem takes one entry per call and turns it into a JunkTaskItem whose flags
 * come from the constructor's flags. Paths that are kept rather than deleted go into
 * engine.filePaths. onEvent forwards events 1 and 2 to the engine handler as messages 93 and 94.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkCleanItemInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AbstractNamedItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.JunkTaskItem;

import java.util.Queue;

class CleanTaskProvider extends AbstractNamedItem implements TaskEventListener {
    final int flags;
    final JunkEngineImpl engine;
    final Queue pendingQueue;

    CleanTaskProvider(JunkEngineImpl engine, Queue pendingQueue, int flags) {
        this.engine = engine;
        this.pendingQueue = pendingQueue;
        this.flags = flags;
    }

    @Override
    public JunkTaskItem getItem() {
        // poll removes the head, so each queued item yields at most one task; an empty queue
        // yields null.
        JunkCleanItemInfo itemInfo = (JunkCleanItemInfo)this.pendingQueue.poll();
        if (itemInfo == null) {
            return null;
        } else {
            BaseJunkBean junkItem = itemInfo.getJunkItem();
            // Every queued item must wrap a CacheInfo, or this cast throws ClassCastException.
            CacheInfo cacheInfo = (CacheInfo)junkItem;
            int cleanFileFlag = itemInfo.getCleanFileFlag();
            // An item whose package is in engine.packageNames is treated as ignored.
            boolean ignored = this.engine.packageNames.contains(cacheInfo.getPackageName());
            int baseFlags = this.flags;
            // Clears bit 0: with flags 7 the task gets 6, and the extra mask below takes it down
            // to 0.
            int taskFlags = baseFlags & -2;
            // items that must not be deleted, or belong to an ignored package, lose bits 1 and 2 too
            if (cacheInfo.getDeleteType() == 0 || ignored) {
                taskFlags &= -7;
                // The kept item's file path is added to the engine's shared filePaths collection.
                this.engine.filePaths.add(cacheInfo.getFilePath());
            }

            return new JunkTaskItem(taskFlags, itemInfo.getPathList(), itemInfo, cleanFileFlag, junkItem.getFileType(), junkItem.getSize());
        }
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, Object obj) {
        switch(event) {
            case 1:
                // arg1, arg2 and obj pass through unchanged in the message.
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(93, arg1, arg2, obj));
                return;
            case 2:
                this.engine.handler.sendMessage(this.engine.handler.obtainMessage(94, arg1, arg2, obj));
                return;
            default:
        }
    }
}
