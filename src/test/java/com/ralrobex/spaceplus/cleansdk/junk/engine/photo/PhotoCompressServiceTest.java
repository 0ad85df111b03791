package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest;
import com.ralsadex.filemanager.CategoryHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoCompressServiceTest {
    private final List<MediaFile> done = new ArrayList<>();

    private String mimeType(File file) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"mime_type"}, "_data = ?",
                new String[]{file.getPath()}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void compressesAScreenshotAndRefreshesItsMediaRow() throws Exception {
        CategoryHost.prepare();
        View screen = CategoryHost.startMain().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File(CategoryHost.root(), "Pictures/Screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        long before = file.length();
        assertEquals("image/png", mimeType(file));

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PhotoCompressService.class);
        IBinder binder = Robolectric.buildService(PhotoCompressService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        MediaFile screenshot = new MediaFile(JunkRequest.EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS);
        screenshot.setPath(file.getPath());
        screenshot.setSize(before);
        new ServiceConnector().bind(app, Collections.singletonList(screenshot), new CompressProgressListener() {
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
        CategoryHost.waitFor(() -> !done.isEmpty() && "image/jpeg".equals(mimeType(file)));

        assertTrue(file.length() < before);
        assertEquals(file.length(), screenshot.getSize());
        assertTrue(android.graphics.BitmapFactory.decodeFile(file.getPath()) != null);
    }
}
