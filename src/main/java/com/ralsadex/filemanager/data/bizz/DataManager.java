/*
 * Lazily creates two process-wide helpers, an ACache bound to the application context and the
 * PreferHelper singleton, and returns the same objects on every later call.
 */
package com.ralsadex.filemanager.data.bizz;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.utils.ACache;

public class DataManager {

    private static ACache sACache;

    private static PreferHelper sPreferHelper;

    /**
     * Private, so only the static accessors are used.
     */
    private DataManager() {
    }

    public static ACache getACacheMananger() {
        if (sACache == null) {
            sACache = ACache.get(BaseApplication.getContext());
        }
        return sACache;
    }

    public static PreferHelper getPreferHelper() {
        if (sPreferHelper == null) {
            sPreferHelper = PreferHelper.getInstance();
        }
        return sPreferHelper;
    }
}
