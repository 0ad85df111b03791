/*
 * Six independent switches, one for each kind of junk. Each setter stores only its own value and
 * never turns another switch on or off, and each getter returns the last value stored.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

/**
 * Which kinds of junk a scan looks for. Everything is off until set.
 */
public class JunkScanSetting {

    /**
     * The fields are neither volatile nor guarded by a lock, so a change made on one thread while
     * another thread reads them needs outside synchronization to be seen.
     */
    private boolean mbScanSdCache;
    private boolean mbScanRubbish;
    private boolean mbScanAdDirCache;
    private boolean mbScanApkFile;
    private boolean mbScanSysCache;
    private boolean mbScanProcess;

    public boolean isMbScanSdCache() {
        return mbScanSdCache;
    }

    /**
     * The setters may be called in any order and any number of times; the last value stored wins.
     */
    public void setMbScanSdCache(boolean mbScanSdCache) {
        this.mbScanSdCache = mbScanSdCache;
    }

    /**
     * Leftovers of uninstalled apps, temp files, empty folders and useless thumbnails.
     */
    public boolean isMbScanRubbish() {
        return mbScanRubbish;
    }

    public void setMbScanRubbish(boolean mbScanRubbish) {
        this.mbScanRubbish = mbScanRubbish;
    }

    public boolean isMbScanAdDirCache() {
        return mbScanAdDirCache;
    }

    public void setMbScanAdDirCache(boolean mbScanAdDirCache) {
        this.mbScanAdDirCache = mbScanAdDirCache;
    }

    public boolean isMbScanApkFile() {
        return mbScanApkFile;
    }

    public void setMbScanApkFile(boolean mbScanApkFile) {
        this.mbScanApkFile = mbScanApkFile;
    }

    public boolean isMbScanSysCache() {
        return mbScanSysCache;
    }

    public void setMbScanSysCache(boolean mbScanSysCache) {
        this.mbScanSysCache = mbScanSysCache;
    }

    public boolean isMbScanProcess() {
        return mbScanProcess;
    }

    public void setMbScanProcess(boolean mbScanProcess) {
        this.mbScanProcess = mbScanProcess;
    }
}
