/*
 * Content provider backing the app open frequency table: insert and update write through
 * getDatabase() and then notify observers of DbContract.APP_OPEN_FREQUENCY_URI, while query reads
 * with the caller's filter and sort order. All three dispatch on the single URI code registered in
 * the static block, so an unmatched URI returns null or 0 with no write and no notification. The
 * database file name and version 1 are fixed constants here.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.provide.processlist;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;
import com.ralrobex.spaceplus.cleansdk.base.db.contract.DbContract;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbHelperFactory;
import com.ralrobex.spaceplus.cleansdk.base.db.provide.BaseContentProvider;
import com.ralsadex.framework.log.NLog;

public class MyAppUsedFreqProvider extends BaseContentProvider {

    static {
        // Maps authority MyAppUsedFreqProvider with path app_open_frequency to code 1 at class
        // load.
        uriMatcher.addURI("MyAppUsedFreqProvider", "app_open_frequency", 1);
    }

    @Override
    public String getDbName() {
        return "app_open_freq_db_name_1.0.0.db";
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public DbWrapper getDbHelper() {
        return DbHelperFactory.create(getContext(),10);
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        NLog.d(TAG, "insert values = " + values);

        Uri insertUri = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                String insertTable = "app_open_frequency";
                // replace behaves as INSERT OR REPLACE, so a row that clashes on a unique key is
                // replaced instead of failing; it returns the row id, or -1 on error.
                long id = getDatabase().replace(insertTable, null, values);
                NLog.d(TAG, "insert id = " + id);
                getContext().getContentResolver().notifyChange(DbContract.APP_OPEN_FREQUENCY_URI, null);

                // The returned URI is the table URI with the id appended, e.g. id 7 gives
                // APP_OPEN_FREQUENCY_URI/7.
                insertUri = ContentUris.withAppendedId(DbContract.APP_OPEN_FREQUENCY_URI, id);

                break;
            default:
                break;
        }
        return insertUri;
    }

    @Nullable
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        NLog.d(TAG, "MyAppUsedFreqProvider query selection = %s", selection);
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                String table = "app_open_frequency";
                // sortOrder is passed as the ORDER BY clause, with no grouping and no limit.
                cursor = getDatabase().query(table
                        , projection
                        , selection
                        , selectionArgs
                        , null
                        , null
                        , sortOrder
                        ,null);
                break;
            default:
                break;
        }
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        NLog.d(TAG, "update values = " + values + ", selection = " + selection);

        int result = 0;
        switch (uriMatcher.match(uri)) {
            case 1:
                String table = "app_open_frequency";
                result = getDatabase().update(table
                        , values
                        , selection
                        , selectionArgs);
                // Observers are notified after every matched update, even when result is 0 rows.
                getContext().getContentResolver().notifyChange(DbContract.APP_OPEN_FREQUENCY_URI, null);
                NLog.d(TAG, "MyAppUsedFreqProvider update count = " + result);
                break;
            default:
                break;
        }
        return result;
    }
}
