/*
 * Extends a scan result so that each visited file can also be counted as expired. When the age
 * check is on, a file older than the cache's clean time adds its size and a count to a shared
 * two-slot totals array, and its path joins the cache's clean-time file list. Every entry with a
 * positive size is reported to the owning task's listener as event 7, whether or not the age check
 * is on.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;

import java.io.File;

class CleanTimeFileVisitor extends ScanResult {
    final SdCardCacheScanTask owner;
    final boolean checkCleanTime;
    final CacheInfo cacheInfo;
    final long[] totals;

    CleanTimeFileVisitor(SdCardCacheScanTask task, boolean checkCleanTime, CacheInfo info, long[] totals) {
        owner = task;
        this.checkCleanTime = checkCleanTime;
        cacheInfo = info;
        this.totals = totals;
    }

    @Override
    public void onEntry(String path, long size, int arg1, int arg2, int arg3)
    {
        super.onEntry(path, size, arg1, arg2, arg3);
        if (checkCleanTime) {
            File localFile = new File(path);
            long diff = System.currentTimeMillis() - localFile.lastModified();
            // Clean time is in days: 3 days gives 259,200,000 ms, so a file last changed four days
            // ago counts. Slot 0 sums its bytes and slot 1 counts files.
            if (diff > cacheInfo.getCleanTime() * 86400000L)
            {
                long[] tmp = totals;
                tmp[0] += size;
                tmp = totals;
                tmp[1] += 1L;
                cacheInfo.appendCleanTimeFileList(path);
            }
        }
        if ((size > 0L) && (owner.eventListener != null)) {
            owner.eventListener.onEvent(7, 0, 0, size);
        }
    }
}
