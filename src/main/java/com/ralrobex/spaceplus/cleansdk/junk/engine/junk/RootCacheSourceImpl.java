/*
 * Acts as the consuming side of the engine's rootCacheQueue, which RootCacheSinkImpl fills.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.RootCacheSource;
import com.ralsadex.framework.log.NLog;

class RootCacheSourceImpl implements RootCacheSource {
    final JunkEngineImpl engine;

    RootCacheSourceImpl(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public RootCacheInfo takeRootCache() {
        RootCacheInfo info = null;

        try {
            // If take throws, the exception is logged and null is returned, so callers must accept
            // a null entry.
            info = (RootCacheInfo)this.engine.rootCacheQueue.take();
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }

        return info;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness comes from the current size, which can change right after the check while the
        // sink is still adding.
        return this.engine.rootCacheQueue.size() <= 0;
    }
}
