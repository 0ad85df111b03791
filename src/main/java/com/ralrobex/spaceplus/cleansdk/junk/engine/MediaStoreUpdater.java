/*
 * Pushes size, MIME type and date fields from MediaFile objects into the external images
 * MediaStore table as one batched update. The list becomes one update operation per file, each
 * matched by a key that a KeyExtractor draws from the file; refreshMediaStore always keys by row
 * id.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreUpdater {
    public static void refreshMediaStore(List<MediaFile> files) {
        refreshByKey(files, MediaStore.Images.Media._ID);
    }

    private static void refreshByKey(List<MediaFile> files, String keyName) {
        // Null or empty input, or a blank key name, does nothing.
        if (files != null && !files.isEmpty() && !TextUtils.isEmpty(keyName)) {
            String whereClause;
            KeyExtractor<MediaFile, String> keyExtractor;
            if (MediaStore.Images.Media._ID.equals(keyName)) {
                keyExtractor = new IdKeyExtractor();
                whereClause = MediaStore.Images.Media._ID + " = ?";
            } else {
                // Only the id and data columns are supported; any other key name returns without
                // touching the provider.
                if (
                        !MediaStore.Images.Media.DATA.equals(keyName)) {
                    return;
                }

                keyExtractor = new PathKeyExtractor();
                whereClause = MediaStore.Images.Media.DATA + " = ?";
            }

            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (MediaFile file : files) {
                ContentValues updateValues = new ContentValues(4);
                updateValues.put(MediaStore.Images.Media.SIZE, file.getSize());

                updateValues.put(MediaStore.Images.Media.MIME_TYPE, file.getMimeType());
                // Date columns are written only when a positive date taken is known, so files
                // without one keep their stored dates.
                if (file.getDateTaken() > 0) {
                    updateValues.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified());
                    updateValues.put(MediaStore.Images.Media.DATE_TAKEN, file.getDateTaken());
                }

                ops.add(ContentProviderOperation
                                .newUpdate(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                .withSelection(whereClause, new String[]{keyExtractor.extractKey(file)})
                                .withValues(updateValues)
                                .build()
                );
            }
            // All operations go through a single applyBatch on the images authority; any error is
            // printed and swallowed, so callers get no signal of failure.
            try {
                SpaceApplication.getContext().getContentResolver()
                        .applyBatch(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(),
                                ops
                        );
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
