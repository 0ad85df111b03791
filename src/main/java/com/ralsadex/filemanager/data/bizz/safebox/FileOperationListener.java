package com.ralsadex.filemanager.data.bizz.safebox;

/**
 * Told by the file-operation back ends how far a copy has come.
 */
public interface FileOperationListener {

    /**
     * @param copiedBytes bytes of the current file copied so far
     * @param fileLength  the current file's length
     */
    void onProgress(long copiedBytes, long fileLength);
}
