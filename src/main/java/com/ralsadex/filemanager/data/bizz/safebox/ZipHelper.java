/*
 * Stores user files as entries of one password-protected archive inside a hidden folder on
 * non-removable storage, and restores, deletes, checks and re-lists those entries. Most public
 * operations resolve the storage root again through getSafeBoxRootPath, overwrite the shared
 * mSafeBoxPath, create the box folder if it is missing, and open a fresh ZipFile on the archive,
 * applying the password only when the archive reports encryption. Hiding a file first removes any
 * entry with the same safe id, adds the file, renames the added content to an alias, and saves the
 * alias-to-id pair through AlisConfigHelper; removal drops both the entry and that pair.
 * revertZipFilesToDBWithPassword walks the archive entries, maps each alias back to its safe id,
 * and inserts database rows for entries missing from the caller's list.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import android.os.Environment;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.data.bizz.DBHelper;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileOperationFactory;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The only state carried between calls is mSafeBoxPath; each operation opens its own ZipFile, so
 * no archive handle outlives a call.
 */
public class ZipHelper {

    private static ZipHelper sInstance = null;

    /** 保险箱目录后缀 */
    private final String SAFE_BOX_PATH_SUFFIX = "/.mig_sys/";
    /** 保险箱zip文件名称 */
    private final String SAFE_BOX_FILE_NAME = ".safe_box.mig";
    /**
     * Absolute box folder path that ends with a separator, so SAFE_BOX_FILE_NAME is appended
     * directly; null until the first operation sets it, and doErrorStore reads whatever value the
     * last operation left.
     */
    private String mSafeBoxPath = null;

    private final int INTERNAL_TIME = 100;

    private ZipHelper() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ZipHelper getInstace() {
        if (sInstance == null) {
            sInstance = new ZipHelper();
        }
        return sInstance;
    }

    /**
     * Returns false when the storage root is missing, and true only when the archive file in the
     * box folder passes isValidZipFile; as a side effect it sets mSafeBoxPath and creates the box
     * folder.
     */
    public boolean isSafeBoxExsit() {
        boolean bRet = false;

        File externalDir = getSafeBoxRootPath();

        if (externalDir != null && externalDir.exists()) {
            mSafeBoxPath = externalDir.getAbsolutePath() + SAFE_BOX_PATH_SUFFIX;

            File boxDir = new File(mSafeBoxPath);
            if (!boxDir.exists()) {
                FileUtil.createFolder(mSafeBoxPath);
            }

            File zipFile = new File(boxDir, SAFE_BOX_FILE_NAME);

            ZipFile safeZipFile = new ZipFile(zipFile);
            bRet = safeZipFile.isValidZipFile();
        }

        return bRet;
    }

    /**
     * 将一个文件加密为用户加密文件
     * 
     * @param srcSafeBoxFile 源文件
     * @param srcFilePath 源文件的路径，如果能解析ID，需要在parseId方法中添加配置文件
     * @param password 源解密密码
     * @throws ZipException
     */
    public void zipFileWithPassword(SafeBoxFile srcSafeBoxFile, String srcFilePath, String password)
            throws ZipException {
        // Starts progress reporting from zero bytes already done, as for a single file or the
        // first file of a batch.
        zipFileWithPassword(srcSafeBoxFile, srcFilePath, password, 0L);
    }

