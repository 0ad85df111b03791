package com.ralrobex.spaceplus.cleansdk.util;

/** Bounds checks on arrays. */
public class ArrayUtils {
    /** Whether the first count slots of array hold at least min items. */
    public static boolean hasRange(Object[] array, int count, int min) {
        return array != null && count >= min && count <= array.length;
    }
}
