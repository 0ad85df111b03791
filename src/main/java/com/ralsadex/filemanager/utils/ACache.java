package com.ralsadex.filemanager.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's disk cache: a folder under the cache directory, one instance for the app.
 */
public class ACache {
    private static ACache sInstance;
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            sInstance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return sInstance;
    }
}
