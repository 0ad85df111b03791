/*
 * Describes one header file by name, modification time and length, and reads, deletes or rewrites
 * the file of that name inside a given directory. Byte handling is left to FileHeaderHelper.
 * fileName must be set before any file method, since new File(dir, null) throws
 * NullPointerException.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import com.ralsadex.filemanager.utils.FileOperationFactory;

import java.io.File;
import java.io.IOException;

public class FileHeader {

    private String fileName;

    private long lastModifyTime;

    private long length;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long lastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public byte[] readHeader(File dirFile) {
        File file = new File(dirFile, fileName);
        return FileHeaderHelper.readHeader(file.getAbsolutePath());
    }

    public void deleteFileHeader(File dirFile) {
        File file = new File(dirFile, fileName);
        FileOperationFactory.create().deleteFile(file.getAbsolutePath());
    }

    /**
     * An existing file is deleted first, and a missing one is created empty, with a creation
     * failure only printed. createFileHeader then writes tagBytes to the path either way.
     */
    public void resetFileHeader(File dirFile, byte[] tagBytes) {
        File file = new File(dirFile, fileName);
        if (file.exists()) {
            FileOperationFactory.create().deleteFile(file.getAbsolutePath());
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileHeaderHelper.createFileHeader(tagBytes, file.getAbsolutePath());
    }
}
