package com.ralrobex.spaceplus.cleansdk.boost.engine.data;

/** Told when the data of a task type that another scan was producing is ready. */
public interface DataCallback {
    void onDataReady(Object result);
}
