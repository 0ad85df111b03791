/*
 * Builds RxJava Observables for deleting, copying, moving and safe-box operations, each wrapping a
 * static worker in a Callable handed to RxHelper.makeObservable. Every worker returns a
 * FileOperationResult whose status is success, missing storage permission or another error, and
 * copy and move also return the list of paths they recorded. Write permission is checked through
 * FileUtil.havePermission before any file is touched, and a denial returns at once with nothing
 * changed. Moving reuses the recursive copy and deletes each source only after its copy fully
 * succeeded.
 */
package com.ralsadex.filemanager.data.bizz;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxHelper;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * A helper for judging delete,copy,move || judge private space permission
 */
public class FileOperationDataManager {

    /**
     * The deletion itself runs inside the Callable given to RxHelper.makeObservable, not in this
     * method.
     */
    public static Observable getDeleteFileObservable(final List<FileInfo> fileInfos) {
        Logger.i("File Delete: FileOperationDataManager" + fileInfos);
        return RxHelper.makeObservable(new Callable<FileOperationResult>() {
            @Override
            public FileOperationResult call() throws Exception {
                return deleteFile(fileInfos);
            }
        });
    }

    /**
     * Returns NOSAFPERMISSION before deleting anything when any item's parent folder lies under
     * the external SD card root and lacks permission; items elsewhere are not checked.
     */
    private static FileOperationResult deleteFile(List<FileInfo> fileInfos) {
        Logger.i("File Delete: FileOperationDataManager deleteFile" + fileInfos);
        FileOperationResult result = new FileOperationResult();
        if (fileInfos != null) {
            //check per
            String externRoot = FileUtil.getExternalSDCardPath();
            for (FileInfo fileInfo : fileInfos) {
                String parentPath = FileUtil.getParentDir(fileInfo.getPath());
                if (!TextUtils.isEmpty(externRoot) && parentPath.startsWith(externRoot)) {
                    if (!FileUtil.havePermission(parentPath)) {
                        result.setResultStatus(FileOperationResult.STATUS_NOSAFPERMISSION);
                        return result;
                    }
                }
            }
        }
        // Deletion stops at the first failure, leaving later items in place and reporting
        // OTHERERROR; earlier deletions are not undone.
        boolean deleteResult = true;
        for (FileInfo fileInfo : fileInfos) {
            deleteResult = FileUtil.delete(fileInfo);
            if (!deleteResult) {
                break;
            }
        }
        result.setResultStatus(deleteResult ? FileOperationResult.STATUS_SUCCESS :
                FileOperationResult.STATUS_OTHERERROR);
        return result;
    }

    /**
     * Wraps copyFile so the copy runs when the Callable given to RxHelper.makeObservable is
     * invoked.
     */
    public static Observable<FileOperationResult<ArrayList<String>>> getCopyFileObservable(
            final List<FileInfo> fileInfos, final String destination) {
        Logger.i("File Delete: FileOperationDataManager" + fileInfos);
        return RxHelper.makeObservable(new Callable<FileOperationResult<ArrayList<String>>>() {
            @Override
            public FileOperationResult<ArrayList<String>> call() throws Exception {
                return copyFile(fileInfos, destination);
            }
        });
    }

    /**
     * Unlike delete, copying continues after a failed item; allCopied turns false on any failure
     * and the paths of what did copy are still returned.
     */
    private static FileOperationResult<ArrayList<String>> copyFile(List<FileInfo> fileInfos, String destination) {
        FileOperationResult<ArrayList<String>> result = new FileOperationResult<>();
        if (!FileUtil.havePermission(destination)) {
            result.setResultStatus(FileOperationResult.STATUS_NOSAFPERMISSION);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            boolean allCopied = true;
            for (FileInfo f : fileInfos) {
                allCopied &= copy(f, destination, paths);
            }
            result.setResultStatus(allCopied ? FileOperationResult.STATUS_SUCCESS :
                    FileOperationResult.STATUS_OTHERERROR);
            result.setResult(paths);
        }

        return result;
    }

    /**
     * Returns whether every file and folder was copied.
     */
    private static boolean copy(FileInfo f, String destination, ArrayList<String> paths) {
        boolean copied = true;
        File file = new File(f.getPath());
        if (f.isDir()) {
            String rootPath = FileUtil.makePath(destination, file.getName());
            File rootFile = new File(rootPath);
            int i = 1;
            while (rootFile.exists()) {
                rootPath = FileUtil.makePath(destination, file.getName() + "(" + i + ")");
                rootFile = new File(rootPath);
                i++;
            }
            // A directory with no entries, or whose listing is null, is copied as a single item
            // straight into destination rather than into the renamed rootPath.
            if (file.listFiles() == null || file.listFiles().length == 0) {
                String path = FileUtil.copyFile(f.getPath(), destination);
                copied = !TextUtils.isEmpty(path);
                if (copied) {
                    paths.add(path);
                }
            } else {
                // For a non-empty directory the source directory's own path is recorded, then each
                // child is copied into rootPath and the results are combined so one failure makes
                // the whole directory report false.
                paths.add(file.getPath());
                for (File sub : file.listFiles()) {
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setPath(sub.getPath());
                    fileInfo.setDir(sub.isDirectory());
                    copied &= copy(fileInfo, rootPath, paths);
                }
            }
        } else {
            // FileUtil.copyFile returns the new path, and an empty string is treated as failure.
            String path = FileUtil.copyFile(f.getPath(), destination);
            copied = !TextUtils.isEmpty(path);
            if (copied) {
                paths.add(path);
            }
        }
        return copied;
    }

