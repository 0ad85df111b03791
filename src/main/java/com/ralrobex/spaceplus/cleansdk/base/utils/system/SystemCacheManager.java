package com.ralrobex.spaceplus.cleansdk.base.utils.system;

/** The state of the system cache preload. */
class SystemCacheManager {
    static final String TAG = "SystemCacheManager";
    /** Set once the system caches have been preloaded. */
    static volatile boolean preloadFinished = false;
}
