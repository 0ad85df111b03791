/*
 * Reads block size, total block count and available block count from a StatFs as long values. On
 * API 18 and later each method calls the long-returning getter by reflection. It falls back to the
 * int getter before API 18, when the method lookup fails, or when the call throws.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.os.Build;
import android.os.StatFs;

import java.lang.reflect.Method;

/***
 * a util class for StatFs statfs
 */
public class StatFsUtils {

    /***
     * get block size val from statFs obj.
     */
    public static long getBlockSizeCompat(StatFs statFs) {
        // With assertions off, a null statFs instead fails on its first method call.
        assert(statFs != null);
        // Before JELLY_BEAN_MR2 only the int getter is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockSize();
        }

        Method getAvailableBlocksLong = null;
        try {
            // A failed lookup is logged and leaves the method null, which selects the int
            // fallback.
            getAvailableBlocksLong = statFs.getClass().getMethod("getBlockSizeLong");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (getAvailableBlocksLong == null) {
            return statFs.getBlockSize();
        }
        try {
            // Any exception from the reflective call or the cast is logged and falls through to
            // the int getter below.
            return (Long) getAvailableBlocksLong.invoke(statFs);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statFs.getBlockSize();
    }

    /***
     * get block count val from statFs obj.
     */
    public static long getBlockCountCompat(StatFs statFs) {
        assert(statFs != null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockCount();
        }

        // Same lookup and fallback as getBlockSizeCompat, using getBlockCountLong.
        Method getAvailableBlocksLong = null;
        try {
            getAvailableBlocksLong = statFs.getClass().getMethod("getBlockCountLong");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (getAvailableBlocksLong == null) {
            return statFs.getBlockCount();
        }
        try {
            return (Long) getAvailableBlocksLong.invoke(statFs);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statFs.getBlockCount();
    }
    /***
     * get available block count val from statFs obj.
     */
    public static long getAvailableBlocksCompat(StatFs statFs) {
        assert(statFs != null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBlocks();
        }

        // Same lookup and fallback as the methods above, using getAvailableBlocksLong.
        Method getAvailableBlocksLong = null;
        try {
            getAvailableBlocksLong = statFs.getClass().getMethod("getAvailableBlocksLong");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (getAvailableBlocksLong == null) {
            return statFs.getAvailableBlocks();
        }
        try {
            return (Long) getAvailableBlocksLong.invoke(statFs);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statFs.getAvailableBlocks();
    }
}
