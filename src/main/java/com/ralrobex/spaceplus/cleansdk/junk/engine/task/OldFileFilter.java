/*
 * Accepts files that were changed within the cache's clean time, measured in days, and rejects
 * every file when the age check is off.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileAcceptor;

import java.io.File;

class OldFileFilter implements FileAcceptor {
    final SdCardCacheScanTask owner;
    final boolean checkAge;
    final CacheInfo cacheInfo;

    OldFileFilter(SdCardCacheScanTask task, boolean checkAge, CacheInfo info) {
        owner = task;
        this.checkAge = checkAge;
        cacheInfo = info;
    }

    @Override
    public boolean accept(File file)
    {
        if (!checkAge) {
            return false;
        }
        long diff = System.currentTimeMillis() - file.lastModified();
        // A clean time of 7 gives 604,800,000 ms: a file changed two days ago is accepted and one
        // changed eight days ago is not. A missing file reports lastModified 0, so it is rejected.
        return diff < cacheInfo.getCleanTime() * 86400000L;
    }
}
