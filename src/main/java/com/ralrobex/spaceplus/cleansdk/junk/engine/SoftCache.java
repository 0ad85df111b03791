/*
 * Process-wide cache of ObjectPool instances, one per element class, held through soft references
 * so the garbage collector may drop them under memory pressure; obtain then builds a fresh pool on
 * the next request.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import android.support.v4.util.ArrayMap;

import com.ralsadex.mig.commonframework.debug.DebugFlags;

import java.lang.ref.SoftReference;

public class SoftCache {

    private static SoftCache instance = new SoftCache();

    private ArrayMap<Class, SoftReference<Object>> cache = new ArrayMap<>();

    private SoftCache() {
    }

    public static SoftCache getInstance() {
        return instance;
    }

    /**
     * The capacity and factory matter only when a pool is created; later calls for the same class
     * get the existing pool unchanged.
     */
    public <E extends JunkResultBase> ObjectPool<E> obtain(Class<E> elemType, int initialCapacity, ResultFactory<E> factory) {
        Object obj = null;
        if ((elemType == null || factory == null) && DebugFlags.isDebug()) {
            throw new NullPointerException();
        }

        synchronized (cache) {
            SoftReference<Object> valueRef = cache.get(elemType);
            if (valueRef != null) {
                obj = valueRef.get();
            }
            if (obj == null) {
                obj = new ObjectPool<E>(initialCapacity, factory);
                cache.put(elemType, new SoftReference<>(obj));
            }
        }

        assert obj != null;
        assert obj instanceof ObjectPool;

        return (ObjectPool<E>) obj;
    }
}
