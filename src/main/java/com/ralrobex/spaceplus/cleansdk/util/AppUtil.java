package com.ralrobex.spaceplus.cleansdk.util;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/** The host application as the SDK sees it. */
public class AppUtil {
    /** The junk scan runs its tasks one at a time when set, else two at once. */
    public static boolean useSimpleTaskBus = false;

    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }
}
