package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The mounted storage volumes: the phone's primary external storage and the removable cards named
 * by SECONDARY_STORAGE.
 */
public class StorageList {

    public ArrayList<String> getMountedVolumePaths() {
        ArrayList<String> paths = getMountedPhoneVolumePaths();
        paths.addAll(getMountedSdCardVolumePaths());
        return paths;
    }

    public ArrayList<String> getMountedPhoneVolumePaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths;
    }

    public ArrayList<String> getMountedSdCardVolumePaths() {
        ArrayList<String> paths = new ArrayList<>();
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            for (String path : secondary.split(File.pathSeparator)) {
                if (new File(path).canRead()) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }
}
