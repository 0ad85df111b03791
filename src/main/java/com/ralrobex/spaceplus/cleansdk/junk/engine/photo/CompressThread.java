/*
 * Compresses a list of media files on its own thread and reports each outcome to a
 * PhotoCompressCallback. Before each file it checks the engine's shared task controller and leaves
 * the loop if that controller is stopped. Otherwise it announces the item and calls
 * PhotoCompressUtil.compress with the controller, the size threshold and, only when a damage path
 * was given, a new DamageReporter. A positive return is the number of bytes saved: the file's size
 * drops by it and the running total grows, while zero or less is a failure. The total goes to
 * onCompressFinish, and the controller is reset in the finally block.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import com.ralrobex.spaceplus.cleansdk.PhotoCompressCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.util.PhotoCompressUtil;

import java.util.Iterator;
import java.util.List;

/**
 * CompressThread
 * 子线程,将压缩的逻辑移入子线程
 */
class CompressThread extends Thread{
    final PhotoCompressEngineImpl engine;
    final List mediaFiles;
    final PhotoCompressCallback callback;
    final Long sizeThreshold;
    final String path;

    CompressThread(PhotoCompressEngineImpl engine, List mediaFiles, PhotoCompressCallback callback, Long sizeThreshold, String path) {
        super();
        this.engine = engine;
        this.mediaFiles = mediaFiles;
        this.callback = callback;
        this.sizeThreshold = sizeThreshold;
        this.path = path;
    }

    @Override
    public void run() {
        long totalCompressedSize = 0;
        boolean finishCalled = false;
        try {
            Iterator iterator = this.mediaFiles.iterator();

            while(iterator.hasNext()) {
                MediaFile mediaFile = (MediaFile)iterator.next();
                if(this.engine.mTaskCtroller != null && this.engine.mTaskCtroller.isStopped()) {
                    break;
                }

                this.callback.onCompressItem(mediaFile);
                long compressedSize = PhotoCompressUtil.compress(mediaFile, this.engine.mTaskCtroller, this.sizeThreshold.longValue(), this.path == null?null: new DamageReporter(this));
                if(compressedSize > 0L) {
                    long oldSize = mediaFile.getSize();
                    // Example: a 3,000,000-byte file with 1,200,000 saved becomes 1,800,000, and
                    // onCompressSuccess still gets the old 3,000,000.
                    mediaFile.setSize(mediaFile.getSize() - compressedSize);
                    this.callback.onCompressSuccess(mediaFile, oldSize);
                    totalCompressedSize += compressedSize;
                } else {
                    this.callback.onCompressFail(mediaFile);
                }
            }

            // This is also reached after a stop. If an exception escapes the loop, it is called
            // from the catch block instead.
            finishCalled = true;
            this.callback.onCompressFinish(totalCompressedSize);
        } catch (Exception e) {
            e.printStackTrace();
            if (!finishCalled) {
                this.callback.onCompressFinish(totalCompressedSize);
            }
        } finally {
            this.engine.mTaskCtroller.reset();
            System.gc();
        }

    }
}
