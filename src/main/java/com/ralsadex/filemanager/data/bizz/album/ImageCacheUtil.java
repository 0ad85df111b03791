package com.ralsadex.filemanager.data.bizz.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.utils.MD5Utils;

import java.io.File;

/**
 * The icons and thumbnails the lists show: kept in memory (shared by every loader, up to an
 * eighth of the heap) and read back from the thumbnail files <cache dir>/album<md5(path)>.png.
 */
public class ImageCacheUtil {

    private static final LruCache<String, Bitmap> sMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    public Bitmap getBitmap(String key) {
        return sMemoryCache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        sMemoryCache.put(key, bitmap);
    }

    public Bitmap getBitmapDisk(String url) {
        File file = new File(BaseApplication.getContext().getCacheDir(), "album" + MD5Utils.md5(url) + ".png");
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
