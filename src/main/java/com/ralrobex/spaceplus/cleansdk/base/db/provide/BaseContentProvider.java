package com.ralrobex.spaceplus.cleansdk.base.db.provide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;

/**
 * A provider over one SQLite database of the SDK: a subclass names the database and answers the
 * calls that its URIs support; the others return null or 0.
 */
public abstract class BaseContentProvider extends ContentProvider {
    public static final String TAG = "BaseContentProvider";
    protected static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private DbHelper dbHelper;
    private DbWrapper createdDb;

    public abstract String getDbName();

    public abstract int getDbVersion();

    /** The description of the provider's database, whose tables a new database gets. */
    public abstract DbWrapper getDbHelper();

    /** Called when the database file is first made: its tables are created on first open. */
    public void onDatabaseCreate(DbWrapper db) {
        createdDb = db;
    }

    protected synchronized SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            dbHelper = new DbHelper(this, getContext(), getDbName(), getDbVersion());
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (createdDb != null) {
            createdDb.createTables(db);
            createdDb = null;
        }
        return db;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
