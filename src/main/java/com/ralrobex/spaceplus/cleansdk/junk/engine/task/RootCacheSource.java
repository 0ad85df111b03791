package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;

/**
 * Hands out the root caches found, one at a time.
 */
public interface RootCacheSource {

    RootCacheInfo takeRootCache();

    boolean isEmpty();
}
