/*
 * Answers the IUsedMoniterService binder calls from the app_open_frequency rows, read through the
 * content resolver. Each call runs readAll afresh, so results follow the current provider
 * contents, ordered eldest first. Only pkg_name and last_open_time are read, so openCount stays 0
 * in every record returned.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.ralrobex.spaceplus.cleansdk.base.db.contract.DbContract;
import com.ralrobex.spaceplus.cleansdk.util.DateFormatUtil;
import com.ralrobex.spaceplus.cleansdk.util.IoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app-usage monitor: hands out the IUsedMoniterService binder, which answers from the rows of
 * the usage provider (table app_open_frequency).
 */
public class UsedMoniterService extends Service {

    private final IUsedMoniterService.Stub binder = new IUsedMoniterService.Stub() {
        @Override
        public void getReFreqList(List<AppUsedInfoRecord> dst) {
            // Each row becomes a record whose date text and timestamp both come from lastOpenTime.
            // Records are appended, so entries already in dst stay.
            for (AppUsedFreqInfo info : readAll()) {
                AppUsedInfoRecord record = new AppUsedInfoRecord();
                record.freqInfo = info;
                record.recordDate = DateFormatUtil.dateFormat.format(new Date(info.lastOpenTime));
                record.timestamp = info.lastOpenTime;
                dst.add(record);
            }
        }

        @Override
        public void getLastAppOpenTime(List<AppUsedFreqInfo> dst) {
            // Appends to the caller's list rather than replacing its contents.
            dst.addAll(readAll());
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
        }

        @Override
        public int getEldestRecordDaysToNow() {
            List<AppUsedFreqInfo> all = readAll();
            // readAll sorts ascending, so index 0 is the eldest row. Integer division truncates: a
            // row opened 36 hours ago gives 1. An empty table gives 0.
            return all.isEmpty() ? 0
                    : (int) ((System.currentTimeMillis() - all.get(0).lastOpenTime) / (24L * 3600 * 1000));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The provider's rows, eldest first. */
    private List<AppUsedFreqInfo> readAll() {
        List<AppUsedFreqInfo> list = new ArrayList<>();
        // A bare column sort is ascending, which getEldestRecordDaysToNow relies on. A null
        // cursor, for example when no provider answers, yields an empty list through the loop
        // guard.
        Cursor c = getContentResolver().query(DbContract.APP_OPEN_FREQUENCY_URI,
                new String[]{"pkg_name", "last_open_time"}, null, null, "last_open_time");
        try {
            while (c != null && c.moveToNext()) {
                AppUsedFreqInfo info = new AppUsedFreqInfo();
                info.pkgName = c.getString(0);
                info.lastOpenTime = c.getLong(1);
                list.add(info);
            }
        } finally {
            // Runs even when a read throws, so the cursor never stays open.
            IoUtils.closeQuietly(c);
        }
        return list;
    }
}
