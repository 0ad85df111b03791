/*
 * Creates, copies, deletes and renames files on Android 4.4 through rows of MediaStore.Files
 * instead of java.io writes. openOutput inserts a row whose DATA column holds the path and opens a
 * stream on that row's uri, and deleteRow removes rows that match the same column. Every outcome
 * is judged afterwards on the file system, with exists or isDirectory, not by what the provider
 * returns. Off KitKat, nothing is written and the methods report failure or whatever the file
 * system already shows.
 */
package com.ralsadex.filemanager.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.safebox.FileOperationListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The KitKat back end: on Android 4.4 the app may not write the external card, but the media
 * provider may; files are written and removed through their rows in MediaStore.Files.
 */
public class FileOperationForKitkata implements IFileOperation {

    /**
     * Both inserts and deletes go through this table of the "external" volume, so rows are matched
     * by DATA only within it.
     */
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    /**
     * Taken once at construction, so BaseApplication.getContext must already return a context when
     * this object is created.
     */
    private final ContentResolver mResolver = BaseApplication.getContext().getContentResolver();

    /**
     * Only API 19 exactly takes the provider branches.
     */
    private static boolean isKitkat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    @Override
    public FileOperationResult createFolder(String folderPath) {
        File folder = new File(folderPath);
        // Any existing path, folder or plain file, reports STATUS_FILE_EXIST.
        if (folder.exists()) {
            return new FileOperationResult(FileOperationResult.STATUS_FILE_EXIST);
        }
        if (isKitkat()) {
            // The provider makes the folders of a file that it writes; the file itself goes again.
            String probe = new File(folder, ".probe").getAbsolutePath();
            OutputStream out = openOutput(probe);
            // A null stream means the insert or open failed, so there is no probe row to remove.
            if (out != null) {
                closeQuietly(out);
                deleteRow(probe);
            }
        }
        // The answer comes from the file system, so a failed probe gives STATUS_OTHERERROR.
        return new FileOperationResult(folder.isDirectory() ? FileOperationResult.STATUS_SUCCESS
                : FileOperationResult.STATUS_OTHERERROR);
    }

    @Override
    public String copyFile(String sourceFilePath, String targetDir) {
        return copyFile(sourceFilePath, targetDir, null);
    }

    @Override
    public String copyFile(String sourceFilePath, String targetDir, FileOperationListener operationListener) {
        File source = new File(sourceFilePath);
        if (!isKitkat() || !source.exists()) {
            return null;
        }
        File target = FileOperationForBellowKitkat.getFreeTarget(targetDir, source.getName());
        // For a folder only the folder itself is made at the target; its contents are not copied
        // here.
        if (source.isDirectory()) {
            return createFolder(target.getAbsolutePath()).getResultStatus() == FileOperationResult.STATUS_SUCCESS
                    ? target.getAbsolutePath() : null;
        }
        OutputStream out = openOutput(target.getAbsolutePath());
        if (out == null) {
            return null;
        }
        try {
            FileOperationForBellowKitkat.copyStream(new FileInputStream(source), out,
                    source.length(), operationListener);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(out);
            deleteRow(target.getAbsolutePath());
            return null;
        }
    }

    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (isKitkat()) {
            // listFiles gives null for a plain file, so only its own row is removed; a folder's
            // children go first, depth first.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child.getAbsolutePath());
                }
            }
            deleteRow(filePath);
        }
        // True only when the path is gone, whatever the provider reported.
        return !file.exists();
    }

    @Override
    public FileOperationResult renameFile(String srcPath, String targetPath) {
        File target = new File(FileOperationForBellowKitkat.getRenameTarget(srcPath, targetPath));
        // Checked before the KitKat test, so an existing target reports STATUS_FILE_EXIST on any
        // version.
        if (target.exists()) {
            return new FileOperationResult(FileOperationResult.STATUS_FILE_EXIST);
        }
        // The provider renames nothing: the file is copied under its new name, then removed.
        File source = new File(srcPath);
        if (!isKitkat() || source.isDirectory()) {
            return new FileOperationResult(FileOperationResult.STATUS_OTHERERROR);
        }
        OutputStream out = openOutput(target.getAbsolutePath());
        try {
            FileOperationForBellowKitkat.copyStream(new FileInputStream(source), out,
                    source.length(), null);
        } catch (IOException | RuntimeException e) {
            if (out != null) {
                closeQuietly(out);
            }
            deleteRow(target.getAbsolutePath());
            return new FileOperationResult(FileOperationResult.STATUS_OTHERERROR);
        }
        // The source is removed only after a full copy; if that removal fails, the copy stays and
        // the result is STATUS_OTHERERROR.
        return new FileOperationResult(deleteFile(srcPath) ? FileOperationResult.STATUS_SUCCESS
                : FileOperationResult.STATUS_OTHERERROR);
    }

    private OutputStream openOutput(String path) {
        try {
            // Any stale row for this path is cleared first, so the insert makes a fresh row.
            deleteRow(path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            Uri uri = mResolver.insert(FILES_URI, values);
            return uri == null ? null : mResolver.openOutputStream(uri);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void closeQuietly(OutputStream out) {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void deleteRow(String path) {
        // Matches the DATA text exactly, so the path must have the same form as at insert; every
        // caller here passes absolute paths.
        mResolver.delete(FILES_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }
}
