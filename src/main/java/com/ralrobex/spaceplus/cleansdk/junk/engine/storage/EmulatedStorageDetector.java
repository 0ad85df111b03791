/*
 * Decides whether emulated external storage really shares the internal storage file system. The
 * platform flag is checked first, and only on Honeycomb or later. When the flag says emulated,
 * /proc/self/mounts is scanned. Any ext-family mount from a /dev/block device at a path starting
 * with /storage_int or /data/media marks the storage as not emulated.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 模拟内部存储，与外部存储系统是否为同一个存储系统的探测器
 */
public class EmulatedStorageDetector {
    /**
     * Computed once when the class loads, so later changes to the mount table are not reflected.
     */
    public static boolean emulated = detectEmulated();

    @SuppressLint("NewApi")
    public static boolean isEmulated() {
        return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) ? Environment
                .isExternalStorageEmulated()
                : false;
    }

    @SuppressLint("NewApi")
    private static boolean detectEmulated() {
        if (!isEmulated()) {
            return false;
        }
        // 挂载表中存在以 ext 文件系统直接挂载的内部存储分区时，视为非模拟
        return readMountsEmulated();
    }

    private static boolean readMountsEmulated() {
        // Starts as emulated, so a missing or unreadable mounts file or a read error leaves the
        // result true.
        boolean reallyEmulated = true;
        File mountFile = new File("/proc/self/mounts");
        if (mountFile.exists() && !mountFile.isDirectory()) {
            BufferedReader bufr = null;
            try {
                bufr = new BufferedReader(new InputStreamReader(new FileInputStream(mountFile)));
                String line;
                while ((line = bufr.readLine()) != null) {
                    String[] tokens = line.split(" ");
                    // Skips lines with four or fewer space-separated fields, such as blank lines.
                    // Fields 0, 1 and 2 are the device, the mount point and the file system type.
                    if ((null == tokens) || (tokens.length <= 3)) {
                        continue;
                    }
                    String shortName = tokens[1];
                    String fsName = tokens[2];
                    if ((fsName.startsWith("ext")) && (shortName.startsWith("/storage_int"))
                            && (tokens[0].startsWith("/dev/block"))) {
                        reallyEmulated = false;
                        break;
                    }
                    if ((fsName.startsWith("ext")) && (shortName.startsWith("/data/media"))
                            && (tokens[0].startsWith("/dev/block"))) {
                        reallyEmulated = false;
                        break;
                    }
                }

            } catch (Exception e) {
            } finally {
                try {
                    if (bufr != null) {
                        bufr.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return reallyEmulated;
    }
}
