/*
 * Static helpers the file manager uses for storage volumes, path strings, file metadata,
 * write-permission probes and dialog text. Mounted volumes are found by reflection on
 * StorageManager and returned with built-in storage first and the removable card second.
 * getSDCardPaths, getExternalSDCardPath and getExtSdCardFolder all depend on that order. On
 * Lollipop and later, write access on the removable card is checked by walking a DocumentFile tree
 * whose root URI is read from preferences; other paths are treated as writable. Delete, copy,
 * rename and folder creation are handed to the object FileOperationFactory.create() returns, after
 * a permission check where one applies.
 */
package com.ralsadex.filemanager.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v4.provider.DocumentFile;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FileOperationResult;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFile;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.SDCardFileInfo;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件相关的工具类
 */
public class FileUtil {

    private static Dialog textInputDialog;

    /*
     * @brief collect teh mimetype of all the common files
     */
    public static List<String> getCommonFileMimeType(){
        // Builds a new list on each call, so a caller may change it without affecting later calls.
        // It holds the legacy and OpenXML office types plus PDF.
        ArrayList<String> fileMimeType = new ArrayList<String>();
        fileMimeType.add("application/msword");
        fileMimeType.add("application/vnd.ms-excel");
        fileMimeType.add("application/vnd.ms-powerpoint");
        fileMimeType.add("application/pdf");
        fileMimeType.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        fileMimeType.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        fileMimeType.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        return fileMimeType;
    }

    /*
     * @brief collect teh mimetype of all the image files
     */
    public static List<String> getImageMimeType(){
        // Both image/jpeg and image/jpg are listed, so a match by string equality accepts either
        // spelling.
        ArrayList<String> fileMimeType = new ArrayList<String>();
        fileMimeType.add("image/jpeg");
        fileMimeType.add("image/jpg");
        fileMimeType.add("image/gif");
        fileMimeType.add("image/png");
        fileMimeType.add("image/x-ms-bmp");
        fileMimeType.add("image/vnd.wap.wbmp");
        return fileMimeType;
    }

    /**
     * @brief collect teh mimetype of all the recent files
     */
    public static List<String> getRecentFileMimeType(){
        // Covers the document types of getCommonFileMimeType plus archive, audio and video types,
        // in a fresh list on each call.
        ArrayList<String> fileMimeType = new ArrayList<String>();
        fileMimeType.add("application/msword");
        fileMimeType.add("application/vnd.ms-excel");
        fileMimeType.add("application/vnd.ms-powerpoint");
        fileMimeType.add("application/pdf");
        fileMimeType.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        fileMimeType.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        fileMimeType.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        fileMimeType.add("application/zip");
        fileMimeType.add("application/x-rar-compressed");
        fileMimeType.add("audio/mpeg");
        fileMimeType.add("audio/mp4");
        fileMimeType.add("audio/x-wav");
        fileMimeType.add("audio/amr");
        fileMimeType.add("audio/amr-wb");
        fileMimeType.add("application/ogg");
        fileMimeType.add("application/ogg");
        fileMimeType.add("audio/aac");
        fileMimeType.add("audio/aac-adts");
        fileMimeType.add("audio/x-matroska");
        fileMimeType.add("video/mpeg");
        fileMimeType.add("video/mp4");
        fileMimeType.add("video/3gpp");
        fileMimeType.add("video/3gpp2");
        fileMimeType.add("video/x-matroska");
        fileMimeType.add("video/webm");
        fileMimeType.add("video/mp2ts");
        fileMimeType.add("video/avi");
        fileMimeType.add("application/zip");
        fileMimeType.add("application/x-rar-compressed");
        return fileMimeType;
    }


