/*
 * Lists the absolute paths of mounted storage volumes from the system storage manager. The volumes
 * are split into the primary volume and all others, and the combined list puts the primary paths
 * first. Each call queries the manager again through the application context.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * The mounted storage volumes, as the storage manager lists them: the phone's primary storage and
 * the removable cards.
 */
public class StorageList {

    public ArrayList<String> getMountedVolumePaths() {
        ArrayList<String> paths = getMountedPhoneVolumePaths();
        paths.addAll(getMountedSdCardVolumePaths());
        return paths;
    }

    public ArrayList<String> getMountedPhoneVolumePaths() {
        return getPaths(true);
    }

    public ArrayList<String> getMountedSdCardVolumePaths() {
        return getPaths(false);
    }

    private ArrayList<String> getPaths(boolean primary) {
        ArrayList<String> paths = new ArrayList<>();
        StorageManager manager = (StorageManager) BaseApplication.getContext().getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : manager.getStorageVolumes()) {
            if (volume.isPrimary() == primary && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                // On Android 11 and later each volume gives its own directory. Before that only
                // the primary volume resolves, through the external storage directory, so
                // removable cards are skipped and the card list is empty on those versions.
                File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? volume.getDirectory()
                        : primary ? Environment.getExternalStorageDirectory() : null;
                if (dir != null) {
                    paths.add(dir.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
