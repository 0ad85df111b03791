/*
 * Keeps MediaStore's external files table in step with file operations done by the app. Paths are
 * expanded recursively from FileInfo lists. Rows whose DATA column equals a path are then deleted
 * or rewritten to a new path, or the files are handed to MediaScannerConnection for a rescan. Most
 * methods start a new thread and return at once. The rename update signals completion by calling a
 * View.OnClickListener with null on that background thread. Every content resolver call uses
 * BaseApplication's context.
 */
package com.ralsadex.filemanager.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MediaStoreUpdateHelelper {
    /**
     * Content URI for the "external" volume of MediaStore.Files; all deletes and updates run
     * against it.
     */
    private static final Uri mFileUri = MediaStore.Files.getContentUri("external");

    /**
     * Returns each entry's path followed by everything beneath it, depth first. For example, a
     * folder a holding b.txt yields [a, a/b.txt].
     */
    public static String[] getPathArray(List<FileInfo> fileInfoList){
        ArrayList<String> fileList = new ArrayList<>();
        for(FileInfo info : fileInfoList){
            getFilePath(info.getPath(), fileList);
        }
        String[] array = new String[fileList.size()];
        fileList.toArray(array);
        return array;
    }

    /**
     * Deletes on the calling thread, one exact-match row per path, with the path bound as a
     * selection argument.
     */
    public static void deleteFileInfoFromMediaStoreSync(String path[]){
        String sqlPath;
        for(String p : path){
            sqlPath = p;
            BaseApplication.getContext().getContentResolver().delete(mFileUri, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{sqlPath});
        }
    }

    /**
     * Same deletes as the synchronous version, but on a new thread; the caller does not wait, and
     * the array is read later, so it must not be changed afterwards.
     */
    public static void deleteFileInfoFromMediaStoreASync(final String path[]){
        new Thread(){
            @Override
            public void run() {
                String sqlPath;
                for(String p : path){
                    sqlPath = p;
                    BaseApplication.getContext().getContentResolver().delete(mFileUri, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{sqlPath});
                }
            }
        }.start();
    }

    public static void deleteFileInfoFromMediaStore(String filePath){
        String sqlPath = filePath;
        BaseApplication.getContext().getContentResolver().delete(mFileUri, MediaStore.Files.FileColumns.DATA + " = ?", new String[]{sqlPath});
    }

    /**
     * A null list is ignored. Null MIME types let the scanner work them out, and the callback only
     * logs each scanned path.
     */
    public static void rescanAddedFileForMediaStore(final Context context, final ArrayList<String> path){
        new Thread(){
            @Override
            public void run() {
                if(path != null){
                    String scannerArray[] = new String[path.size()];
                    path.toArray(scannerArray);
                    MediaScannerConnection.scanFile(context, scannerArray, null, new MediaScannerConnection.OnScanCompletedListener(){
                        public void onScanCompleted(String path, Uri uri) {
                            Logger.e("MediaStoreUpdateHelelper add success for: " + path);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Moves each row from oldPath[i] to newPath[i]. The loop is driven by oldPath's length, so
     * newPath must be at least as long.
     */
    public static void updateMediaProviderForRename(final String[] oldPath, final String[] newPath, final View.OnClickListener onSucccessListener){
        new Thread(){
            @Override
            public void run() {
                int sqlLocalID;
                int id;
                File nf;
                File of;
                String newDirName;
                String oldDirName;
                ContentValues values;
                // The latch is counted down once per path on this same thread, so the await below
                // returns only after every update has been issued.
                CountDownLatch countDownLatch = new CountDownLatch(oldPath.length);
                for(int i = 0; i < oldPath.length; i++){//遍历每个文件
                    //更新数据库
                    values = new ContentValues();
                    //获取新旧文件的目录
                    nf = new File(newPath[i]).getParentFile();
                    of = new File(oldPath[i]).getParentFile();

                    // bucket_id is the String hash of the lowercased parent directory path, so
                    // /sdcard/DCIM and /SDCARD/dcim get the same id.
                    id = nf.toString().toLowerCase().hashCode();
                    sqlLocalID = id;
                    values.put("bucket_id", sqlLocalID);//每个文件夹对应一个值
                    //获取新旧目录地址，如果一致则不需要更新bucket_display_name
                    newDirName = nf.getName();
                    oldDirName = of.getName();
                    // Only folder names are compared, so moving a file from /a/x to /b/x changes
                    // bucket_id but keeps bucket_display_name.
                    if(!oldDirName.equals(newDirName))
                        values.put("bucket_display_name", newDirName);

                    values.put(MediaStore.Files.FileColumns.DATA, newPath[i]);

                    BaseApplication.getContext().getContentResolver().update(mFileUri, values, MediaStore.Files.FileColumns.DATA + "=?", new String[]{oldPath[i]});
                    countDownLatch.countDown();
                }
                try {
                    countDownLatch.await();
                    if(onSucccessListener != null)
                        onSucccessListener.onClick(null);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, and the listener is not called in this case.
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Unlike the list version, this overload passes the array to the scanner without a null check.
     */
    public static void rescanAddedFileForMediaStore(final Context context, final String[] path){
        new Thread(){
            @Override
            public void run() {
                MediaScannerConnection.scanFile(context, path, null, new MediaScannerConnection.OnScanCompletedListener(){
                    public void onScanCompleted(String path, Uri uri) {
                        Logger.e("MediaStoreUpdateHelelper add success for: " + path);
                    }
                });
            }
        }.start();
    }

    /**
     * Each path is added before its children, so folders come before their contents. A file,
     * missing path or non-directory adds only itself.
     */
    private static void getFilePath(String path, ArrayList<String> files){
        File nf = new File(path);
        if(nf != null){
            boolean isDir = nf.isDirectory();
            files.add(path);
            Logger.e("add to list: " + path);
            if(isDir){
                File array[] = nf.listFiles();
                // An empty or unreadable directory (listFiles returns null) contributes only its
                // own path.
                if(array == null || array.length == 0)//空目录放弃
                    return;
                array = nf.listFiles();
                for(File file : array){
                    if(file != null)
                        getFilePath(file.getAbsolutePath(), files);
                }
            }
        }
    }
}