    public static Observable<FileOperationResult<ArrayList<String>>> getMoveFileObservable(
            final List<FileInfo> fileInfos, final String dest
    ) {
        Logger.i("File Delete: FileOperationDataManager" + fileInfos);
        return RxHelper.makeObservable(new Callable<FileOperationResult<ArrayList<String>>>() {
            @Override
            public FileOperationResult<ArrayList<String>> call() throws Exception {
                return moveFile(fileInfos, dest);
            }
        });
    }

    /**
     * Checks destination permission first, then the parent folder of every source, since moving
     * also deletes; either denial returns NOSAFPERMISSION with nothing touched.
     */
    private static FileOperationResult<ArrayList<String>> moveFile(List<FileInfo> fileInfos, String dest) {
        long startTime = System.currentTimeMillis();
        Logger.i("SDCard Write Time: start time =" + startTime);
        FileOperationResult<ArrayList<String>> result = new FileOperationResult<>();
        if (!FileUtil.havePermission(dest)) {
            result.setResultStatus(FileOperationResult.STATUS_NOSAFPERMISSION);
        } else {
            long checkDestPermissionTime = System.currentTimeMillis();
            Logger.i("SDCard Write Time: checkDestPermissionTime done=" + (checkDestPermissionTime - startTime));
            if (fileInfos != null) {
                //check per
                for (FileInfo fileInfo : fileInfos) {
                    String parentPath = FileUtil.getParentDir(fileInfo.getPath());
                    if (!FileUtil.havePermission(parentPath)) {
                        result.setResultStatus(FileOperationResult.STATUS_NOSAFPERMISSION);
                        return result;
                    }
                }
            }
            long checkSrcPermissionTime = System.currentTimeMillis();
            Logger.i("SDCard Write Time: checkSrcPermissionTime done=" + (checkSrcPermissionTime- checkDestPermissionTime));
            ArrayList<String> paths = new ArrayList<>();
            boolean allMoved = true;
            for (FileInfo f : fileInfos) {
                // The source goes only once all of it is copied.
                boolean copied = copy(f, dest, paths);
                // Elapsed times for the permission checks, copy and delete are logged with the
                // "SDCard Write Time" prefix.
                long copyTime = System.currentTimeMillis();
                Logger.i("SDCard Write Time: copy  done=" + (copyTime- checkSrcPermissionTime));
                if (copied) {
                    // allMoved becomes false if either the copy or the deletion of this item
                    // fails; later items are still processed.
                    allMoved &= FileUtil.delete(f);
                } else {
                    allMoved = false;
                }
                long deletTime = System.currentTimeMillis();
                Logger.i("SDCard Write Time: delete  done=" + (deletTime- copyTime));
            }
            result.setResultStatus(allMoved ? FileOperationResult.STATUS_SUCCESS :
                    FileOperationResult.STATUS_OTHERERROR);
            result.setResult(paths);
        }

        return result;
    }

    /**
     * Moves by renaming within the file system, keeping the name, and returns File.renameTo's
     * result, which is false when the rename cannot be done.
     */
    private static boolean move(FileInfo f, String dest) {
        File file = new File(f.getPath());
        String newPath = FileUtil.makePath(dest, f.getName());
        return file.renameTo(new File(newPath));
    }


    /**
     * Adding to the safe box is delegated to the SafeBoxHelper singleton when the Callable runs.
     */
    public static Observable<FileOperationResult> getAddSafeBoxObservable(final List<FileInfo> fileInfos) {
        Logger.i("File safebox: getAddSafeBoxObservable" + fileInfos);
        return RxHelper.makeObservable(new Callable<FileOperationResult>() {
            @Override
            public FileOperationResult call() throws Exception {
                return SafeBoxHelper.getInstance().addToSafeBox(fileInfos);
            }
        });
    }

    /**
     * Taking files out of the safe box is delegated to SafeBoxHelper.decryptFromSafeBox when the
     * Callable runs.
     */
    public static Observable<FileOperationResult> getDeleteSafeBoxObservable(final List<SafeBoxFile> fileInfos) {
        Logger.i("File safebox: getAddSafeBoxObservable" + fileInfos);
        return RxHelper.makeObservable(new Callable<FileOperationResult>() {
            @Override
            public FileOperationResult call() throws Exception {
                return SafeBoxHelper.getInstance().decryptFromSafeBox(fileInfos);
            }
        });
    }
}
