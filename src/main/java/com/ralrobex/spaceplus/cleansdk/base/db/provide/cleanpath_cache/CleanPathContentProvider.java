/*
 * Content provider that exposes the adv clean path table through query alone; the static block
 * maps one URI to match code 1, and any other URI yields a null cursor. The database name comes
 * from DbVersionPrefs, and the version is fixed at 1.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.provide.cleanpath_cache;

import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbHelperFactory;
import com.ralrobex.spaceplus.cleansdk.base.db.DbWrapper;
import com.ralrobex.spaceplus.cleansdk.base.db.provide.BaseContentProvider;
import com.ralrobex.spaceplus.cleansdk.base.prefs.DbVersionPrefs;
import com.ralsadex.framework.log.NLog;

/**
 * 广告路径缓存.
 */
public class CleanPathContentProvider extends BaseContentProvider {

    static {
        // Runs once when the class loads, so authority CleanPathContentProvider with path
        // adv_clean_path resolves to code 1 before any query.
        uriMatcher.addURI("CleanPathContentProvider", "adv_clean_path", 1);
    }

    @Override
    public String getDbName() {
        return DbVersionPrefs.getInstance().getAdvPathDbName();
    }

    @Override
    public int getDbVersion() {
        return 1;
    }

    @Override
    public DbWrapper getDbHelper() {
        // Each call asks DbHelperFactory for a wrapper with argument 2, using the application-wide
        // context instead of getContext().
        return DbHelperFactory.create(SpaceApplication.getAppContext(), 2);
    }

    @Nullable
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        NLog.d(TAG, "CleanPathContentProvider query selection = %s", selection);
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                String table = "adv_clean_path";
                // 查询所有广告路径
                cursor = getDatabase().query(table
                        , projection
                        , selection
                        , selectionArgs
                        , null
                        , null
                        , null
                        , null
                );
                break;
            default:
                break;
        }
        return cursor;
    }
}
