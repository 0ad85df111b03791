package com.ralrobex.spaceplus.cleansdk.junk.rule;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.base.bean.ScanState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Saves a batch of cloud route answers into a route database, as RuleDbWriter lays them out.
 */
class RegularCloud {

    /**
     * Writes the route rows (items, into routeinquery) and their language rows (extras, into
     * dirlanginquery) in one transaction, replacing or keeping rows that stand; routeMap receives
     * each route's row id. The latch is counted down however it ends.
     */
    void runBatch(HashMap routeMap, SQLiteDatabase db, ArrayList items, CountDownLatch latch, boolean replace,
                  ArrayList extras, ScanState info) {
        int conflict = replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE;
        try {
            db.beginTransaction();
            try {
                for (Object item : items) {
                    info.checkStop();
                    ContentValues values = (ContentValues) item;
                    long row = db.insertWithOnConflict("routeinquery", null, values, conflict);
                    routeMap.put(values.getAsString("route"), row);
                }
                if (extras != null) {
                    for (Object extra : extras) {
                        info.checkStop();
                        db.insertWithOnConflict("dirlanginquery", null, (ContentValues) extra, conflict);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
