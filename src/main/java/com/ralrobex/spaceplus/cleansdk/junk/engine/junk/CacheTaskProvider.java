/*
 * Hands out cleanable cache entries from a shared queue as junk task items and relays the task's
 * event types 1 to 4 to the engine's handler as codes 64 to 67. getItem skips entries that are not
 * CacheInfo or whose cache id the filter rejects. It adjusts the clean flags per entry and may
 * record the entry's path in the engine's file-path collection.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.SignIdFilter;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkCleanItemInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AbstractNamedItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.JunkTaskItem;

import java.util.Queue;

class CacheTaskProvider extends AbstractNamedItem implements TaskEventListener {
    /*package*/ final int cleanFlags;
    /*package*/ final Queue queue;
    /*package*/ final JunkEngineImpl engine;
    /*package*/ final SignIdFilter signIdFilter;

    CacheTaskProvider(JunkEngineImpl junkEngine, Queue queue, SignIdFilter signIdFliter, int cleans) {
        engine = junkEngine;
        this.queue = queue;
        this.signIdFilter = signIdFliter;
        cleanFlags = cleans;
    }

    @Override
    public JunkTaskItem getItem() {
        JunkCleanItemInfo info = null;
        BaseJunkBean junkResult = null;
        for (; ; ) {
            info = (JunkCleanItemInfo) queue.poll();
            if (info == null) {
                return null;
            }
            junkResult = info.getJunkItem();
            // Entries with no junk item or a non-cache one fall through without a break and the
            // loop polls again, so they are consumed without producing an item.
            if (junkResult != null && junkResult instanceof CacheInfo) {
                if (signIdFilter.isFiltered(((CacheInfo) junkResult).getCacheId())) {
                    continue;
                }
                break;
            }
        }
        int cleanFileFlag = info.getCleanFileFlag();
        CacheInfo cacheInfo = (CacheInfo) junkResult;
        boolean writeCache = engine.packageNames.contains(cacheInfo.getPackageName());
        // Bit 0 is always cleared. When the entry's delete type is 0 or its package is in the
        // engine's package set, bits 1 and 2 are cleared too: for example, 7 becomes 6 and then 0.
        int cleanFlags = this.cleanFlags & ~1;
        if (cacheInfo.getDeleteType() == 0 || writeCache) {
            cleanFlags = cleanFlags & ~6;

            //增加路径
            engine.filePaths.add(cacheInfo.getFilePath());
        }
        return new JunkTaskItem(cleanFlags, info.getPathList(), info, cleanFileFlag, junkResult.getFileType(), junkResult.getSize());
    }

    @Override
    public void onEvent(int msgType, int arg1, int arg2, Object msg) {
        switch (msgType) {
            case 1:
                engine.handler.sendMessage(engine.handler.obtainMessage(64, arg1, arg2, msg));
                break;
            case 2:
                engine.handler.sendMessage(engine.handler.obtainMessage(65, arg1, arg2, msg));
                break;
            case 3:
                engine.handler.sendMessage(engine.handler.obtainMessage(66, arg1, arg2, msg));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(67, arg1, arg2, msg));
                break;
            default:
                break;
        }
    }
}
