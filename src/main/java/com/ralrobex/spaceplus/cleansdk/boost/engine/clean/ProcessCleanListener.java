package com.ralrobex.spaceplus.cleansdk.boost.engine.clean;

/** Told of a process clean: its start, each cleaned model and its end, with the task type. */
public interface ProcessCleanListener {
    void onStart(int type);

    void onProgress(int type, Object model);

    void onFinish(int type, Object result);
}