    /**
     * 将一个文件加密为用户加密文件
     * 
     * @param srcSafeBoxFile 源文件
     * @param srcFilePath 源文件的路径，如果能解析ID，需要在parseId方法中添加配置文件
     * @param password 源解密密码
     * @param previousDatas 传给进度监听的数据大小
     * @throws ZipException
     */
    public void zipFileWithPassword(SafeBoxFile srcSafeBoxFile, String srcFilePath,
            String password, long previousDatas) throws ZipException {

        File externalDir = getSafeBoxRootPath();
        // Checked before any archive access, so an unusable root fails with a ZipException and
        // leaves nothing created.
        if (externalDir == null || !externalDir.exists()) {
            Logger.e("sdcard external can't use");
            throw new ZipException("sdcard external can't use");
        }

        mSafeBoxPath = externalDir.getAbsolutePath() + SAFE_BOX_PATH_SUFFIX;
        File boxDir = new File(mSafeBoxPath);
        if (!boxDir.exists()) {
            FileUtil.createFolder(mSafeBoxPath);
        }
        ZipFile safeZipFile = new ZipFile(mSafeBoxPath + SAFE_BOX_FILE_NAME);

        // The password is set only for an encrypted archive; on a new or unencrypted archive it is
        // ignored.
        if (safeZipFile.isEncrypted()) {
            safeZipFile.setPassword(password);
        }

        File srcFile = new File(srcFilePath);
        try {
            // The same path hidden again replaces its old entry, as its database row is replaced.
            removeFileWithPassword(srcSafeBoxFile, password);
            // This lookup uses the source file's plain name, not its safe id; when an entry with
            // that name already exists nothing is added and the method returns without error.
            final FileHeader fHeader = safeZipFile.getFileHeader(srcFile.getName());
            if (fHeader == null) {

                // addFile returns the path of the stored content; previousDatas is passed to the
                // listener so progress for a batch can continue from the bytes already handled.
                String tmpFilePath = safeZipFile.addFile(srcFile,
                        new FileOperationListenerImpl(srcSafeBoxFile, previousDatas));

                File tmpFile = new File(tmpFilePath);
                // A path that does not exist means the add did not produce content, which is
                // reported as a failure.
                if (!tmpFile.exists()) {
                    throw new ZipException("failed");
                }

                // Read while the content is still at tmpFile's path, so this must stay before the
                // rename below.
                srcSafeBoxFile.setFileHeader(FileHeaderHelper.readRandHeader(tmpFile
                        .getAbsolutePath()));

                String alisName = getNewZipFileItemName(srcSafeBoxFile);
                // 源文件重命名
                FileOperationFactory.create().renameFile(tmpFile.getAbsolutePath(), alisName);

                // hasFile on the alias confirms that the rename took effect before any header or
                // mapping is written.
                if (safeZipFile.hasFile(alisName)) {
                    FileHeader tmpFileHeader = new FileHeader();
                    tmpFileHeader.setLength(srcSafeBoxFile.getFileLength());
                    tmpFileHeader.setFileName(alisName);
                    tmpFileHeader.setLastModifyTime(srcFile.lastModified());
                    // Writes the alias's header under the archive's header base directory,
                    // combined with the random header read earlier.
                    tmpFileHeader.resetFileHeader(safeZipFile.getHeaderBaseDir(),
                            srcSafeBoxFile.getFileHeader());

                    // Without this alias-to-id pair, revertZipFilesToDBWithPassword would take the
                    // alias itself as the safe id.
                    AlisConfigHelper.saveItemConfig(new AlisItem(srcSafeBoxFile.getSafeFileId(),
                            alisName));

                    // The caller's model takes its time from the new header and its length from
                    // the source file on disk.
                    srcSafeBoxFile.setLastModifyTime(tmpFileHeader.lastModifyTime());
                    srcSafeBoxFile.setFileLength(srcFile.length());
                } else {
                    // 重命名失败
                    FileOperationFactory.create().deleteFile(tmpFile.getAbsolutePath());
                    throw new ZipException("rename error");
                }
            }
        } catch (ZipException e) {
            // Every ZipException from the steps above is wrapped in a new one before it reaches
            // the caller.
            throw new ZipException(e);
        }
    }

    private String getNewZipFileItemName(SafeBoxFile srcSafeBoxFile) {
        String safeFileId = srcSafeBoxFile.getSafeFileId();

        // Ids whose opened copy "<id>.<ext>" (CacheFileHelper) would reach 255 characters are
        // replaced by a time-based alias, e.g. a 300-character id becomes "safe_sys_" followed by
        // the current milliseconds.
        String ext = FileUtil.getExtFromFilename(FileIdHelper.parseId(safeFileId));
        // Boundary example: a 240-character id with ext "jpg" gives 240 + 1 + 3 = 244 and is kept,
        // while a 251-character id with "mp4" gives exactly 255 and is replaced.
        if (safeFileId.length() + 1 + ext.length() >= 255) {
            // 生成新名称
            safeFileId = "safe_sys_" + System.currentTimeMillis();
        }

        return safeFileId;
    }

