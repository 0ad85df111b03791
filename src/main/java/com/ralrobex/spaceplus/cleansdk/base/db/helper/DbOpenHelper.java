package com.ralrobex.spaceplus.cleansdk.base.db.helper;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;

/**
 * The base of the SDK's database helpers: a subclass names its file and version.
 */
public abstract class DbOpenHelper extends DbWrapper {
    public DbOpenHelper(Context context) {
        super(context);
    }
}
