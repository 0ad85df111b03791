package com.ralrobex.spaceplus.cleansdk.junk.engine;

import java.util.ArrayDeque;

/**
 * Reuses results: obtain hands out a recycled one, or a new one from the factory; recycle keeps
 * up to the pool's capacity.
 */
public class ObjectPool<E extends JunkResultBase> {

    private final int capacity;
    private final ResultFactory<E> factory;
    private final ArrayDeque<E> free = new ArrayDeque<>();

    public ObjectPool(int capacity, ResultFactory<E> factory) {
        this.capacity = capacity;
        this.factory = factory;
    }

    public synchronized E obtain() {
        E result = free.poll();
        return result != null ? result : factory.obtain();
    }

    public synchronized void recycle(E result) {
        if (result != null && free.size() < capacity) {
            free.push(result);
        }
    }
}