    /**
     * 解密并接出安全文件到目标目录
     * 
     * @param srcSafeBoxFile 源文件
     * @param destFilePath 解密文件的路径，如果能解析ID，需要在parseId方法中添加配置文件
     * @param destDirPath 目标文件路径，必须是目录，由上层保证
     * @param password 解密密码
     * @return 解出的文件头，失败时为null
     * @throws ZipException
     */
    public FileHeader unZipFileWithPassword(SafeBoxFile srcSafeBoxFile, String destFilePath,
            String destDirPath, String password) throws ZipException {
        // Uses the file's own stored length as the total size for progress.
        return unZipFileWithPassword(srcSafeBoxFile, destFilePath, destDirPath, password,
                srcSafeBoxFile.getFileLength());
    }

    /**
     * 解密并接出安全文件到目标目录
     * 
     * @param srcSafeBoxFile 源文件
     * @param destFilePath 解密文件的路径，如果能解析ID，需要在parseId方法中添加配置文件
     * @param destDirPath 目标文件路径，必须是目录，由上层保证
     * @param password 解密密码
     * @param totalSize 操作对象的总大小
     * @return 解出的文件头，失败时为null
     * @throws ZipException
     */
    public FileHeader unZipFileWithPassword(SafeBoxFile srcSafeBoxFile, String destFilePath,
            String destDirPath, String password, long totalSize) throws ZipException {

        File externalDir = getSafeBoxRootPath();
        if (externalDir == null || !externalDir.exists()) {
            Logger.e("sdcard external can't use");
            throw new ZipException("sdcard external can't use");
        }

        mSafeBoxPath = externalDir.getAbsolutePath() + SAFE_BOX_PATH_SUFFIX;
        File boxDir = new File(mSafeBoxPath);
        if (!boxDir.exists()) {
            FileUtil.createFolder(mSafeBoxPath);
        }
        ZipFile safeZipFile = new ZipFile(mSafeBoxPath + SAFE_BOX_FILE_NAME);

        // The destination directory is created if needed; the caller still has to pass a directory
        // path.
        File destFile = new File(destDirPath);
        if (!destFile.exists()) {
            FileUtil.createFolder(destDirPath);
        }

        if (safeZipFile.isEncrypted()) {
            safeZipFile.setPassword(password);
        }

        if (safeZipFile.isEncrypted()) {
            safeZipFile.setPassword(password);
        }

        // The entry name comes from the last path segment of destFilePath, so that segment must
        // equal the stored entry name.
        FileHeader fHeader = safeZipFile.getFileHeader(FileUtil.getNameFromFilename(destFilePath));
        String tmpDirectory = null;
        try {
            // extractFile writes into destDirPath and returns the extracted path, which is then
            // renamed to destFilePath.
            tmpDirectory = safeZipFile.extractFile(fHeader, destDirPath);

            File tmpFile = new File(tmpDirectory);
            if (!tmpFile.exists()) {
                throw new ZipException("extract failed");
            }

            FileOperationFactory.create().renameFile(tmpFile.getAbsolutePath(), destFilePath);
        } catch (Throwable t) {
            t.printStackTrace(System.err);

            if (t instanceof ZipException) {
                throw (ZipException) t;
            }

            fHeader = null;

        }

        return fHeader;
    }

