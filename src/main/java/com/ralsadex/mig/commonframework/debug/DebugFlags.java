package com.ralsadex.mig.commonframework.debug;

/** The same debug switch as {@link DebugConfig}, under the name the junk engine uses. */
public class DebugFlags {
    public static boolean isDebug() {
        return DebugConfig.isDebug();
    }
}
