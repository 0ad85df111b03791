/*
 * Tries each file operation with up to three IFileOperation implementations in a fixed order and
 * moves to the next one only when the previous attempt did not succeed. createFolder, copyFile and
 * renameFile try FileOperationForBellowKitkat, then FileOperationForHigheRKitkat, then
 * FileOperationForKitkata, while deleteFile tries Kitkata before HigheRKitkat. Each attempt builds
 * a new implementation object, so the attempts share no state. After a successful delete, the
 * proxy also clears FileDataLoader's cache for the parent directory and removes the path's
 * MediaStore row.
 */
package com.ralsadex.filemanager.utils;

import android.text.TextUtils;

import com.ralsadex.filemanager.data.bizz.FileDataLoader;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.safebox.FileOperationListener;

import java.io.File;

public class FileOperationProxy implements IFileOperation{

    @Override
    public FileOperationResult createFolder(String folder) {
        FileOperationResult result = new FileOperationForBellowKitkat().createFolder(folder);
        // An existing folder from the first attempt is returned as the final result. In the second
        // attempt, only SUCCESS stops the chain, so a FILE_EXIST result there still falls through
        // to the third implementation.
        if(result.getResultStatus() != FileOperationResult.STATUS_SUCCESS
                && result.getResultStatus() != FileOperationResult.STATUS_FILE_EXIST){
            result = new FileOperationForHigheRKitkat().createFolder(folder);
            if(result.getResultStatus() != FileOperationResult.STATUS_SUCCESS){
                // The third result is returned whatever its status.
                result = new FileOperationForKitkata().createFolder(folder);
            }
        }
        return result;
    }

    @Override
    public String copyFile(String sourceFilePath, String targetDir) {
        // Delegates with a null listener, which is passed unchanged to every implementation.
        return this.copyFile(sourceFilePath, targetDir, null);
    }

    @Override
    public String copyFile(String sourceFilePath, String targetDir, FileOperationListener operationListener) {
        File file = new File(sourceFilePath);
        FileUtil.makePath(targetDir, file.getName());
        String destPath = new FileOperationForBellowKitkat().copyFile(sourceFilePath, targetDir, operationListener);
        // A null or empty destination path counts as a failed copy. The caller gets the path from
        // the first implementation that produced one, or the last empty value.
        if (TextUtils.isEmpty(destPath)) {
            destPath = new FileOperationForHigheRKitkat().copyFile(sourceFilePath, targetDir, operationListener);
            if (TextUtils.isEmpty(destPath)) {
                destPath = new FileOperationForKitkata().copyFile(sourceFilePath, targetDir, operationListener);
            }
        }
        return destPath;
    }

    @Override
    public boolean deleteFile(String filePath) {
        boolean isDeleteSuccess = new FileOperationForBellowKitkat().deleteFile(filePath);
        // The cache and MediaStore cleanup is repeated in each branch, so it runs once, and only
        // after the attempt that actually deleted the file.
        if (isDeleteSuccess) {
            FileDataLoader.clearCacheFromThread(FileUtil.getParentDir(filePath));
            MediaStoreUpdateHelelper.deleteFileInfoFromMediaStore(filePath);//操作MediaProvider数据库
        } else {
            isDeleteSuccess = new FileOperationForKitkata().deleteFile(filePath);
            if (isDeleteSuccess) {
                FileDataLoader.clearCacheFromThread(FileUtil.getParentDir(filePath));
                MediaStoreUpdateHelelper.deleteFileInfoFromMediaStore(filePath);//操作MediaProvider数据库
            } else {
                isDeleteSuccess = new FileOperationForHigheRKitkat().deleteFile(filePath);
                if (isDeleteSuccess) {
                    FileDataLoader.clearCacheFromThread(FileUtil.getParentDir(filePath));
                    MediaStoreUpdateHelelper.deleteFileInfoFromMediaStore(filePath);//操作MediaProvider数据库
                }
            }
        }
        return isDeleteSuccess;
    }

    @Override
    public FileOperationResult renameFile(String filePath, String newFilePath) {
        FileOperationResult result = new FileOperationForBellowKitkat().renameFile(filePath, newFilePath);
        // Same rule as createFolder: a name clash on the first attempt is final, and any other
        // failure is retried with the remaining implementations.
        if (result.getResultStatus() != FileOperationResult.STATUS_SUCCESS
                && result.getResultStatus() != FileOperationResult.STATUS_FILE_EXIST) {//操作失败FileOperationForBellowKitkat
            result = new FileOperationForHigheRKitkat().renameFile(filePath, newFilePath);
            if(result.getResultStatus() != FileOperationResult.STATUS_SUCCESS){
                result = new FileOperationForKitkata().renameFile(filePath, newFilePath);
            }
        }
        return result;
    }
}
