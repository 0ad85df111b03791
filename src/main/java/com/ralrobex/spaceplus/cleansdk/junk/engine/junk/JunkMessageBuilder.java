/*
 * Carries eleven scan counters as public fields, which build fills in a single call.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkResultBase;

/**
 * A snapshot of JunkEngineWrapper's summary, sent to its listeners with message 1000000001.
 */
public class JunkMessageBuilder extends JunkResultBase {

    public int status;
    public int progress;
    public long junkSize;
    public long checkedSize;
    public long scannedSize;
    public long processSize;
    public long checkedProcessSize;
    public long advSize;
    public long cacheSize;
    public long checkedCacheSize;
    public long cacheTotalSize;

    /**
     * Overwrites every field and returns this. An instance reused for several messages holds only
     * the values of its latest call. The caller can pass the result straight in as a message
     * object.
     */
    public Object build(int status, int progress, long junkSize, long checkedSize, long scannedSize,
                        long processSize, long checkedProcessSize, long advSize, long cacheSize,
                        long checkedCacheSize, long cacheTotalSize) {
        this.status = status;
        this.progress = progress;
        this.junkSize = junkSize;
        this.checkedSize = checkedSize;
        this.scannedSize = scannedSize;
        this.processSize = processSize;
        this.checkedProcessSize = checkedProcessSize;
        this.advSize = advSize;
        this.cacheSize = cacheSize;
        this.checkedCacheSize = checkedCacheSize;
        this.cacheTotalSize = cacheTotalSize;
        return this;
    }
}
