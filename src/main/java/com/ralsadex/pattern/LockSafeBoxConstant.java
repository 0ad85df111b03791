package com.ralsadex.pattern;

import android.content.Context;

/**
 * The safe box's login flag: set once the lock pattern has been drawn, cleared when the safe box
 * closes. It lives in memory only, so a new process always asks for the pattern again.
 */
public class LockSafeBoxConstant {

    private static boolean sLogin = false;

    public static boolean isLogin(Context context) {
        return sLogin;
    }

    public static void saveLoginFlag(Context context) {
        sLogin = true;
    }

    public static void clearLoginFlag(Context context) {
        sLogin = false;
    }
}
