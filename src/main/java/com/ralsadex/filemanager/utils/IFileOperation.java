/*
 * Declares the file operations that FileOperationProxy chains together. createFolder and
 * renameFile report a FileOperationResult status, copyFile returns the destination path (empty on
 * failure), and deleteFile returns a success flag.
 */
package com.ralsadex.filemanager.utils;

import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.safebox.FileOperationListener;

public interface IFileOperation {

    public FileOperationResult createFolder(String folderPath);
    public String copyFile(String sourceFilePath, String targetDir);
    public String copyFile(String sourceFilePath, String targetDir, FileOperationListener operationListener);
    public boolean deleteFile(String filePath);
    public FileOperationResult renameFile(String srcPath, String targetPath);
}
