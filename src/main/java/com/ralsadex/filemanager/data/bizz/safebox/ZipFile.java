/*
 * Treats a plain directory as an archive. Entries are files stored directly inside it, and a
 * "headers/" subdirectory holds one file per entry whose name, length and modification time
 * describe it. Adding and extracting copy files in and out through FileOperationFactory. Removal
 * deletes the content file, clears the parent directory's cached listing and deletes the header.
 * Header lookup also matches a configured alias. The password is only stored and returned; nothing
 * here reads it.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import android.text.TextUtils;

import com.ralsadex.filemanager.data.bizz.FileDataLoader;
import com.ralsadex.filemanager.utils.FileOperationFactory;
import com.ralsadex.filemanager.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipFile {

    private File mFile;
    private String mPassword;
    private final String headerDir = "headers/";

    public ZipFile(File file) {
        init(file);
    }

    public ZipFile(String filePath) {
        init(new File(filePath));
    }

    private void init(File file) {
        mFile = file;
    }

    public String getFilePath() {
        return mFile.getAbsolutePath();
    }

    public File getFile() {
        return mFile;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    /**
     * Valid means an existing directory. A regular file at the same path does not count.
     */
    public boolean isValidZipFile() {
        return mFile != null && mFile.exists() && mFile.isDirectory();
    }

    /**
     * Whatever sits at the path, such as a regular file, is deleted first, then the folder and its
     * headers subfolder are created. An existing valid directory is left as is.
     */
    public void createZipFile() {
        if (!isValidZipFile()) {
            FileOperationFactory.create()
                    .deleteFile(mFile.getAbsolutePath());
            FileOperationFactory.create()
                    .createFolder(mFile.getAbsolutePath());
            File header = new File(mFile, headerDir);
            FileOperationFactory.create().createFolder(header.getAbsolutePath());
        }
    }

    /**
     * Checks only the content file, not whether a matching header exists.
     */
    public boolean hasFile(String name) {
        File file = new File(mFile, name);
        return file != null && file.exists();
    }

    /**
     * Reports true for every instance, whatever password is set.
     */
    public boolean isEncrypted() {
        return true;
    }

    public String addFile(File sourceFile) throws ZipException {
        return addFile(sourceFile, null);
    }

    /**
     * Creates the directory layout when needed and then copies the source into the archive
     * directory. No header file is written here, and the return value is whatever copyFile
     * returns.
     */
    public String addFile(File sourceFile, FileOperationListener listener) throws ZipException {
        if (!isValidZipFile()) {
            createZipFile();
        }
        return FileOperationFactory.create()
                .copyFile(sourceFile.getAbsolutePath(), mFile.getAbsolutePath(), listener);
    }

    public String extractFile(FileHeader header, String dstPath) throws ZipException {
        return extractFile(header, dstPath, null);
    }

    /**
     * Throws when the archive directory is missing. The content file is resolved from the header's
     * file name.
     */
    public String extractFile(FileHeader header, String dstPath, FileOperationListener listener)
            throws ZipException {
        if (!isValidZipFile()) {
            throw new ZipException("invalid zip file ");
        }
        File srcFile = new File(mFile, header.getFileName());
        return FileOperationFactory.create()
                .copyFile(srcFile.getAbsolutePath(), dstPath, listener);
    }

    public void removeFile(FileHeader header) throws ZipException {
        File srcFile = new File(mFile, header.getFileName());
        FileOperationFactory.create()
                .deleteFile(srcFile.getAbsolutePath());
        // Clears the cached listing of the deleted file's parent, which is the archive directory
        // when the header name contains no subpath.
        FileDataLoader.clearCacheFromThread(FileUtil.getParentDir(srcFile.getAbsolutePath()));
        header.deleteFileHeader(getHeaderBaseDir());
    }

    /**
     * Returns null when there are no headers or none matches.
     */
    public FileHeader getFileHeader(String fileName) {
        List<FileHeader> headers = getFileHeaders();
        if (headers != null) {
            AlisItem item = AlisConfigHelper.getItemConfig(fileName);
            // matches either the stored name or its configured alias
            for (FileHeader header : headers) {
                String name = header.getFileName();
                // A header matches on the exact name or on the alias configured for fileName. For
                // example, a request for "a" whose alias is "b" returns header "b".
                if ((!TextUtils.isEmpty(name) && name.equals(fileName)) || (item != null && name.equals(item.getAlis_name()))) {
                    return header;
                }
            }
        }
        return null;
    }

    public File getContentFile(String fileName) {
        return new File(mFile, fileName);
    }

    /**
     * Returns null, not an empty list, when the archive is invalid or headers/ is missing or
     * cannot be listed. Length and time are taken from the header files themselves, not from the
     * content files.
     */
    public List<FileHeader> getFileHeaders() {
        List<FileHeader> headers = null;
        if (isValidZipFile()) {
            File file = new File(mFile, headerDir);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    headers = new ArrayList<FileHeader>();
                    for (File item : files) {
                        FileHeader header = new FileHeader();
                        header.setFileName(FileUtil.getNameFromFilepath(item.getPath()));
                        header.setLastModifyTime(item.lastModified());
                        header.setLength(item.length());
                        headers.add(header);
                    }
                }
            }
        }
        return headers;
    }

    /**
     * Recreates "headers/" when it is missing or not a directory, so callers always get a
     * directory to work with.
     */
    public File getHeaderBaseDir() {
        File file = new File(mFile, headerDir);
        if (!file.exists() || !file.isDirectory()) {
            FileOperationFactory.create().deleteFile(file.getAbsolutePath());
            FileOperationFactory.create().createFolder(file.getAbsolutePath());
        }
        return file;
    }
}
