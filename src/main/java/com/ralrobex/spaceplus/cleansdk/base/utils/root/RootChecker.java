package com.ralrobex.spaceplus.cleansdk.base.utils.root;

import java.io.File;

/** Whether the device is rooted: an executable su on the command path. */
public class RootChecker {
    private static final RootChecker instance = new RootChecker();

    public static RootChecker getInstance() {
        return instance;
    }

    public boolean checkRoot() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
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
