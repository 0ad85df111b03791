/*
 * Hands out queued CacheInfo items one at a time to a consumer that asks through the
 * CacheInfoProvider interface.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.CacheInfoProvider;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.CacheLogTag;
import com.ralsadex.framework.log.NLog;

import java.util.Queue;

class CacheInfoQueueProvider implements CacheInfoProvider {

    final JunkEngineImpl engine;

    final Queue queue;

    CacheInfoQueueProvider(JunkEngineImpl engineImpl, Queue queue) {
        this.engine = engineImpl;
        this.queue = queue;
    }

    @Override
    public CacheInfo nextCacheInfo() {
        NLog.d(CacheLogTag.TAG, "getNextCacheInfo ");
        return (CacheInfo) queue.poll();
    }
}
