package com.ralsadex.filemanager.data.bizz.safebox;

import com.ralsadex.safebox.bean.SafeBoxFile;

/**
 * Turns the bytes copied of one safe-box file into its share, in percent, of the whole run
 * (totalSize bytes) and publishes it through ProgressHelper.
 */
public class FileOperationListenerImpl implements FileOperationListener {

    private final SafeBoxFile mSafeBoxFile;
    private final long mTotalSize;

    public FileOperationListenerImpl(SafeBoxFile safeBoxFile, long totalSize) {
        mSafeBoxFile = safeBoxFile;
        mTotalSize = totalSize;
    }

    @Override
    public void onProgress(long copiedBytes, long fileLength) {
        if (mTotalSize > 0) {
            ProgressHelper.publishProgress(mSafeBoxFile, (int) (copiedBytes * 100 / mTotalSize));
        }
    }
}
