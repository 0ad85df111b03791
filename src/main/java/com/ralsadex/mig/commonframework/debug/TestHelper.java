package com.ralsadex.mig.commonframework.debug;

/** The same debug switch as {@link DebugConfig}, under the name the boost scan uses. */
public class TestHelper {
    public static boolean isDebug() {
        return DebugConfig.isDebug();
    }
}
