package com.ralsadex.mig.commonframework.debug;

import com.ralsadex.filemanager.BuildConfig;

/**
 * Whether the SDK runs as a debug build; DebugFlags and TestHelper answer the same.
 */
public class DebugConfig {
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
