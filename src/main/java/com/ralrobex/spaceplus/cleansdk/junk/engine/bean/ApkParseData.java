package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import java.io.File;

/**
 * An APK file to parse, with its white-list details.
 */
public class ApkParseData {

    private final File apkParseDataFile;
    private final WhiteInfo apkParseDataWhiteInfo = new WhiteInfo();

    public ApkParseData(File file) {
        apkParseDataFile = file;
    }

    public File getApkParseDataFile() {
        return apkParseDataFile;
    }

    public WhiteInfo getApkParseDataWhiteInfo() {
        return apkParseDataWhiteInfo;
    }

    /**
     * Whether the file is on the white list and how it is shown and checked.
     */
    public static class WhiteInfo {
        private boolean isWhiteFile;
        private int displayType;
        private int checkType;

        public boolean getIsWhiteFile() {
            return isWhiteFile;
        }

        public int getDisplayType() {
            return displayType;
        }

        public int getCheckType() {
            return checkType;
        }
    }
}