    /**
     * 删除用户加密文件
     * 
     * @param srcSafeBoxFile 源文件
     * @param password 源解密密码
     * @throws ZipException
     */
    public void removeFileWithPassword(SafeBoxFile srcSafeBoxFile, String password)
            throws ZipException {

        // Same storage check and archive setup as the other operations; an unusable root throws
        // before the archive is opened.
        File externalDir = getSafeBoxRootPath();
        if (externalDir == null || !externalDir.exists()) {
            Logger.e("sdcard external can't use");
            throw new ZipException("sdcard external can't use");
        }

        mSafeBoxPath = externalDir.getAbsolutePath() + SAFE_BOX_PATH_SUFFIX;
        File boxDir = new File(mSafeBoxPath);
        if (!boxDir.exists()) {
            FileUtil.createFolder(mSafeBoxPath);
        }
        ZipFile safeZipFile = new ZipFile(mSafeBoxPath + SAFE_BOX_FILE_NAME);

        if (safeZipFile.isEncrypted()) {
            safeZipFile.setPassword(password);
        }

        FileHeader fHeader = null;

        // The safe id is used directly as the entry name to remove.
        String srcNameString = srcSafeBoxFile.getSafeFileId();
        // An invalid or absent archive is treated as having nothing to remove, and the call
        // returns without error.
        if (safeZipFile.isValidZipFile()) {

            printFileHeaders(safeZipFile);

            fHeader = safeZipFile.getFileHeader(srcNameString);
            if (fHeader != null) {
                try {
                    // The alias mapping is removed only after the entry removal returns, so a
                    // failed removal leaves the mapping in place.
                    safeZipFile.removeFile(fHeader);

                    AlisConfigHelper.removeItemConfig(srcNameString);
                } catch (Throwable t) {
                    t.printStackTrace(System.out);

                    if (fHeader != null) {
                        throw new ZipException(t);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the archive is valid and has an entry named by the safe id; an
     * unusable storage root throws instead of returning false.
     */
    public boolean hasZipInSafeBox(SafeBoxFile srcSafeBoxFile, String password)
            throws ZipException {

        File externalDir = getSafeBoxRootPath();
        if (externalDir == null || !externalDir.exists()) {
            Logger.e("sdcard external can't use");
            throw new ZipException("sdcard external can't use");
        }

        mSafeBoxPath = externalDir.getAbsolutePath() + SAFE_BOX_PATH_SUFFIX;
        File boxDir = new File(mSafeBoxPath);
        if (!boxDir.exists()) {
            FileUtil.createFolder(mSafeBoxPath);
        }
        ZipFile safeZipFile = new ZipFile(mSafeBoxPath + SAFE_BOX_FILE_NAME);

        if (safeZipFile.isEncrypted()) {
            safeZipFile.setPassword(password);
        }

        boolean hasExsit = false;

        FileHeader fHeader = null;

        String srcNameString = srcSafeBoxFile.getSafeFileId();
        if (safeZipFile.isValidZipFile()) {
            printFileHeaders(safeZipFile);

            fHeader = safeZipFile.getFileHeader(srcNameString);
            if (fHeader != null) {
                hasExsit = true;
            }
        }

        return hasExsit;
    }

    /**
     * Renames the archive to SAFE_BOX_FILE_NAME plus ".err_" and the current milliseconds, built
     * from the mSafeBoxPath left by the most recent operation.
     */
    private void doErrorStore() {
        String sPath = mSafeBoxPath + SAFE_BOX_FILE_NAME;
        String errorPath = SAFE_BOX_FILE_NAME + ".err_" + System.currentTimeMillis();

        FileUtil.rename(sPath, errorPath);
    }

    /**
     * Returns the box folder, creating it when missing; it does not check that the root exists and
     * does not change mSafeBoxPath.
     */
    public File getSafeBoxRootDir() {
        File rootFile = getSafeBoxRootPath();
        if (rootFile != null) {
            rootFile = new File(rootFile.getAbsolutePath() + SAFE_BOX_PATH_SUFFIX);
            if (!rootFile.exists()) {
                FileUtil.createFolder(rootFile.getAbsolutePath());
            }
        }

        return rootFile;
    }

    /**
     * Returns the archive's header base directory, the same directory passed to resetFileHeader
     * when a file is hidden; it also sets mSafeBoxPath and creates the box folder.
     */
    public File getSafeBoxHeaderDir() {
        File externalDir = getSafeBoxRootPath();
        mSafeBoxPath = externalDir.getAbsolutePath() + SAFE_BOX_PATH_SUFFIX;
        File boxDir = new File(mSafeBoxPath);
        if (!boxDir.exists()) {
            FileUtil.createFolder(mSafeBoxPath);
        }
        ZipFile safeZipFile = new ZipFile(mSafeBoxPath + SAFE_BOX_FILE_NAME);

        return safeZipFile.getHeaderBaseDir();
    }

    /**
     * Logs each entry name at error level; a failure reading the headers propagates as
     * ZipException.
     */
    private void printFileHeaders(ZipFile safeZipFile) throws ZipException {
        final List<FileHeader> tmpList = safeZipFile.getFileHeaders();

        for (final FileHeader item : tmpList) {
            Logger.e("item header : " + item.getFileName());
        }
    }

    /**
     * 根据zip加密文件是否存在并更新数据库
     * 
     * @param filesInDB
     * @param password
     * @return
     * @throws ZipException 校验文件出错或者校验结果不合法则抛异常
     */
    public List<SafeBoxFile> revertZipFilesToDBWithPassword(List<SafeBoxFile> filesInDB,
            String password) throws ZipException {
        // A null list is treated as an empty one, so every archive entry becomes a new row.
        if (filesInDB == null) {
            filesInDB = new ArrayList<SafeBoxFile>();
        }

        File externalDir = getSafeBoxRootPath();
        if (externalDir == null || !externalDir.exists()) {
            Logger.e("sdcard external can't use");
            throw new ZipException("sdcard external can't use");
        }

        mSafeBoxPath = externalDir.getAbsolutePath() + SAFE_BOX_PATH_SUFFIX;
        File boxDir = new File(mSafeBoxPath);
        if (!boxDir.exists()) {
            FileUtil.createFolder(mSafeBoxPath);
        }
        ZipFile safeZipFile = new ZipFile(mSafeBoxPath + SAFE_BOX_FILE_NAME);

        List<SafeBoxFile> outFilesDB = new ArrayList<SafeBoxFile>();
        // For an invalid archive the result is a copy of the input list, and no database or
        // mapping writes happen.
        if (!safeZipFile.isValidZipFile()) {
            outFilesDB.addAll(filesInDB);
        } else {
            outFilesDB.addAll(filesInDB);

            if (safeZipFile.isEncrypted()) {
                safeZipFile.setPassword(password);
            }

            final List<FileHeader> tmpList = safeZipFile.getFileHeaders();

            // 从alisConfig中读取信息
            AlisConfigHelper.initItems();

            for (final FileHeader header : tmpList) {

                final SafeBoxFile model = new SafeBoxFile();
                String alisName = header.getFileName();
                // By default an entry's name is taken as its safe id, which matches entries stored
                // under their own id.
                String safeId = alisName;

                // 从文件名称中读取到原始名称
                AlisItem item = AlisConfigHelper.getItemConfigByAlis(alisName);

                if (item != null) {
                    safeId = item.getSafe_id();
                } else {
                    // 缓存更新
                    item = new AlisItem(safeId, safeId);
                    AlisConfigHelper.addItem(item);
                }

                // 判断是否在文件中比对
                if (!isInDBList(filesInDB, safeId)) {
                    model.setOperation("encrypt");
                    model.setSafeFileId(safeId);

                    // 查询实际文件的大小
                    File realFile = safeZipFile.getContentFile(item.getAlis_name());
                    // Size and time come from the stored content when it exists; otherwise they
                    // fall back to the values in the entry header.
                    if (realFile != null && realFile.exists()) {
                        model.setFileLength(realFile.length());
                        model.setLastModifyTime(realFile.lastModified() + 0);
                    } else {
                        model.setFileLength(header.getLength());
                        model.setLastModifyTime(header.lastModifyTime() + 0);
                    }

                    // The original path recovered from the safe id gives the mime type and display
                    // name.
                    String oldPathString = FileIdHelper.parseId(safeId);
                    model.setMetaType(FileIconUtil.getFileType(oldPathString).mimeType);
                    model.setDisplayName(FileUtil.getNameFromFilepath(oldPathString));

                    // 写入数据库
                    DBHelper.getInstance().insertOrReplace(model);

                    outFilesDB.add(model);
                }
            }

            // The mapping is written once after the loop, including the pairs added for unmapped
            // entries.
            AlisConfigHelper.saveAlisConfigToFile();
        }

        // The result lists the input rows first, followed by the new rows in archive entry order.
        return outFilesDB;
    }

    /**
     * Linear scan comparing safe ids with equals; an empty or null target never matches.
     */
    private boolean isInDBList(List<SafeBoxFile> filesInDB, String targetId) {
        boolean isIn = false;

        if (!TextUtils.isEmpty(targetId)) {
            for (SafeBoxFile m : filesInDB) {
                if (targetId.equals(m.getSafeFileId())) {
                    isIn = true;
                    break;
                }
            }
        }

        return isIn;
    }

    /**
     * Selects the last non-removable card in the list, because the loop keeps overwriting
     * sBaseDir; for cards [internal A, removable B, internal C], C is used. When the list is null
     * or empty, the primary external storage directory is used.
     */
    private File getSafeBoxRootPath() {
        String sBaseDir = "";
        List<SDCardInfo> sdCardInfoList = FileUtil.getSDCardInfos();
        if (sdCardInfoList != null && !sdCardInfoList.isEmpty()) {
            for (SDCardInfo sdCardInfo : sdCardInfoList) {
                if (!sdCardInfo.isRemovable()) {
                    sBaseDir = sdCardInfo.getPath();
                }
            }
        } else {
            sBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return new File(sBaseDir);
    }

}
