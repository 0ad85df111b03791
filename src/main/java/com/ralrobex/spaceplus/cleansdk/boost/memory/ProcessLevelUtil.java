package com.ralrobex.spaceplus.cleansdk.boost.memory;

/**
 * The white list marks of a package: bit 1 ignored, bit 2 checked, bit 4 keep (unchecked,
 * protected), bit 8 recommended. 0 means not in the list.
 */
public class ProcessLevelUtil {
    private static final int IGNORED = 1;
    private static final int CHECKED = 2;
    private static final int KEEP = 4;
    private static final int RECOMMENDED = 8;

    /** The mark after the user keeps (keep set) or releases a package. */
    public static int adjustMark(int mark, boolean keep) {
        return keep ? (mark | KEEP) & ~CHECKED : (mark & ~KEEP) | CHECKED;
    }

    public static boolean isInList(int mark) {
        return (mark & (IGNORED | CHECKED | KEEP | RECOMMENDED)) != 0;
    }

    public static boolean isIgnored(int mark) {
        return (mark & IGNORED) != 0;
    }

    public static boolean isUnchecked(int mark) {
        return (mark & KEEP) != 0;
    }

    public static boolean isChecked(int mark) {
        return (mark & CHECKED) != 0;
    }

    public static boolean isRecommended(int mark) {
        return (mark & RECOMMENDED) != 0;
    }

    public static boolean isProtected(int mark) {
        return (mark & KEEP) != 0;
    }

    public static boolean isCleanable(int mark) {
        return (mark & IGNORED) == 0;
    }
}
