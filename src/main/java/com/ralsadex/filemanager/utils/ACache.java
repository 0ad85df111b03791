package com.ralsadex.filemanager.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder manager: one instance per folder, "ACache" in the app's cache.
 */
public class ACache {

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File cacheDir = new File(context.getCacheDir(), "ACache");
        cacheDir.mkdirs();
        return new ACache(cacheDir);
    }
}
