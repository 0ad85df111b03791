/*
 * Looks up an app's last open time with a content-provider query on the app-open-frequency URI. It
 * returns -1 when there is no cursor, no matching row or any exception, and closes the cursor in
 * every case.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.usage;

import android.database.Cursor;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.db.contract.DbContract;
import com.ralrobex.spaceplus.cleansdk.base.db.helper.DbManager;
import com.ralrobex.spaceplus.cleansdk.base.db.provide.processlist.MyAppUsedFreqProvider;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * 对content provider的封装；
 */
public class UsedFreqReader {
    private static final String TAG = MyAppUsedFreqProvider.TAG;
    private DbManager dbManager;

    public UsedFreqReader() {
        dbManager = DbManager.getInstance(BaseApplication.getContext());
    }

    /**
     * Closes a possibly null cursor and logs any Exception or Error instead of propagating it, so
     * cleanup in finally cannot replace the method's result.
     */
    private static void closeQuietly(Cursor c) {
        try {
            if (null != c) {
                c.close();
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } catch (Error err) {
            NLog.printStackTrace(err);
        }
    }


    public long getLastLaunchedTime(String pkgName) {
        NLog.d(TAG, "getLastLauchedTimeByProvider");

        Cursor cur = null;
        long openTime = -1;
        try {
            // The selection binds pkgName as an argument instead of splicing it into the SQL text,
            // and only last_open_time is requested.
            String where = "pkg_name = ?";
            String[] finalColumns = new String[]{"last_open_time"};

            cur = SpaceApplication.getContext()
                    .getContentResolver()
                    .query(DbContract.APP_OPEN_FREQUENCY_URI, finalColumns, where,
                            new String[]{pkgName}, null);

            if (cur == null) {
                return openTime;
            }

            NLog.d(TAG, "getLastLauchedTime cursor count = %d", cur.getCount());
            // Only the first matching row is read, so further rows for the same package are
            // ignored. With no row, openTime keeps its -1 default.
            if (cur.moveToFirst()) {
                openTime = cur.getLong(cur.getColumnIndex("last_open_time"));
            }
            return openTime;

        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            closeQuietly(cur);
        }
        // Reached only after an exception has been caught and logged.
        return -1;
    }

    public long getLastOpenTime(String pkgName) {
        return getLastLaunchedTime(pkgName);
    }

}
