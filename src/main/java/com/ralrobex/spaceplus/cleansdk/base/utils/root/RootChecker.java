package com.ralrobex.spaceplus.cleansdk.base.utils.root;

import java.io.File;

/** Whether the device is rooted: an executable su in one of Android's command folders. */
public class RootChecker {
    private static final String[] SU_DIRS = {"/system/bin", "/system/xbin", "/system/sbin", "/sbin", "/vendor/bin", "/su/bin"};
    private static final RootChecker instance = new RootChecker();

    public static RootChecker getInstance() {
        return instance;
    }

    public boolean checkRoot() {
        for (String dir : SU_DIRS) {
            if (new File(dir, "su").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /** "1" when rooted, else "0". */
    public String getRootState() {
        return checkRoot() ? "1" : "0";
    }
}
