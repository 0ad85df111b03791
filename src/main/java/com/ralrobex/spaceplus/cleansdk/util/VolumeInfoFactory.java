/*
 * Sums capacity and free bytes over the given paths into one new StorageInfo. A path that StatFs
 * rejects with IllegalArgumentException is skipped, and the other paths still count.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.os.StatFs;

import com.ralrobex.spaceplus.cleansdk.main.bean.StorageInfo;

import java.util.ArrayList;

/** Adds up the size and free space of the volumes at the given paths. */
public class VolumeInfoFactory {
    public static StorageInfo create(ArrayList<String> paths) {
        StorageInfo info = new StorageInfo();
        for (String path : paths) {
            try {
                StatFs statFs = new StatFs(path);
                long blockSize = StatFsUtils.getBlockSizeCompat(statFs);
                // Each size is block size times block count, e.g. 4096 * 1,000,000 = 4,096,000,000
                // bytes. blockSize is a long, so the product is computed in long arithmetic.
                info.allSize += blockSize * StatFsUtils.getBlockCountCompat(statFs);
                info.freeSize += blockSize * StatFsUtils.getAvailableBlocksCompat(statFs);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return info;
    }
}