    /**
     * @brief get all files of a directory
     * @param directory
     * @return
     */
    public static List<File> getAllFilesByDirectory(File directory){
        // The result is null, not an empty list, when directory is null or has no visible entries,
        // so callers must check for null.
        List<File> allFiles = null;

        if (directory == null) {
            return allFiles;
        }

        // Rejects any name starting with a dot, so hidden files and hidden folders, with
        // everything inside them, are never collected.
        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String filename) {
                if (!filename.startsWith(".")) {
                    return true;
                }
                return false;
            }
        });

        allFiles = new ArrayList<File>();
        // listFiles returns null for a non-directory or an unreadable path; both that and an empty
        // listing give null.
        if (files == null || files.length == 0) {
            allFiles = null;
        } else {
            for (File file2 : files) {
                // Recurses into subfolders and flattens their files into one list; directories
                // themselves are never added. Example: /a holding x.txt and sub/y.txt gives
                // [x.txt, y.txt] in listing order. An empty subfolder returns null and adds
                // nothing.
                if (file2.isDirectory()) {
                    List<File> temp = getAllFilesByDirectory(file2);
                    if (temp != null) {
                        allFiles.addAll(temp);
                    }
                } else {
                    allFiles.add(file2);
                }

            }
        }

        return allFiles;
    }


    /**
     * @return get SDCard paths，such as /storage/sdcard
     */
    public static String[] getSDCardPaths() {
        // Keeps the order getSDCardInfos gives: index 0 is built-in storage and index 1 the
        // removable card when both are mounted. If the reflective lookup failed, the array is
        // empty.
        List<SDCardInfo> sdCardInfos = getSDCardInfos();

        String[] sdcardPaths = new String[sdCardInfos.size()];
        for (int i = 0; i < sdCardInfos.size(); i++) {
            sdcardPaths[i] = sdCardInfos.get(i).getPath();
        }

        return sdcardPaths;
    }


    /**
     * @brief 获取已挂载的SDCard信息(内置SDCard及外置SDCard)
     * @return SDCard信息
     */
    public static List<SDCardInfo> getSDCardInfos() {
        // getVolumeList and getVolumeState on StorageManager, and getPath and isRemovable on
        // StorageVolume, are reached by reflection. Any reflective failure is printed, and the
        // list as built so far, possibly empty, is returned.
        StorageManager mStorageManager = (StorageManager) BaseApplication.getContext().getSystemService(
                Context.STORAGE_SERVICE);
        // Sized for the two slots the map below can fill.
        List<SDCardInfo> sdCardInfos = new ArrayList<SDCardInfo>(2);
        // Keys volumes by slot: 0 for non-removable and 1 for removable. A later volume of the
        // same kind overwrites an earlier one, so at most one of each is kept.
        Map<Integer,SDCardInfo> sdCardFileInfoMap = new HashMap<Integer, SDCardInfo>();

        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getVolumeState = mStorageManager.getClass().getMethod("getVolumeState", String.class);
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            int length = Array.getLength(result);
            String path, state;
            boolean removable;
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                path = (String) getPath.invoke(storageVolumeElement);
                removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                state = (String) getVolumeState.invoke(mStorageManager, path);
                // Volumes whose state is not MEDIA_MOUNTED are skipped entirely.
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    SDCardInfo sdCardInfo = new SDCardInfo();
                    sdCardInfo.setPath(path);
                    sdCardInfo.setRemovable(removable);
                    Logger.i("FileUtil getSDCardInfos : 组装完SDCardInfo开始add进集合，removable = "+removable);
                    // 标志外置sdcard
                    if(removable) {
                        sdCardFileInfoMap.put(1,sdCardInfo);
                    } else {
                        //标志内置sdcard
                        sdCardFileInfoMap.put(0,sdCardInfo);
                    }
                    Logger.i("FileUtil getSDCardInfos : add成功，removable = "+removable);
                }
            }

            //遍历集合，得到SDCardInfo放进列表
            int sdCardFileInfoMapSize = sdCardFileInfoMap.size();
            Logger.i("FileUtil add前 sdCardInfos : size  "+sdCardInfos.size());
            // Reads the slots by key from 0 up to the map size, so built-in storage lands before
            // the removable card. Example: with one internal and one removable volume mounted, the
            // size is 2 and the list is [internal, removable].
            for (int i = 0; i < sdCardFileInfoMapSize; i++) {
                sdCardInfos.add(i,sdCardFileInfoMap.get(i));
            }
            Logger.i("FileUtil getSDCardInfos : add后 size  "+sdCardInfos.size());
            Logger.i("FileUtil getSDCardInfos : sdCardInfos"+ sdCardInfos);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return sdCardInfos;
    }


    /**
     * 得到sdcard中的Download文件夹File实例
     */
    public static File getSDCardDownloadFile(String sdCardPath) {
        // Avoids a doubled separator: both "/storage/sdcard" and "/storage/sdcard/" give
        // "/storage/sdcard/Download".
        String sdCardDownloadFilePath;
        if (sdCardPath.endsWith(File.separator)) {
            sdCardDownloadFilePath = sdCardPath + "Download";
        } else {
            sdCardDownloadFilePath = sdCardPath + File.separator + "Download";
        }

        File sdCardDownloadFile = new File(sdCardDownloadFilePath);
        // The folder is never created here; if it does not exist, the caller gets null.
        if (!sdCardDownloadFile.exists()) {
            sdCardDownloadFile = null;
        }
        return sdCardDownloadFile;
    }


    /**
     * 根据SDCard根路径得到SDCard中Download文件夹路径
     */
    public static String getSDcardDownloadFilePath(String sdCardPath) {
        // Joins the path the same way as getSDCardDownloadFile but skips the existence check, so
        // the path is returned even when no such folder exists.
        String sdCardDownloadFilePath;
        if (sdCardPath.endsWith(File.separator)) {
            sdCardDownloadFilePath = sdCardPath + "Download";
        } else {
            sdCardDownloadFilePath = sdCardPath + File.separator + "Download";
        }

        return sdCardDownloadFilePath;
    }

    /**
     * 根据路径名获取可用容量大小
     */
    public static long getCapacityInfo(String path){
        // StatFs throws IllegalArgumentException for an invalid path, and that is turned into 0
        // bytes available.
        try{
            long nAvailaBlock = 0;
            long nBlockSize = 0;
            StatFs statfs = new StatFs(path);
            long result = 0;
            // 获取块的大小及可用块的数量
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                nBlockSize = statfs.getBlockSizeLong();
                nAvailaBlock = statfs.getAvailableBlocksLong();
            } else {
                nBlockSize = statfs.getBlockSize();
                nAvailaBlock = statfs.getAvailableBlocks();
            }
            // Example: 4096-byte blocks with 1,000,000 available gives 4,096,000,000 bytes, which
            // is past the int range; that is why the product is kept in long.
            result = nAvailaBlock * nBlockSize;

            return result;
        }catch(IllegalArgumentException e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取SDCard的容量信息
     * @param sdCardInfo:sdCard实体类
     */
    public static void getSDCardCapacityInfo(SDCardInfo sdCardInfo) {
        // Writes the results into sdCardInfo instead of returning them. An invalid path leaves the
        // object unchanged.
        try {
            long nTotalBlocks = 0;
            long nAvailaBlock = 0;
            long nBlockSize = 0;
            StatFs statfs = new StatFs(sdCardInfo.getPath());

            // 获取块的大小及块的总数
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                nBlockSize = statfs.getBlockSizeLong();
                nTotalBlocks = statfs.getBlockCountLong();
                nAvailaBlock = statfs.getAvailableBlocksLong();
            } else {
                nBlockSize = statfs.getBlockSize();
                nTotalBlocks = statfs.getBlockCount();
                nAvailaBlock = statfs.getAvailableBlocks();
            }


            long totalSize = nTotalBlocks * nBlockSize;
            long availableSize = nAvailaBlock * nBlockSize;
            // Used space as the filesystem reports it, including data that no category counts.
            long usedSize = totalSize - availableSize;

            // Sums the sizes of the categorised files already attached to sdCardInfo, so those
            // must be filled in before this call if they are to count.
            List<CategoryFile> categoryFiles = sdCardInfo.getCategoryFiles();
            long usedActual = 0;
            for (int i = 0; i < categoryFiles.size(); i++) {
                usedActual += categoryFiles.get(i).getSize();
            }

            sdCardInfo.setTotalSize(totalSize);
            sdCardInfo.setAvailableSize(availableSize);
            // Stores the larger figure, so the used size is never below what the categories add up
            // to. Example: total 32 GB and available 20 GB give 12 GB; if the categories sum to 13
            // GB, 13 GB is stored.
            sdCardInfo.setUsedSize(Math.max(usedActual, usedSize));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断目标位置是否是要移动的某个文件夹本身
     *
     * @param dest
     * @return 可以移动返回true；集合为空或目标位置是其中的文件夹时返回false
     */
    public static boolean canMove(List<FileInfo> fileInfos, String dest) {
        // Returns false for a null or empty selection, and false when any selected directory has
        // exactly the destination path. Plain files are never compared.
        boolean canMove = false;
        if (fileInfos == null || fileInfos.size() == 0) {
            return canMove;
        }

        for (FileInfo fileInfo : fileInfos) {
            if (!fileInfo.isDir()) {
                continue;
            }
            // Only exact string equality counts here, so "/a/b/" does not match "/a/b".
            if (fileInfo.getPath().equals(dest)) {
                return canMove;
            }
        }

        return true;
    }

    /**
     * 判断文件名中是否包含特殊字符 \\ / ：* ？ “ < > |
     *
     * @param fileName
     * @return
     */
    public static boolean isFileNameOk(String fileName) {
        // Each forbidden character is turned into a one-character string for contains. Only these
        // nine characters are checked, so an empty name passes.
        char[] nameCannotIncludeChars = {'\\', '/', ':', '*', '?', '<', '>', '|', '"'};
        for (int i = 0; i < nameCannotIncludeChars.length; i++) {
            if (fileName.contains(nameCannotIncludeChars[i] + "")) {
                return false;
            }
        }

        return true;
    }

    /**
     * 根据文件名选中文件名的名字部分
     */
    public static void selectEditText(EditText et, boolean isDir) {
        // Selects only the base name, so typing replaces it and keeps the extension. Directories
        // and names without an extension get the whole text selected.
        Editable edit = et.getText();
        String ext = getExtFromFilename(edit.toString());
        if (isDir || TextUtils.isEmpty(ext)) {
            Selection.setSelection(edit, 0, edit.length());
        } else {
            // The extra 1 leaves out the dot. Example: "report.pdf" has length 10 and ext "pdf",
            // so the selection is 0..6, covering "report".
            Selection.setSelection(edit, 0, edit.length() - ext.length() - 1);
        }
    }

    /**
     * 删除文件
     */
    public static boolean delete(FileInfo fileInfo) {
        // Passes only the path to the delegate and returns its boolean as is.
        return FileOperationFactory.create().deleteFile(fileInfo.getPath());
    }

    /**
     * 根据File得到文件自身的信息，文件不存在时返回null
     */
    public static FileInfo getFileSelfInfo(File file, boolean isSDCardFile, boolean isRemovable) {
        // isRemovable is recorded only when isSDCardFile is true, on the SDCardFileInfo subtype;
        // otherwise a plain FileInfo is built.
        if (file == null || !file.exists()) {
            return null;
        }

        FileInfo fileInfo;
        if (isSDCardFile) {
            SDCardFileInfo sdCardFileInfo = new SDCardFileInfo();
            sdCardFileInfo.setRemovable(isRemovable);
            fileInfo = sdCardFileInfo;
        } else {
            fileInfo = new FileInfo();
        }

        fileInfo.setName(file.getName());
        fileInfo.setLastModifiedTime(file.lastModified());
        fileInfo.setDir(file.isDirectory());
        fileInfo.setPath(file.getAbsolutePath());
        // Size is set only for files. A directory's size is left unset here, and getDirSize can
        // compute it.
        if (!file.isDirectory()) {
            fileInfo.setSize(file.length());
        }
        return fileInfo;
    }

    /**
     * 根据文件分类得到文件的图标
     */
    public static Bitmap getFileRealIcon(FileCategory fileCategory, FileInfo fileInfo) {
        // Images and videos share one FileIconUtil call, told apart by category. Folder, Zip, Rar
        // and Other decode fixed drawables, and Other and any unlisted value fall back to the
        // unknown icon. Each call decodes a new bitmap.
        switch (fileCategory) {
            case Image:
                return FileIconUtil.getImageOrVideoBitmap(fileInfo, FileCategory.Image);
            case Music:
                return FileIconUtil.getMusicBitmap(fileInfo);
            case Video:
                return FileIconUtil.getImageOrVideoBitmap(fileInfo, FileCategory.Video);
            case App:
                return FileIconUtil.getApkBitmap(fileInfo);
            case Document:
                return FileIconUtil.getDocumentBitmap(fileInfo);
            case Folder:
                return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.folder);
            case Zip:
                return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.zip);
            case Rar:
                return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.rar);
            case Other:
            default:
                return BitmapFactory.decodeResource(BaseApplication.getContext().getResources(), R.drawable.unknow);
        }
    }

    /**
     * 拼接文件夹路径和文件名
     */
    public static String makePath(String dirPath, String filePath) {
        // Adds a separator only when dirPath lacks a trailing one: ("/sdcard", "a.txt") and
        // ("/sdcard/", "a.txt") both give "/sdcard/a.txt". A leading separator on filePath is not
        // checked.
        if (dirPath.endsWith(File.separator)) {
            return dirPath + filePath;
        }
        return dirPath + File.separator + filePath;
    }

    /**
     * 获取外置SDCard路径，只有一张SDCard时返回""
     */
    public static String getExternalSDCardPath() {
        // Volumes are looked up again, by reflection, on every call.
        List<SDCardInfo> sdCardInfos = getSDCardInfos();
        // Fewer than two volumes means only built-in storage is mounted, so there is no external
        // path.
        if (sdCardInfos.size() < 2) {
            return "";
        }
        // Relies on getSDCardInfos putting the removable volume at index 1.
        SDCardInfo externalSdCardInfo = sdCardInfos.get(1);
        return externalSdCardInfo.getPath();
    }

    /**
     * A plain prefix test on the path string, so the removable root itself and anything below it
     * count.
     */
    private static boolean isExternalSDCardPath(String path) {
        List<SDCardInfo> sdCardInfos = getSDCardInfos();
        if (sdCardInfos.size() < 2) {
            return false;
        }
        return path.startsWith(getExternalSDCardPath());
    }

    /**
     * 将外置SDCard中的路径转换为SAF的uri字符串
     */
    public static String encodePath(String path) {
        // Builds a document URI string by appending the URL-encoded part of the path below the
        // removable root to a prefix stored in preferences under external_sd_uri_prefix.
        String externalSDUriPrefix = PreferenceUtils.getPrefString(BaseApplication.getContext(),
                "external_sd_uri_prefix", "");
        String externalSDPath = getExternalSDCardPath();
        int externalSDPathLength = externalSDPath.length();
        // A null path, or the root itself matched case-insensitively, returns just the prefix.
        if (path != null && !path.equalsIgnoreCase(externalSDPath)) {
            // Skips the root and the separator after it. Example: root "/storage/sdcard1" and path
            // "/storage/sdcard1/Music/a b.mp3" give "Music/a b.mp3", which is encoded as
            // "Music%2Fa+b.mp3".
            String relativePath = path.substring(externalSDPathLength + 1);
            try {
                String pathEncode = URLEncoder.encode(relativePath, "UTF-8");
                externalSDUriPrefix = externalSDUriPrefix + pathEncode;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                externalSDUriPrefix = "";
            }
        }
        return externalSDUriPrefix;
    }

    /**
     * 5.0及以上的外置SDCard路径需要检查SAF权限，其它路径默认有权限
     */
    public static boolean havePermission(String path) {
        // Below Lollipop, or for paths outside the removable volume, access is assumed without a
        // check. Otherwise checkSafPermission probes the folder, which can create and delete a
        // temporary document in it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isExternalSDCardPath(path)) {
            return checkSafPermission(path);
        }
        return true;
    }

    /**
     * Resolves the encoded URI with DocumentFile.fromTreeUri and asks canWrite. Any exception,
     * including one from a null DocumentFile, leaves the result false.
     */
    public static boolean checkPermission(String path) {
        String encodePath = encodePath(path);
        Uri uri = Uri.parse(encodePath);
        boolean canWrite = false;
        try {
            DocumentFile documentFile = DocumentFile.fromTreeUri(BaseApplication.getContext(), uri);
            canWrite = documentFile.canWrite();
        } catch (Exception e) {
            // 无法访问时视为没有权限
        }
        return canWrite;
    }

    /**
     * 新建文件夹，没有权限时返回状态为1的结果
     */
    public static FileOperationResult createFolder(String dirPath) {
        // Permission is checked on the parent, because that is the directory the new folder is
        // written into.
        if (havePermission(getParentDir(dirPath))) {
            return FileOperationFactory.create().createFolder(dirPath);
        }
        return new FileOperationResult<>(1);
    }

    /**
     * Cuts at the last '/': "/sdcard/a/b" gives "/sdcard/a", and "/sdcard/a/" gives "/sdcard/a". A
     * null path passes through as null.
     */
    public static String getParentDir(String dirPath) {
        if (dirPath == null) {
            return null;
        }
        return dirPath.substring(0, dirPath.lastIndexOf("/"));
    }

    /**
     * Cuts at the last '/' like getParentDir: "/a/b.txt" gives "/a". "/x" gives "" because the
     * slash is at index 0, and a path with no '/' also gives "".
     */
    public static String getPathFromFilepath(String filepath) {
        int pos = filepath.lastIndexOf('/');
        if (pos != -1) {
            return filepath.substring(0, pos);
        }
        return "";
    }

    /**
     * 重命名文件，没有权限时结果状态为1
     */
    public static FileOperationResult rename(FileInfo fileInfo, String newName) {
        // Permission is checked on the parent directory, which holds the entry being renamed.
        // Without it, the default result gets STATUS_NOSAFPERMISSION and the delegate is never
        // called.
        FileOperationResult result = new FileOperationResult<>();
        if (!havePermission(getParentDir(fileInfo.getPath()))) {
            result.setResultStatus(FileOperationResult.STATUS_NOSAFPERMISSION);
        } else {
            result = FileOperationFactory.create().renameFile(fileInfo.getPath(), newName);
        }
        return result;
    }

    /**
     * 重命名文件，新名字的文件已存在时返回false
     */
    public static boolean rename(String srcPath, String newName) {
        // The new path stays in the same directory. Example: "/sdcard/a.txt" with "b.txt" becomes
        // "/sdcard/b.txt".
        File file = new File(srcPath);
        String newPath = makePath(getPathFromFilepath(srcPath), newName);
        File newFile = new File(newPath);
        // Returns false when the target name is already taken or the rename fails.
        if (newFile.exists()) {
            return false;
        }
        // File.renameTo reports failure by returning false, not by throwing.
        return file.renameTo(new File(newPath));
    }

    /**
     * Passes both paths to the delegate and returns its string unchanged.
     */
    public static String copyFile(String src, String dest) {
        return FileOperationFactory.create().copyFile(src, dest);
    }

    /**
     * 获取文件扩展名（不含"."），没有扩展名时返回""
     */
    public static String getExtFromFilename(String filename) {
        // The test is dotPosition > 0, not >= 0, so a leading dot does not count. Examples:
        // ".nomedia" has no extension, "a.tar.gz" gives "gz", and "a." gives "".
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition > 0) {
            return filename.substring(dotPosition + 1, filename.length());
        }
        return "";
    }

    /**
     * 获取不含扩展名的文件名
     */
    public static String getNameFromFilename(String filename) {
        // Mirrors getExtFromFilename: "a.tar.gz" gives "a.tar", while ".nomedia" and "readme" come
        // back unchanged.
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition > 0) {
            return filename.substring(0, dotPosition);
        }
        return filename;
    }

    /**
     * 根据文件路径获取文件名
     */
    public static String getNameFromFilepath(String filePath) {
        // "/sdcard/a.txt" gives "a.txt". A trailing slash gives "", and a string with no '/' is
        // returned whole.
        int slashPosition = filePath.lastIndexOf('/');
        if (slashPosition != -1) {
            return filePath.substring(slashPosition + 1);
        }
        return filePath;
    }

    /**
     * 判断复制到的目标位置中是否有和源文件名字相同的名字
     *
     * @param fileInfos 要移动的文件夹集合
     * @param dest      文件夹移动到的目标位置
     * @return 存在相同名字的文件夹数组
     */
    public static List<FileInfo> canRemove(List<FileInfo> fileInfos, String dest) {
        // Compares names only against the direct children of dest, case-sensitively. Each selected
        // entry is added at most once, on its first match. Example: selecting a.txt and b into a
        // dest holding a.txt and c gives [a.txt]. If nothing clashes, the list is empty.
        List<FileInfo> repeatedNameFileInfo = new ArrayList<>();
        File destFile = new File(dest);
        File[] destFlies = destFile.listFiles();

        for (FileInfo fileInfo : fileInfos) {
            for (File file : destFlies) {
                if (fileInfo.getName().equals(file.getName())) {
                    repeatedNameFileInfo.add(fileInfo);
                    break;
                }
            }
        }

        return repeatedNameFileInfo;
    }

    /**
     * 判断是否可以分享：只能分享单个文件，文件夹不允许分享
     */
    public static boolean canShare(List<FileInfo> fileInfos) {
        // True for exactly one entry that is not a directory, and also for a null or empty
        // selection. Two or more entries always give false.
        return (fileInfos != null && fileInfos.size() == 1 && !fileInfos.get(0).isDir()) || (fileInfos == null || fileInfos.size() == 0);
    }

    /**
     * 判断是否可以加密，包含文件夹时不允许加密
     */
    public static boolean canEncrypt(List<FileInfo> fileInfos) {
        // Starts as true, so a null or empty selection is allowed. The first directory found makes
        // it false and ends the scan.
        boolean canEncrypt = true;
        if (fileInfos == null || fileInfos.size() == 0) {
            return canEncrypt;
        }

        for (FileInfo fileInfo : fileInfos) {
            if (fileInfo.isDir()) {
                canEncrypt = false;
                break;
            }
        }
        return canEncrypt;
    }

    /**
     * 分享文件
     *
     * @param fileInfo
     * @param activity 调用分享界面的activity，用来startActivity();
     */
    public static void shareFile(FileInfo fileInfo, Activity activity) {
        // The MIME type is guessed from the extension alone, not from the file's content.
        String fileName = fileInfo.getName();
        String ext = getExtFromFilename(fileName);
        String mimeType = MimeUtils.guessMimeTypeFromExtension(ext);

        String filePath = fileInfo.getPath();
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        Intent it = new Intent(Intent.ACTION_SEND);
        if (TextUtils.isEmpty(mimeType)) {
            it.setType("*/*");
        } else {
            it.setType(mimeType);
        }
        it.putExtra(Intent.EXTRA_STREAM, uri);
        // A chooser titled with the share string lets the user pick the target app each time.
        activity.startActivity(Intent.createChooser(it, BaseApplication.getContext().getString(R.string.share)));
    }

    /**
     * 获取文件夹里面的文件项目数量
     */
    public static long getDirContains(File parent){
        // Counts direct children only, not recursively. A missing path or a plain file gives 0.
        long countNumber = 0;
        if (!parent.exists() || !parent.isDirectory()) {
            return countNumber;
        }

        // Only the .android_secure entry is left out; other dot-files are counted, unlike in
        // getAllFilesByDirectory.
        File[] files = parent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (!filename.equals(".android_secure")) {
                    return true;
                }
                return false;
            }
        });

        if (files == null || files.length == 0) {
            return countNumber;
        } else {
            countNumber = files.length;
        }

        return countNumber;
    }

    /**
     * Sums file lengths recursively. A plain file returns its own length and a missing path
     * returns 0; a subfolder that cannot be listed adds nothing. Example: a folder holding a
     * 100-byte file and a subfolder with a 50-byte file gives 150.
     */
    public static long getDirSize(File parent){
        long countSize = 0;
        if (!parent.exists()) {
            return countSize;
        }

        if (!parent.isDirectory()) {
            return parent.length();
        }

        File[] subFiles = parent.listFiles();
        if (subFiles != null) {
            for (File subFile : subFiles) {
                countSize += getDirSize(subFile);
            }
        }

        return countSize;
    }

    /**
     * True for a file under any volume from getSDCardPaths, built-in storage included, because
     * getExtSdCardFolder checks all of them.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOnExtSdCard(File file, Context context) {
        return getExtSdCardFolder(file, context) != null;
    }

    /**
     * 是否具有写权限
     */
    public static final boolean isWritable(File file) {
        // Opens the file for append and closes it at once; a FileNotFoundException means no write
        // access. Append mode leaves an existing file's contents intact.
        if (file == null) {
            return false;
        }

        boolean isExisting = file.exists();

        try {
            FileOutputStream output = new FileOutputStream(file, true);
            try {
                output.close();
            } catch (IOException e) {

            }
        } catch (FileNotFoundException e) {
            return false;
        }
        // canWrite is still checked after the open succeeds, so both tests must pass.
        boolean result = file.canWrite();

        // Opening in append mode creates a missing file, so a file that did not exist before is
        // deleted again.
        if (!isExisting) {
            file.delete();
        }

        return result;
    }

    /**
     * 检查用户是否赋予fileman相应目录的权限的方法
     */
    public static final boolean checkSafPermission(final String folder) {
        // Tries numbered probe names until one is not taken in folder, so no existing file is
        // touched.
        File dummyFile = null;
        int i = 0;
        do {
            i++;
            String fileName = "AugendiagnoseDummyFile" + i;
            dummyFile = new File(new File(folder), fileName);
        } while (dummyFile.exists());

        boolean isWritable = false;

        // getDocumentFile creates the missing probe as a file through the tree URI. It returns
        // null when folder is not under a mounted volume or no tree URI is stored.
        DocumentFile documentFile = getDocumentFile(dummyFile, false, BaseApplication.getContext());
        if(documentFile == null) {
            // With no document, the answer comes from checkDocumentFile, which treats the probe as
            // a directory.
            isWritable = checkDocumentFile(dummyFile, true, BaseApplication.getContext());
        } else {
            // The probe must exist on disk after creation and be writable through either
            // DocumentFile or java.io.File.
            if ((documentFile.canWrite() && dummyFile.exists()) || (dummyFile.exists() && dummyFile.canWrite())) {
                isWritable = true;
            }

            // The probe document is deleted whether or not the check passed.
            documentFile.delete();
        }

        return isWritable;
    }

    /**
     * 根据不同的文件路径，区别SD卡路径和其它路径（真实路径）
     * 如果是SD卡路径，判断该SD卡是否有写入权限
     */
    public static boolean checkDocumentFile(final File file, boolean isDirectory, Context context) {
        // Walks the stored tree URI from the volume root down the relative path, creating parts
        // that are missing, and returns true as soon as any part along the way is writable. It
        // returns false when the file is not under a known volume, the canonical path fails, no
        // tree URI is stored, or the file is the volume root itself.
        String baseFolder = getExtSdCardFolder(file, context);

        if(baseFolder == null) {
            return false;
        }

        String relativePath = null;
        boolean originalDirectory=false;
        try {
            // The canonical path resolves links and dot segments before the prefix comparison with
            // the root. Example: root "/storage/sdcard1" and file "/storage/sdcard1/DCIM/x" give
            // relativePath "DCIM/x".
            String fullPath = file.getCanonicalPath();
            if (!baseFolder.equals(fullPath)) {
                relativePath = fullPath.substring(baseFolder.length() + 1);
            }
            else originalDirectory = true;
        } catch (IOException e) {
            return false;
        } catch (Exception f){
            // Any other exception, such as one from substring, is treated as if the file were the
            // root.
            originalDirectory=true;
        }

        String prefValue = PreferenceUtils.getPrefString(context, "external_sd_uri", null);
        Uri treeUri=null;
        if(prefValue!=null)
            treeUri = Uri.parse(prefValue);
        if (treeUri == null) {
            return false;
        }

        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        // start with root of SD card and then parse through document tree.
        if(!originalDirectory) {
            // Splits on '/'. Intermediate parts, and the last part when isDirectory is set, are
            // created as folders; a missing last file is created with MIME type "image".
            String[] parts = relativePath.split("\\/");
            for (int i = 0; i < parts.length; i++) {
                DocumentFile nextDocument = document.findFile(parts[i]);
                if (nextDocument == null) {
                    if ((i < parts.length - 1) || isDirectory) {
                        nextDocument = document.createDirectory(parts[i]);
                    }
                    else {
                        nextDocument = document.createFile("image", parts[i]);
                    }
                }
                document=nextDocument;

                // Returns on the first writable step, so the walk may stop before the last part is
                // reached or created.
                if(document!=null && document.canWrite()) {
                    return true;
                }

            }
            return false;

        }

        return false;
    }

    /**
     * Does the same root lookup and path walk as checkDocumentFile, but returns the DocumentFile
     * for the full path, creating missing folders and the final entry. It returns the tree root
     * when file is the volume root, and null when any lookup step fails.
     */
    public static DocumentFile getDocumentFile(
            final File file, boolean isDirectory, Context context) {

        String baseFolder = FileUtil.getExtSdCardFolder(file, context);

        if(baseFolder == null) {
            return null;
        }

        String relativePath = null;
        boolean originalDirectory=false;
        try
        {
            String fullPath = file.getCanonicalPath();
            if (!baseFolder.equals(fullPath))
                relativePath = fullPath.substring(baseFolder.length() + 1);
            else originalDirectory = true;
        }
        catch (IOException e) {
            return null;
        }
        catch (Exception f){
            originalDirectory=true;
        }

        String prefValue = PreferenceUtils.getPrefString(context, "external_sd_uri", null);
        Uri treeUri=null;
        if(prefValue!=null)
            treeUri = Uri.parse(prefValue);
        if (treeUri == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        // start with root of SD card and then parse through document tree.
        if(!originalDirectory) {
            String[] parts = relativePath.split("\\/");
            for (int i = 0; i < parts.length; i++) {
                DocumentFile nextDocument = document.findFile(parts[i]);
                if (nextDocument == null) {
                    // Missing intermediate parts always become folders, so a deep path is created
                    // on the card as a side effect.
                    if ((i < parts.length - 1) || isDirectory) {
                        nextDocument = document.createDirectory(parts[i]);
                    }
                    else {
                        nextDocument = document.createFile("image", parts[i]);
                    }
                }
                document=nextDocument;
                // Stops early with null when a part can neither be found nor created.
                if(document==null)
                    return document;

            }
        }

        return document;
    }

    /**
     * 获取文件所在SDCard的根路径，不在任何SDCard中时返回null
     */
    public static String getExtSdCardFolder(File file, Context ctx) {
        // Tests each mounted volume root, built-in first, as a plain string prefix of the
        // canonical path, and returns the first match. Example: "/storage/sdcard1/a" matches
        // "/storage/sdcard1".
        String[] extSdPaths = getSDCardPaths();
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
        } catch (IOException e) {
            return null;
        }

        return null;
    }

    /**
     * 拼接提示词
     */
    public static String getDeleteTips(List<FileInfo> fileInfos) {
        // A single entry uses a fixed message. Any other count, including 0, is formatted into the
        // plural string.
        String tips;
        if (fileInfos.size() == 1) {
            tips = BaseApplication.getContext().getString(R.string.delete_one_file_tips);
        } else {
            tips = BaseApplication.getContext().getString(R.string.file_operation_delete_tips);
            tips = String.format(tips, fileInfos.size());
        }
        return tips;
    }

    /**
     * 拼接提示词
     * @param fileInfos
     * @return
     */
    public static String getSafeboxDeleteTips(List<SafeBoxFile> fileInfos) {
        // Uses the same text rules as getDeleteTips, applied to safebox entries.
        String tips;
        if (fileInfos.size() == 1) {
            tips = BaseApplication.getContext().getString(R.string.delete_one_file_tips);
        } else {
            tips = BaseApplication.getContext().getString(R.string.file_operation_delete_tips);
            tips = String.format(tips, fileInfos.size());
        }
        return tips;
    }

    //根据文件夹包含的项目数量，返回显示的字符串
    public static String getDirContainItemsText(long dirContainsItem){
        // Counts of 0 and 1 have their own strings. Larger counts are formatted into the items
        // string; for example, 5 fills its placeholder.
        String dirContainsItemString;
        if (dirContainsItem == 0) {
            dirContainsItemString = BaseApplication.getContext().getString(R.string.zero_item);
        } else if (dirContainsItem == 1) {
            dirContainsItemString = BaseApplication.getContext().getString(R.string.one_item);
        } else {
            dirContainsItemString = BaseApplication.getContext().getString(R.string.items);
            dirContainsItemString = String.format(dirContainsItemString, dirContainsItem);
        }
        return dirContainsItemString;
    }
    /***
     * 获取文件大小（单位：字节）
     *
     * @param path		文件路径
     * @return			文件大小（	单位：字节）
     */
    public static long getFileSize(String path){
        // Returns 0 for an empty path, a missing file or any exception. The file is opened before
        // its length is read, so an unreadable file or a directory, which FileInputStream cannot
        // open, also gives 0.
        long result = 0;
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(file != null && file.exists()){
                try{
                    FileInputStream	fileInputStream	= new FileInputStream(file);
                    result = file.length();
                    fileInputStream.close();
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
