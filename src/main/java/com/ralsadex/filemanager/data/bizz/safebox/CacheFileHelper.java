/*
 * Turns safe-box entries into plain files in a ".safebox" cache folder and deletes them again.
 * Each file is named by its alias plus the extension taken from the parsed file id.
 * generateSafeBox picks the base directory through getCacheDir and makes sure the subfolder
 * exists, and every path here is built from it. Extraction unzips with the stored hashed pattern
 * password, saves any header bytes the unzip left on the SafeBoxFile and in the database, then
 * hands them to FileHeaderHelper for the extracted file. closeSafeFile later encodes the header on
 * the same path. Deleting also clears the media-store entry and the cached listing of the parent
 * directory.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import android.os.Environment;
import android.support.annotation.NonNull;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.data.bizz.DBHelper;
import com.ralsadex.filemanager.data.bizz.FileDataLoader;
import com.ralsadex.filemanager.utils.FileOperationFactory;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.MediaStoreUpdateHelelper;
import com.ralsadex.safebox.bean.SafeBoxFile;
import com.ralsadex.view.LockPatternUtils;

import java.io.File;

public class CacheFileHelper {

    /**
     * Has a trailing separator, so the joined result names a directory.
     */
    private static final String SAFE_BOX_DIR = ".safebox/";

    /**
     * getCacheDir appends this to a base directory, either to delete a leftover folder or as a
     * fallback location.
     */
    private static String SAFE_BOX_PATH = "/Android/data/com.ralsadex.fm/cache";

    /**
     * 删除cache中间文件，并清除媒体库记录和目录缓存
     */
    public static boolean generateCacheFile(String filePath) {
        // Only the delete result is returned. The media store and the listing cache are cleared
        // even when the delete fails.
        MediaStoreUpdateHelelper.deleteFileInfoFromMediaStore(filePath);
        FileDataLoader.clearCacheFromThread(FileUtil.getParentDir(filePath));
        return FileOperationFactory.create().deleteFile(filePath);
    }

    /**
     * alisName must be the full extracted name (alias plus extension) to reach the file written by
     * generateNormalFileWithProgress. Caches are cleared only after a successful delete.
     */
    public static void removeTheCacheFile(String alisName) {
        String dstPath = CacheFileHelper.generateSafeBox().getAbsolutePath();
        File recoverFile = new File(dstPath, alisName);
        if (FileOperationFactory.create().deleteFile(recoverFile.getAbsolutePath())) {
            FileDataLoader.clearCacheFromThread(FileUtil.getParentDir(recoverFile.getAbsolutePath()));
            MediaStoreUpdateHelelper.deleteFileInfoFromMediaStore(recoverFile.getAbsolutePath());
        }
    }

    /**
     * 从保险箱解压生成普通文件
     */
    public static File generateNormalFile(SafeBoxFile safeBoxFile) {
        // A total of 0 selects the unzip overload without progress.
        return generateNormalFileWithProgress(safeBoxFile, 0L);
    }

    /**
     * 从保险箱解压生成普通文件，并显示进度
     */
    public static File generateNormalFileWithProgress(SafeBoxFile safeBoxFile, long total) {
        String dstPath = CacheFileHelper.generateSafeBox().getAbsolutePath();
        // The extension comes from the parsed id. For example, alias "holiday" with a parsed name
        // "IMG_1.jpg" gives "holiday.jpg".
        String filename = FileIdHelper.parseId(safeBoxFile.getSafeFileId());
        String suffix = FileUtil.getExtFromFilename(filename);
        String alis_name = getRealAlisName(safeBoxFile, suffix);

        // This string gives the same path as new File(dstPath, alis_name), without a doubled
        // separator, and is passed to FileHeaderHelper.
        String alisNamePath = dstPath;
        if (alisNamePath.endsWith(File.separator)) {
            alisNamePath = alisNamePath + alis_name;
        } else {
            alisNamePath = alisNamePath + File.separator + alis_name;
        }

        File recoverFile = new File(dstPath, alis_name);
        // An already extracted file is not unzipped again; only its header is reset from the
        // stored bytes.
        if (!recoverFile.exists()) {
            try {
                FileHeader fileHeader;
                if (total > 0) {
                    fileHeader = ZipHelper.getInstace().unZipFileWithPassword(
                            safeBoxFile, alis_name, dstPath, LockPatternUtils.getInstance().readHashPassword(), total);

                } else {
                    fileHeader = ZipHelper.getInstace().unZipFileWithPassword(
                            safeBoxFile, alis_name, dstPath, LockPatternUtils.getInstance().readHashPassword());
                }

                if (fileHeader != null) {
                    // Header bytes are saved on the record and in the database before they are
                    // applied. This lets the existing-file branch below reuse them through
                    // getFileHeader.
                    byte[] tagBytes = fileHeader.readHeader(ZipHelper.getInstace().getSafeBoxHeaderDir());
                    if (tagBytes != null && tagBytes.length > 0) {
                        safeBoxFile.setFileHeader(tagBytes);
                        DBHelper.getInstance().update(safeBoxFile);
                        FileHeaderHelper.resetFileHeader(safeBoxFile.getFileHeader(), alisNamePath);
                    }
                }
            } catch (ZipException e) {
                e.printStackTrace(System.err);
            }
        } else {
            FileHeaderHelper.resetFileHeader(safeBoxFile.getFileHeader(), alisNamePath);
            if(total > 0){
                // The value is randomised, scaled by the file length over total. For example,
                // length 1000, total 2000 and random 0.5 give 12.
                ProgressHelper.publishProgress(safeBoxFile,
                        (int)(safeBoxFile.getFileLength().longValue() * Math.random() * 50.0 / total));
            }
        }
        return recoverFile;
    }

    @NonNull
    private static String getRealAlisName(SafeBoxFile safeBoxFile, String suffix) {
        // With no alias entry, the safe file id itself is used as the name, and nothing is saved.
        AlisItem item = AlisConfigHelper.getItemConfig(safeBoxFile.getSafeFileId());
        if (item == null) {
            item = new AlisItem(safeBoxFile.getSafeFileId(), safeBoxFile.getSafeFileId());
        }
        return item.getAlis_name() + "." + suffix;
    }

    /**
     * Computes the same path as extraction without unzipping, though generateSafeBox may still
     * create or delete folders.
     */
    public static String generateNormalFilePath(SafeBoxFile safeBoxFile) {
        String dstPath = CacheFileHelper.generateSafeBox().getAbsolutePath();
        String filename = FileIdHelper.parseId(safeBoxFile.getSafeFileId());
        String suffix = FileUtil.getExtFromFilename(filename);
        String alis_name = getRealAlisName(safeBoxFile, suffix);
        String alisNamePath = dstPath;
        if (alisNamePath.endsWith(File.separator)) {
            alisNamePath = alisNamePath + alis_name;
        } else {
            alisNamePath = alisNamePath + File.separator + alis_name;
        }
        return alisNamePath;
    }

    /**
     * Encodes the header on the extracted file in place and returns that File; the file is not
     * deleted here.
     */
    public static File closeSafeFile(SafeBoxFile safeBoxFile){
        String dstPath = CacheFileHelper.generateSafeBox().getAbsolutePath();
        String filename = FileIdHelper.parseId(safeBoxFile.getSafeFileId());
        String suffix = FileUtil.getExtFromFilename(filename);
        String alis_name = getRealAlisName(safeBoxFile, suffix);
        String alisNamePath = dstPath;
        if (alisNamePath.endsWith(File.separator)) {
            alisNamePath = alisNamePath + alis_name;
        } else {
            alisNamePath = alisNamePath + File.separator + alis_name;
        }
        FileHeaderHelper.encodeFileHeader(safeBoxFile.getFileHeader(), alisNamePath);
        return new File(dstPath, alis_name);
    }

    /**
     * Each call runs getCacheDir, which may delete folders, so this is not a pure lookup.
     */
    public static File generateSafeBox() {
        String dstPath;
        File safePath = getCacheDir();
        dstPath = safePath.getAbsolutePath();
        String dstPathSafeBox = dstPath;
        if (dstPathSafeBox.endsWith(File.separator)) {
            dstPathSafeBox = dstPath + SAFE_BOX_DIR;
        } else {
            dstPathSafeBox = dstPath + File.separator + SAFE_BOX_DIR;
        }
        File fileSafeBox = new File(dstPathSafeBox);
        if (!fileSafeBox.exists()) {
            FileUtil.createFolder(dstPathSafeBox);
        }
        return fileSafeBox;
    }

    /**
     * Prefers the app's external cache dir. If that is missing, it uses external storage plus
     * SAFE_BOX_PATH, then the safe-box root, and with no external storage the internal cache dir.
     */
    private static File getCacheDir() {
        File safePath = BaseApplication.getContext().getExternalCacheDir();
        if (safePath != null && safePath.exists()) {
            // sdRoot is only checked for null before the leftover folder under the external cache
            // is deleted.
            File sdRoot = Environment.getExternalStorageDirectory();
            if (sdRoot != null) {
                File delePath = new File(safePath.getAbsolutePath() + SAFE_BOX_PATH);
                doDeleteFolder(delePath);
            }
        } else {
            safePath = Environment.getExternalStorageDirectory();
            if (safePath != null) {
                File dataDir = new File(safePath.getAbsolutePath() + SAFE_BOX_PATH);
                if(!dataDir.exists()){
                    FileUtil.createFolder(safePath.getAbsolutePath() + SAFE_BOX_PATH);
                }
                // Folder creation can fail, so the safe-box root's .safebox folder is used
                // instead.
                if (!dataDir.exists()) {
                    File safeBoxRootPath = new File(ZipHelper.getInstace().getSafeBoxRootDir(), SAFE_BOX_DIR);
                    if(!safeBoxRootPath.exists()){
                        FileUtil.createFolder(safeBoxRootPath.getAbsolutePath());
                    }
                    safePath = safeBoxRootPath;
                }else{
                    // The data dir is usable, so the copy under the safe-box root is removed.
                    // generateSafeBox then appends ".safebox/" to dataDir.
                    File delePath = new File(ZipHelper.getInstace().getSafeBoxRootDir(), SAFE_BOX_DIR);
                    doDeleteFolder(delePath);
                    safePath = dataDir;
                }
            } else {
                safePath = BaseApplication.getContext().getCacheDir();
            }
        }
        return safePath;
    }

    /**
     * Does nothing when the folder is absent; the media-store entry is cleared after the delete.
     */
    private static void doDeleteFolder(File delePath) {
        if (delePath.exists()) {
            FileOperationFactory.create().deleteFile(delePath.getAbsolutePath());
            MediaStoreUpdateHelelper.deleteFileInfoFromMediaStore(delePath.getAbsolutePath());
        }
    }


}
