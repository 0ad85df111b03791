/*
 * Checks under Robolectric that launching the app registers the Application as SpaceApplication's
 * instance and unpacks junkpath_cache_1.0.0.db into the databases directory, with no ".temp" entry
 * left there. It then checks that CleanPathContentProvider answers queries over that database. A
 * second test checks that DatabaseHelper.initDatabase keeps a database file that already exists,
 * and that unpacking a 7z asset that is absent returns false.
 */
package com.ralrobex.spaceplus.cleansdk.app;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.ralrobex.spaceplus.cleansdk.base.db.DatabaseHelper;

import com.ralsadex.filemanager.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SpaceApplicationTest {
    /**
     * Content URI of the adv_clean_path table, which the provider serves from the unpacked
     * database.
     */
    private static final Uri ADV_PATHS = Uri.parse("content://CleanPathContentProvider/adv_clean_path");

    @Test
    public void startUnpacksTheRuleDatabasesAndTheProviderReadsThem() throws Exception {
        StartApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, SpaceApplication.getInstance());
        assertTrue(app.getDatabasePath("junkpath_cache_1.0.0.db").isFile());
        // The parent of any database path is the databases directory, and no ".temp" may remain
        // there once launch is done.
        assertFalse(new File(app.getDatabasePath("x").getParent(), ".temp").exists());

        try (Cursor all = app.getContentResolver().query(ADV_PATHS, null, null, null, null);
             Cursor one = app.getContentResolver().query(ADV_PATHS, new String[]{"path"}, "path = ?",
                     new String[]{"ad/cache"}, null)) {
            // With no filter the table holds two rows, and the selection path = "ad/cache" matches
            // exactly one of them.
            assertEquals(2, all.getCount());
            assertEquals(1, one.getCount());
        }
    }

    @Test
    public void anUnpackedDatabaseIsKeptAndAMissingArchiveFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("junkpath_cache_1.0.0.db");
        // Writing "kept" makes a 4-byte file where the unpacked database would go.
        try (FileWriter writer = new FileWriter(db)) {
            writer.write("kept");
        }
        assertTrue(DatabaseHelper.initDatabase(app));
        // The length is still 4 after initDatabase returns true, so the existing file was neither
        // replaced nor rewritten.
        assertEquals(4, db.length());

        // An asset name with no archive behind it must give false rather than throw.
        assertFalse(com.hu.andun7z.AndUn7z.unzipAsset(app, "missing.7z", app.getFilesDir().getPath()));
    }
}
