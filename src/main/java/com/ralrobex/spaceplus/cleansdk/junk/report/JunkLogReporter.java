package com.ralrobex.spaceplus.cleansdk.junk.report;

import com.ralsadex.framework.log.NLog;

/**
 * Logs what each clean freed, by app.
 */
public class JunkLogReporter {

    public static void reportClean(String name, String packageName, long size) {
        NLog.i("JunkLogReporter", "cleaned %s (%s): %d bytes", name, packageName, size);
    }
}
