package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import com.ralrobex.spaceplus.cleansdk.PhotoCompressCallback;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.util.CompressedFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The callback of a compress run that the connector starts: it tells the connector's listener of
 * each picture, keeps the compressed ones, and at the end refreshes their media rows and unbinds
 * the service. Results: 0 compressed, -1 left as it was, else the damage code.
 */
class PhotoCompressManager extends ConnectorHolder implements PhotoCompressCallback {
    final List<MediaFile> mCompressedList = new ArrayList<>();
    private final int total;
    private int done;

    PhotoCompressManager(ServiceConnector connector, int total) {
        this.connector = connector;
        this.total = total;
    }

    @Override
    public void onCompressItem(MediaFile file) {
        if (connector.listener != null) {
            connector.listener.onFileStart(file);
        }
    }

    @Override
    public void onCompressSuccess(MediaFile file, long oldSize) {
        mCompressedList.add(file);
        CompressedFiles.add(file.getPath(), file.getSize());
        onFileEnd(file, 0);
    }

    @Override
    public void onCompressFail(MediaFile file) {
        onFileEnd(file, -1);
    }

    private void onFileEnd(MediaFile file, int result) {
        done++;
        if (connector.listener != null) {
            connector.listener.onFileProgress(file, done, total);
            connector.listener.onFileResult(file.getPath(), null, result);
            connector.listener.onFileDone(file);
        }
    }

    void onDamaged(File origin, File cacheCopy, int code) {
        if (connector.listener != null) {
            connector.listener.onFileResult(origin.getPath(), cacheCopy.getPath(), code);
        }
    }

    @Override
    public void onCompressFinish(long totalCompressedSize) {
        new MediaStoreRefreshThread(this, "photo_compress_media_refresh").start();
        connector.unbind();
    }
}
