package com.ralrobex.spaceplus.cleansdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One database of the SDK: its file name, version and tables, opened on first use.
 */
public abstract class DbWrapper {
    protected final Context context;
    private SQLiteOpenHelper openHelper;

    protected DbWrapper(Context context) {
        this.context = context;
    }

    public abstract String getDbName();

    public abstract int getDbVersion();

    /**
     * Creates the tables of a new database; a database shipped in the assets has them already.
     */
    public void createTables(SQLiteDatabase db) {
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (openHelper == null) {
            openHelper = new SQLiteOpenHelper(context, getDbName(), null, getDbVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return openHelper.getWritableDatabase();
    }
}
