package com.ralrobex.spaceplus.cleansdk.base.db.helper;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;

/** The base of a database kept open for the process: a subclass hands in its database once. */
public class DbCacheManager {
    protected Context context;
    protected DbWrapper database;

    public DbCacheManager() {
    }

    public void init(Context context, DbWrapper database) {
        this.context = context;
        this.database = database;
    }
}
