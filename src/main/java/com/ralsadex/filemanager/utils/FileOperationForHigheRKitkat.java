/*
 * Resolves each java.io path to a DocumentFile through FileUtil.getDocumentFile and does the write
 * on that document. Existence checks and the choice of a free name still go through java.io,
 * reusing the helpers of the plain java.io back end. When no document is found for the parent of a
 * new folder or for a file to rename, the result is STATUS_NOSAFPERMISSION.
 */
package com.ralsadex.filemanager.utils;

import android.content.Context;
import android.support.v4.provider.DocumentFile;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.safebox.FileOperationListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The Storage Access Framework back end (Lollipop and later): writes on the external card
 * through the document tree that the user granted (pref "external_sd_uri").
 */
public class FileOperationForHigheRKitkat implements IFileOperation {

    private final Context mContext = BaseApplication.getContext();

    @Override
    public FileOperationResult createFolder(String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists()) {
            return new FileOperationResult(FileOperationResult.STATUS_FILE_EXIST);
        }
        // The parent's document is needed because a new document can only be created inside its
        // folder.
        DocumentFile parent = FileUtil.getDocumentFile(folder.getParentFile(), true, mContext);
        if (parent == null) {
            return new FileOperationResult(FileOperationResult.STATUS_NOSAFPERMISSION);
        }
        return new FileOperationResult(parent.createDirectory(folder.getName()) != null
                ? FileOperationResult.STATUS_SUCCESS : FileOperationResult.STATUS_OTHERERROR);
    }

    @Override
    public String copyFile(String sourceFilePath, String targetDir) {
        return copyFile(sourceFilePath, targetDir, null);
    }

    @Override
    public String copyFile(String sourceFilePath, String targetDir, FileOperationListener operationListener) {
        File source = new File(sourceFilePath);
        DocumentFile dir = FileUtil.getDocumentFile(new File(targetDir), true, mContext);
        // A missing source and a target folder with no document both end in the null failure
        // result.
        if (!source.exists() || dir == null) {
            return null;
        }
        // The free name is checked against the java.io view of the folder, then used as the
        // document's display name.
        File target = FileOperationForBellowKitkat.getFreeTarget(targetDir, source.getName());
        if (source.isDirectory()) {
            return dir.createDirectory(target.getName()) != null ? target.getAbsolutePath() : null;
        }
        // The MIME type comes from the extension of the chosen name.
        DocumentFile document = dir.createFile(
                MimeUtils.guessMimeTypeFromExtension(FileUtil.getExtFromFilename(target.getName())),
                target.getName());
        if (document == null) {
            return null;
        }
        OutputStream out = null;
        try {
            // Any IOException or runtime failure while opening or writing ends up in the catch
            // below.
            out = mContext.getContentResolver().openOutputStream(document.getUri());
            FileOperationForBellowKitkat.copyStream(new FileInputStream(source), out,
                    source.length(), operationListener);
            return target.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // copyStream already closes the stream on failures during the copy; this close covers
            // an exception thrown before copyStream ran.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // The created document is deleted so no empty or partial file stays under the new
            // name.
            document.delete();
            return null;
        }
    }

    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // A path that does not exist counts as deleted, the same as in the java.io back end.
            return true;
        }
        DocumentFile document = FileUtil.getDocumentFile(file, file.isDirectory(), mContext);
        // Without a document there is no way to delete, so a missing grant reads as failure.
        return document != null && document.delete();
    }

    @Override
    public FileOperationResult renameFile(String srcPath, String targetPath) {
        File source = new File(srcPath);
        File target = new File(FileOperationForBellowKitkat.getRenameTarget(srcPath, targetPath));
        if (target.exists()) {
            return new FileOperationResult(FileOperationResult.STATUS_FILE_EXIST);
        }
        // A document can only be renamed within its folder.
        if (!source.exists() || !target.getParent().equals(source.getParent())) {
            return new FileOperationResult(FileOperationResult.STATUS_OTHERERROR);
        }
        DocumentFile document = FileUtil.getDocumentFile(source, source.isDirectory(), mContext);
        if (document == null) {
            // Unlike the checks above, this failure is reported as missing permission for the
            // document tree.
            return new FileOperationResult(FileOperationResult.STATUS_NOSAFPERMISSION);
        }
        return new FileOperationResult(document.renameTo(target.getName())
                ? FileOperationResult.STATUS_SUCCESS : FileOperationResult.STATUS_OTHERERROR);
    }
}
