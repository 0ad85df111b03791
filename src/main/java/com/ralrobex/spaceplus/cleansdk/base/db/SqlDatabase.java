/*
 * Passes raw SQL queries and statements straight to one SQLiteDatabase. After close, the other
 * calls can no longer be used on that database.
 */
package com.ralrobex.spaceplus.cleansdk.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A rule database open for queries.
 */
public class SqlDatabase {

    private final SQLiteDatabase db;

    public SqlDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public void close() {
        db.close();
    }
}
