package com.ralrobex.spaceplus.cleansdk.base.db.apk.cache;

import android.support.v4.util.ArrayMap;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;

import java.util.List;

/**
 * Keeps the APK files parsed by a scan, by path, so that the next scan of the same files needs no
 * new parse. Kept for the life of the process.
 */
public class ApkCacheProvider {

    private static final ApkCacheProvider INSTANCE = new ApkCacheProvider();

    public boolean ready = true;
    private final ArrayMap<String, APKModel> models = new ArrayMap<>();

    public static ApkCacheProvider getInstance() {
        return INSTANCE;
    }

    public synchronized ArrayMap<String, APKModel> queryAll() {
        return new ArrayMap<>(models);
    }

    /**
     * Stores the models of the given paths, new since the last query.
     */
    public synchronized void saveAll(ArrayMap<String, APKModel> cache, List<String> newPaths) {
        for (String path : newPaths) {
            APKModel model = cache.get(path);
            if (model != null) {
                models.put(path, model);
            }
        }
    }
}
