/*
 * Inserts two last-open times through the app-open-frequency provider, binds UsedMoniterService
 * and reads the times back through an IUsedMoniterService proxy, which takes the same path as a
 * call from another process. It checks the returned list, the age in days of the oldest record,
 * and that the frequency record list carries equal info objects.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.ralrobex.spaceplus.cleansdk.base.db.contract.DbContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UsedMoniterServiceTest {
    @Test
    public void answersTheLastOpenTimesThatTheProviderHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        for (String pkg : new String[]{"com.example.notes", "com.example.music"}) {
            ContentValues row = new ContentValues();
            row.put("pkg_name", pkg);
            // Notes is set 3 days (3 × 86,400,000 ms) before now and music to now, so the oldest
            // record is exactly three days old.
            row.put("last_open_time", pkg.endsWith("notes") ? now - 3 * 86400000L : now);
            app.getContentResolver().insert(DbContract.APP_OPEN_FREQUENCY_URI, row);
        }
        Intent intent = new Intent(app, UsedMoniterService.class);
        // create() runs the service's onCreate before onBind hands out its binder.
        IBinder binder = Robolectric.buildService(UsedMoniterService.class, intent).create().get().onBind(intent);
        // Through the proxy, as another process would call it.
        IUsedMoniterService service = new IUsedMoniterService.Stub.Proxy(binder);

        List<AppUsedFreqInfo> times = new ArrayList<>();
        service.getLastAppOpenTime(times);
        assertEquals(2, times.size());
        // Notes, inserted first and the older of the two, must come back first.
        assertEquals("com.example.notes", times.get(0).pkgName);
        assertEquals(now - 3 * 86400000L, times.get(0).lastOpenTime);
        assertEquals(now, times.get(1).lastOpenTime);
        // The notes row is 3 × 86,400,000 ms old, which gives 3 days.
        assertEquals(3, service.getEldestRecordDaysToNow());
        List<AppUsedInfoRecord> records = new ArrayList<>();
        service.getReFreqList(records);
        // Compared with equals, so the record's freqInfo must equal the second entry of the time
        // list.
        assertEquals(times.get(1), records.get(1).freqInfo);
    }
}
