package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

/**
 * One scan request of the engine: the junk data type to scan, the callback that hears of it and
 * its parameter.
 */
public interface JunkRequest {

    EM_JUNK_DATA_TYPE getDataType();

    JunkScanCallback getCallback();

    JunkRequestParam getParam();

    /**
     * The kinds of junk the engine scans and cleans.
     */
    enum EM_JUNK_DATA_TYPE {
        UNKNOWN,
        SYSCACHE,
        SYSFIXEDCACHE,
        ROOTCACHE,
        SDCACHE,
        SDCACHE_ADV,
        ADVERTISEMENT,
        TEMPFOLDER,
        TEMPFOLDER_ADV,
        BIGFILE,
        APPLEFTOVER,
        APPLEFTOVER_ADV,
        APKFILE,
        USELESSTHUMBNAIL,
        MYPHOTO,
        MYAUDIO,
        CALCFOLDER,
        VIDEO_OFF,
        SCRSHOTSCOMPRESS
    }
}
