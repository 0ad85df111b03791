package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import android.os.Binder;

import com.ralrobex.spaceplus.cleansdk.PhotoCompressCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The binder of PhotoCompressService. The service runs in the app's process, so the connector
 * takes this object as it is and hands it the pictures; each run goes on its own thread.
 */
public class PhotoCompressEngineImpl extends Binder {
    final CompressTaskController mTaskCtroller = new CompressTaskController();

    /**
     * Compresses the files; a result that does not decode is kept under cachePath when one is
     * given. Pictures under sizeThreshold bytes are left alone.
     */
    public void compress(List<MediaFile> files, PhotoCompressCallback callback, long sizeThreshold, String cachePath) {
        new CompressThread(this, files, callback, sizeThreshold, cachePath).start();
    }

    public void stop() {
        mTaskCtroller.stop();
    }

    /**
     * Copies the damaged result under path, named after the original, and tells the run's
     * listener where it is.
     */
    void copyDamagePictureToCache(PhotoCompressCallback callback, String path, File origin, File damaged, int code) {
        File copy = new File(path, origin.getName());
        copy.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(damaged); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return;
        }
        if (callback instanceof PhotoCompressManager) {
            ((PhotoCompressManager) callback).onDamaged(origin, copy, code);
        }
    }

    void destory() {
        mTaskCtroller.stop();
    }
}
