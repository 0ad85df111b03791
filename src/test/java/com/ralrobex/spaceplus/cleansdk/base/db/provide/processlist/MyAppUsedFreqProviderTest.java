/*
 * Exercises the app-open-frequency provider through ContentResolver and UsedFreqReader. A package
 * with no row reads -1. A second insert for the same package leaves a single row that holds the
 * newer time, and an update selected by pkg_name changes that row. A URI under the provider's
 * authority with another path gets a null cursor.
 */
package com.ralrobex.spaceplus.cleansdk.base.db.provide.processlist;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.ralrobex.spaceplus.cleansdk.appmgr.usage.UsedFreqReader;
import com.ralrobex.spaceplus.cleansdk.base.db.contract.DbContract;

import com.ralsadex.filemanager.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyAppUsedFreqProviderTest {
    /**
     * Builds a row with the two columns this provider stores.
     */
    private ContentValues row(String pkg, long time) {
        ContentValues values = new ContentValues();
        values.put("pkg_name", pkg);
        values.put("last_open_time", time);
        return values;
    }

    @Test
    public void storesAndReturnsAnAppsLastOpenTime() throws Exception {
        StartApp.launch();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        UsedFreqReader reader = new UsedFreqReader();
        // -1 is what the reader gives for a package the provider holds no row for.
        assertEquals(-1, reader.getLastOpenTime("com.example.notes"));

        resolver.insert(DbContract.APP_OPEN_FREQUENCY_URI, row("com.example.notes", 1000L));
        resolver.insert(DbContract.APP_OPEN_FREQUENCY_URI, row("com.example.notes", 2000L));
        // After inserts of 1000 and then 2000, the reader returns 2000.
        assertEquals(2000L, reader.getLastOpenTime("com.example.notes"));

        // update returns the number of matched rows, so a count of 1 shows that the two inserts
        // left only one row for the package.
        assertEquals(1, resolver.update(DbContract.APP_OPEN_FREQUENCY_URI, row("com.example.notes", 3000L),
                "pkg_name = ?", new String[]{"com.example.notes"}));
        assertEquals(3000L, reader.getLastOpenTime("com.example.notes"));
    }

    @Test
    public void anotherPathIsNotAnswered() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The provider gives no cursor at all for a path it does not match.
        assertNull(resolver.query(android.net.Uri.parse("content://MyAppUsedFreqProvider/other"),
                null, null, null, null));
    }
}
