package com.ralrobex.spaceplus.cleansdk.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.photo.CompressTaskController;
import com.ralrobex.spaceplus.cleansdk.junk.engine.photo.PictureDamageListener;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Compresses one picture in place: it is written again as a JPEG and replaces the original when
 * the result decodes and is smaller.
 */
public class PhotoCompressUtil {
    private static final int QUALITY = 80;
    /** The result did not decode. */
    public static final int DAMAGE_UNREADABLE = 1;

    /**
     * The bytes saved, or 0 when the picture is under sizeThreshold, does not decode, would not
     * shrink, or the run was stopped. On success the file's MIME type is image/jpeg and its media
     * row id is set when it had none.
     */
    public static long compress(MediaFile file, CompressTaskController controller, long sizeThreshold, PictureDamageListener listener) {
        File origin = new File(file.getPath());
        long oldSize = origin.length();
        if (oldSize < sizeThreshold || (controller != null && controller.isStopped())) {
            return 0;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(origin.getPath());
        if (bitmap == null) {
            return 0;
        }
        File tmp = new File(origin.getPath() + ".compress");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (Exception e) {
            NLog.printStackTrace(e);
            tmp.delete();
            return 0;
        } finally {
            bitmap.recycle();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(tmp.getPath(), bounds);
        if (bounds.outWidth <= 0) {
            if (listener != null) {
                listener.onPictureDamaged(origin, tmp, DAMAGE_UNREADABLE);
            }
            tmp.delete();
            return 0;
        }
        long saved = oldSize - tmp.length();
        if (saved <= 0 || (controller != null && controller.isStopped()) || !tmp.renameTo(origin)) {
            tmp.delete();
            return 0;
        }
        file.setMimeType("image/jpeg");
        if (file.getId() <= 0) {
            file.setId(mediaId(origin.getPath()));
        }
        return saved;
    }

    /** The id of the picture's row in the media store, or 0. */
    private static long mediaId(String path) {
        Cursor c = null;
        try {
            c = BaseApplication.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return 0;
        } finally {
            IoUtils.closeQuietly(c);
        }
    }
}
