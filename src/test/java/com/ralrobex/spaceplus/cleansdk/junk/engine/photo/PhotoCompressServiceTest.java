/*
 * Draws the main screen into a 1080×1920 PNG under Pictures/Screenshots, turns on the
 * screenshot-compress scan switch, and checks that ScreenShotsCompressScanTask finds that file. It
 * then binds PhotoCompressService through ServiceConnector and waits until onFileDone has fired
 * and the file's media row reads image/jpeg. Finally it checks that the file shrank, that the
 * MediaFile holds the new length, that the file still decodes, and that a second scan finds
 * nothing.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.ScreenShotsCompressScanTask;
import com.ralsadex.filemanager.CategoryHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes the drawing, the PNG encoding and the later decoding work on real
 * pixels and bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCompressServiceTest {
    /**
     * Filled by onFileDone.
     */
    private final List<MediaFile> done = new ArrayList<>();

    /**
     * Reads the mime type of the MediaStore image row whose _data is the file's path, or null when
     * there is no such row.
     */
    private String mimeType(File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"mime_type"}, "_data = ?",
                new String[]{file.getPath()}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The list is read as soon as start(null) returns, so the scan must deliver its events before
     * that; only events with code 3 carry a found MediaFile.
     */
    private List<MediaFile> scanScreenshots() {
        final List<MediaFile> found = new ArrayList<>();
        ScreenShotsCompressScanTask scan = new ScreenShotsCompressScanTask();
        scan.setEventListener(new TaskEventListener() {
            public void onEvent(int event, int arg1, int arg2, Object obj) {
                if (event == 3) {
                    found.add((MediaFile) obj);
                }
            }
        });
        scan.start(null);
        return found;
    }

    @Test
    public void compressesTheScreenshotsTheScanFindsAndRefreshesTheirMediaRows() throws Exception {
        CategoryHost.prepare();
        View screen = CategoryHost.startMain().getWindow().getDecorView();
        // Measuring and laying out at exactly 1080×1920 gives the view a size to draw into.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File(CategoryHost.root(), "Pictures/Screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the file keeps every pixel.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The uncompressed length, kept to show that compression shrinks the file.
        long before = file.length();
        assertEquals("image/png", mimeType(file));
        Application app = RuntimeEnvironment.getApplication();
        // commit() stores the switch synchronously, before the scan reads it.
        app.getSharedPreferences("junk_switch_config", Context.MODE_PRIVATE).edit()
                .putBoolean("junk_scan_flag_key/junk_std_scan_screen_shots_compress", true).commit();
        List<MediaFile> found = scanScreenshots();
        assertEquals(1, found.size());

        Intent intent = new Intent(app, PhotoCompressService.class);
        // The service ends its process when it is destroyed: that process is not the app's,
        // which the manifest leaves at its package's name.
        assertNotEquals(app.getPackageName(), app.getPackageManager().getServiceInfo(intent.getComponent(), 0).processName);
        IBinder binder = Robolectric.buildService(PhotoCompressService.class, intent).create().get().onBind(intent);
        // Makes bindService for this intent connect to the binder built above, within the test's
        // own process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        new ServiceConnector().bind(app, found, new CompressProgressListener() {
            public void onTotalSize(long size) {
            }

            public void onFileStart(MediaFile file) {
            }

            public void onFileProgress(MediaFile file, int progress, int total) {
            }

            public void onFileResult(String path, String cachePath, int result) {
            }

            public void onFileDone(MediaFile file) {
                done.add(file);
            }
        });
        // Waits on both conditions, because the media row may change only after onFileDone.
        CategoryHost.waitFor(() -> !done.isEmpty() && "image/jpeg".equals(mimeType(file)));

        assertTrue(file.length() < before);
        // The done MediaFile reports the compressed length, not the original one.
        assertEquals(file.length(), done.get(0).getSize());
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
        // Once compressed, the screenshot no longer counts for the scan.
        assertTrue(scanScreenshots().isEmpty());
    }
}
