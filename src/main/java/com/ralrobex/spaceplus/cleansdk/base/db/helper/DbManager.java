/*
 * Keeps one process-wide instance made on the first call. Only that caller's context is kept,
 * reduced to the application context so no shorter-lived context is held; later contexts are
 * ignored.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.helper;

import android.content.Context;

/** The owner of the SDK's databases, one per process. */
public class DbManager {
    private static DbManager instance;
    private final Context context;

    private DbManager(Context context) {
        this.context = context;
    }

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context.getApplicationContext());
        }
        return instance;
    }
}
