package com.ralsadex.filemanager.data.bizz.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The loaders' bitmap cache: a memory cache shared by all of them, keyed by path (or by a file
 * type's key for shared icons), and a disk cache of thumbnails, one PNG a path, named
 * "album" + md5(path) + ".png" in the cache folder, as the loaders' urlToFilePath names them.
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
        return key == null ? null : sMemoryCache.get(key);
    }

    /** Keeps the bitmap in memory and, when the key is a file's path, its thumbnail on disk. */
    public void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        sMemoryCache.put(key, bitmap);
        File file = diskFile(key);
        if (key.startsWith(File.separator) && !file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    public Bitmap getBitmapDisk(String url) {
        File file = diskFile(url);
        if (!file.exists() || file.lastModified() < new File(url).lastModified()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static File diskFile(String url) {
        return new File(BaseApplication.getContext().getCacheDir(), "album" + MD5Utils.md5(url) + ".png");
    }
}
