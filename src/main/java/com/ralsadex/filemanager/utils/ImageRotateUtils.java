/*
 * Reads a picture's EXIF orientation as degrees and rotates a bitmap by such an angle, so the
 * result of readPictureDegree can be passed straight to rotaingImageView.
 */
package com.ralsadex.filemanager.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns pictures upright by their EXIF orientation.
 */
public class ImageRotateUtils {

    /**
     * Only the three plain rotation tags give degrees; any other value, including mirrored ones,
     * and a file whose EXIF can't be read give 0.
     */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // A zero angle or a null bitmap returns the input itself, not a copy.
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // For 90 or 270 the new bitmap has width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
