package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;

/**
 * Hands the system cache cleaner the next cache to clean, null when none is left.
 */
public interface CacheInfoProvider {
    CacheInfo nextCacheInfo();
}
