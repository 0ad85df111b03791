package com.ralrobex.spaceplus.cleansdk.base.db.provide.processlist;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.ralrobex.spaceplus.cleansdk.base.db.contract.DbContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.ralsadex.mvp.SuperApplication.class) // the manifest's BaseApplication does not compile yet
public class MyAppUsedFreqProviderTest {
    private long lastOpenTime(ContentResolver resolver, String pkg) {
        try (Cursor cursor = resolver.query(DbContract.APP_OPEN_FREQUENCY_URI, new String[]{"last_open_time"},
                "pkg_name = ?", new String[]{pkg}, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    private ContentValues row(String pkg, long time) {
        ContentValues values = new ContentValues();
        values.put("pkg_name", pkg);
        values.put("last_open_time", time);
        return values;
    }

    @Test
    public void storesAndReturnsAnAppsLastOpenTime() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals(-1, lastOpenTime(resolver, "com.example.notes"));

        resolver.insert(DbContract.APP_OPEN_FREQUENCY_URI, row("com.example.notes", 1000L));
        resolver.insert(DbContract.APP_OPEN_FREQUENCY_URI, row("com.example.notes", 2000L));
        assertEquals(2000L, lastOpenTime(resolver, "com.example.notes"));

        assertEquals(1, resolver.update(DbContract.APP_OPEN_FREQUENCY_URI, row("com.example.notes", 3000L),
                "pkg_name = ?", new String[]{"com.example.notes"}));
        assertEquals(3000L, lastOpenTime(resolver, "com.example.notes"));
    }

    @Test
    public void anotherPathIsNotAnswered() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertNull(resolver.query(android.net.Uri.parse("content://MyAppUsedFreqProvider/other"),
                null, null, null, null));
    }
}
