/*
 * Creates folders and copies, deletes and renames files directly through java.io. A copy never
 * overwrites: a free name is picked first. A folder source only gets an empty folder, and a file
 * source is streamed in chunks with progress reports. The static helpers for names and streaming
 * are shared with the document-tree back end.
 */
package com.ralsadex.filemanager.utils;

import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.data.bizz.safebox.FileOperationListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The plain java.io back end: internal storage, and the external card below KitKat, where the
 * app may write it directly.
 */
public class FileOperationForBellowKitkat implements IFileOperation {

    @Override
    public FileOperationResult createFolder(String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists()) {
            // An existing path counts as taken, even when it is a file and not a folder.
            return new FileOperationResult(FileOperationResult.STATUS_FILE_EXIST);
        }
        return new FileOperationResult(folder.mkdirs() ? FileOperationResult.STATUS_SUCCESS
                : FileOperationResult.STATUS_OTHERERROR);
    }

    @Override
    public String copyFile(String sourceFilePath, String targetDir) {
        return copyFile(sourceFilePath, targetDir, null);
    }

    @Override
    public String copyFile(String sourceFilePath, String targetDir, FileOperationListener operationListener) {
        File source = new File(sourceFilePath);
        if (!source.exists()) {
            return null;
        }
        File target = getFreeTarget(targetDir, source.getName());
        if (source.isDirectory()) {
            // Only an empty folder is made here; no contents are copied.
            return target.mkdirs() ? target.getAbsolutePath() : null;
        }
        // The files of a copied folder go into its new folder, which does not exist yet.
        new File(targetDir).mkdirs();
        try {
            FileInputStream in = new FileInputStream(source);
            FileOutputStream out;
            try {
                out = new FileOutputStream(target);
            } catch (IOException e) {
                // If the output cannot be opened, the input that is already open is closed here,
                // because copyStream, which closes both, is never reached.
                in.close();
                throw e;
            }
            copyStream(in, out, source.length(),
                    operationListener);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written copy is removed so no truncated file is left under the new name.
            target.delete();
            return null;
        }
    }

    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        deleteRecursively(file);
        // Success means the file is gone, so a path that never existed also counts as deleted.
        return !file.exists();
    }

    @Override
    public FileOperationResult renameFile(String srcPath, String targetPath) {
        File target = new File(getRenameTarget(srcPath, targetPath));
        if (target.exists()) {
            return new FileOperationResult(FileOperationResult.STATUS_FILE_EXIST);
        }
        return new FileOperationResult(new File(srcPath).renameTo(target)
                ? FileOperationResult.STATUS_SUCCESS : FileOperationResult.STATUS_OTHERERROR);
    }

    /**
     * Children are deleted first because File.delete fails on a folder that is not empty.
     * listFiles gives null for a plain file, which ends the recursion.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * A rename target is either a bare new name, kept in the source's folder, or a full path.
     */
    static String getRenameTarget(String srcPath, String target) {
        // A target with no separator is joined by makePath to the source's parent folder, so
        // "y.txt" for "/sd/a/x.txt" stays in that folder. Any target containing the separator is
        // used as given.
        return target.contains(File.separator) ? target
                : FileUtil.makePath(FileUtil.getParentDir(srcPath), target);
    }

    /**
     * The file name to copy to in targetDir: the source's own name, or "name(1).ext",
     * "name(2).ext"... while that name is taken.
     */
    static File getFreeTarget(String targetDir, String name) {
        File target = new File(targetDir, name);
        String ext = FileUtil.getExtFromFilename(name);
        String base = FileUtil.getNameFromFilename(name);
        // For example, with "a.txt" and "a(1).txt" present, the loop tries "a(1).txt" and stops at
        // "a(2).txt". When ext is empty, no dot is added.
        for (int i = 1; target.exists(); i++) {
            target = new File(targetDir, base + "(" + i + ")" + (ext.isEmpty() ? "" : "." + ext));
        }
        return target;
    }

    static void copyStream(InputStream in, OutputStream out, long length,
                           FileOperationListener listener) throws IOException {
        try {
            // Progress is reported after each chunk of up to 64 KB, with the source length as the
            // total.
            byte[] buffer = new byte[64 * 1024];
            long copied = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                if (listener != null) {
                    listener.onProgress(copied, length);
                }
            }
        } finally {
            // Both streams are closed even when a read or write fails, and the exception still
            // reaches the caller.
            in.close();
            out.close();
        }
    }
}
