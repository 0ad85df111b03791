/*
 * Receives root cache results as they are found, then a completion call carrying a boolean result.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;

public abstract interface RootCacheListener {
    public abstract void onRootCacheResult(RootCacheInfo info);
    public abstract void onComplete(boolean result);
}
