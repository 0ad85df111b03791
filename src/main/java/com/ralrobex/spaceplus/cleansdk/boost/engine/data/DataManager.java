/*
 * Keeps one Entry per int task type in a SparseArray, created on first touch by any method, so
 * even a query adds an empty entry. A producer marks a type available, and a consumer that sees
 * isPending adds a callback. setData stores the result and fires the waiting callbacks once. Every
 * method holds the instance lock except during those callback calls.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The last scan result per task type. A type marked available before its data is set is pending:
 * its callbacks get the data once it is set.
 */
public class DataManager {
    private static final DataManager instance = new DataManager();

    private static class Entry {
        boolean available;
        boolean hasData;
        Object data;
        final List<DataCallback> callbacks = new ArrayList<DataCallback>();
    }

    private final SparseArray<Entry> entries = new SparseArray<Entry>();

    public static DataManager getInstance() {
        return instance;
    }

    private Entry entry(int type) {
        Entry entry = entries.get(type);
        if (entry == null) {
            entry = new Entry();
            entries.put(type, entry);
        }
        return entry;
    }

    public synchronized boolean isPending(int type) {
        Entry entry = entry(type);
        return entry.available && !entry.hasData;
    }

    public synchronized void addCallback(int type, DataCallback callback) {
        entry(type).callbacks.add(callback);
    }

    public synchronized boolean isDataAvailable(int type) {
        Entry entry = entry(type);
        return entry.available && entry.hasData;
    }

    /**
     * Marking a type unavailable also drops its data, so isPending turns true again only after it
     * is marked available; queued callbacks stay queued.
     */
    public synchronized void setDataAvailable(int type, boolean available) {
        Entry entry = entry(type);
        entry.available = available;
        if (!available) {
            entry.hasData = false;
            entry.data = null;
        }
    }

    public synchronized Object getData(int type) {
        return entry(type).data;
    }

    public void setData(int type, Object data) {
        List<DataCallback> waiting;
        synchronized (this) {
            Entry entry = entry(type);
            entry.data = data;
            entry.hasData = true;
            entry.available = true;
            // The callbacks are copied and cleared under the lock and run outside it, so a
            // callback may call back into this manager, and each runs once per setData.
            waiting = new ArrayList<DataCallback>(entry.callbacks);
            entry.callbacks.clear();
        }
        for (DataCallback callback : waiting) {
            callback.onDataReady(data);
        }
    }
}
