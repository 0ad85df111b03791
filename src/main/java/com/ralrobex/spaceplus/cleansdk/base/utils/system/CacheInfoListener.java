/*
 * Callback interface through which a CacheInfo result is handed to a listener.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.system;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;

public interface CacheInfoListener {
    void onCacheInfo(CacheInfo cacheInfo);
}
