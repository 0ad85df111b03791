package com.ralrobex.spaceplus.cleansdk.junk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A query of a batch on a ScanEngine's queue: the local query first, then, when asked for, the
 * net query of the items that shouldSkip leaves, then the result; a stopped task or context ends
 * it between the steps.
 */
public abstract class BaseTask<T, C> {

    protected final Context context;
    protected final boolean verbose;
    private volatile ScanEngine engine;
    private volatile boolean stopped;

    public BaseTask(Context context, boolean verbose) {
        this.context = context;
        this.verbose = verbose;
    }

    protected abstract void onQueryResult(Collection<T> items, C ctx, boolean flag, int code, int reserved, int connMode);

    protected abstract boolean queryLocal(int code, Collection<T> items, C ctx);

    protected abstract boolean queryNet(int code, Collection<T> items, C ctx);

    protected abstract boolean isStopped(C ctx);

    protected abstract boolean shouldSkip(T item, C ctx);

    public void attach(ScanEngine engine) {
        this.engine = engine;
        stopped = false;
    }

    /**
     * Posts the query; false when there is nothing to query or no queue.
     */
    public boolean query(final Collection<T> items, final C ctx, final boolean flag, final boolean useNet,
                         final int code) {
        ScanEngine queue = engine;
        if (queue == null || stopped || items == null || items.isEmpty()) {
            return false;
        }
        queue.post(1, new Runnable() {
            @Override
            public void run() {
                if (stopped || isStopped(ctx)) {
                    return;
                }
                queryLocal(code, items, ctx);
                if (useNet && !stopped && !isStopped(ctx)) {
                    ArrayList<T> rest = new ArrayList<T>();
                    for (T item : items) {
                        if (!shouldSkip(item, ctx)) {
                            rest.add(item);
                        }
                    }
                    if (!rest.isEmpty()) {
                        queryNet(code, rest, ctx);
                    }
                }
                if (!stopped && !isStopped(ctx)) {
                    onQueryResult(items, ctx, flag, code, 0, useNet ? 1 : 0);
                }
            }
        });
        return true;
    }

    public void stop() {
        stopped = true;
    }
}
