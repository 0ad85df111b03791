/*
 * Counts files and sums sizes per category on each storage volume, using MediaStore queries
 * limited to a path prefix. getDetailSDCardInfoObservable wraps the blocking work for Rx.
 * getDetailSDCardInfo picks a content URI and a WHERE clause for each card. It then sums rows one
 * by one (Recent, Download, Document), asks the provider for COUNT and SUM (the remaining
 * categories), or asks FileCategoryDetailHelper for the app count. getSDCardOtherCategoryCapacity
 * then derives the used space not covered by categories.
 */
package com.ralsadex.filemanager.data.bizz;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFile;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class FileCategoryDataManager {

    private final static int PIC_PIXEL = 114;

    public static FileCategory[] sFileCategorys = { FileCategory.Recent,
            FileCategory.Image, FileCategory.Music, FileCategory.Video,
            FileCategory.App, FileCategory.Document, FileCategory.Download,
            FileCategory.Safebox };

    /**
     * Runs getDetailSDCardInfo inside the callable. An exception is printed and the callable
     * returns null rather than throwing.
     */
    public static Observable<List<SDCardInfo>> getDetailSDCardInfoObservable(
            final FileCategory fileCategory) {
        return RxHelper.makeObservable(new Callable<List<SDCardInfo>>() {
            @Override
            public List<SDCardInfo> call() throws Exception {
                List<SDCardInfo> result = null;
                try {
                    result = getDetailSDCardInfo(fileCategory);
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
                return result;
            }
        });
    }

    private static List<SDCardInfo> getDetailSDCardInfo(
            FileCategory fileCategory) {


        // Each SDCardInfo from FileUtil gets a new one-entry category list for the requested
        // category, replacing what it held. The same list of cards is returned.
        List<SDCardInfo> sdCardInfos = FileUtil.getSDCardInfos();
        if (sdCardInfos != null && sdCardInfos.size() > 0) {
            for (int sdIdx = 0; sdIdx < sdCardInfos.size(); sdIdx++) {
                SDCardInfo sdCardInfo = sdCardInfos.get(sdIdx);
                String sdCardPaht = sdCardInfo.getPath();
                List<CategoryFile> categoryFiles = new ArrayList<CategoryFile>();
                CategoryFile file = null;
                Uri fileUri = getContentUriByCategory(fileCategory);
                String selection = getSelectionByCategoryAndSDCardPath(
                        fileCategory, sdCardPaht);
                if (fileCategory == FileCategory.Download
                        || fileCategory == FileCategory.Recent
                        || fileCategory == FileCategory.Document) {
                    file = queryCategoryByData(fileUri, selection, fileCategory);
                } else if (fileCategory == FileCategory.App) {

                    // The app count is attached to the first card only; later cards get an empty
                    // CategoryFile.
                    if (sdIdx == 0) {
                        file = queryAppCategory();
                    } else {
                        file = new CategoryFile();
                    }
                } else {
                    file = queryCategoryByCount(fileUri, selection);
                }
                categoryFiles.add(file);
                sdCardInfo.setCategoryFiles(categoryFiles);
                Logger.i("FileCategory FileCategoryManager中获取SD的信息：" + sdCardInfo);
            }
            Logger.i("FileCategory FileCategoryManager中获取SD的信息：－sd卡张数="
                    + sdCardInfos.size());
        }
        return sdCardInfos;
    }

    private static CategoryFile queryAppCategory() {
        CategoryFile file = new CategoryFile();
        file.setCounts(FileCategoryDetailHelper.getAppsSize());
        return file;
    }

    /**
     * Other size is the used size minus the sizes of category entries at indexes 1 to size-2, so
     * the first and last entries are left out. For example, entries sized [5, 2, 3, 9] with 8 used
     * give 8 - (2+3) = 3. A list of one or two entries sums nothing, so other equals used.
     */
    public static void getSDCardOtherCategoryCapacity(SDCardInfo sdCardInfo) {

        long usedSize = sdCardInfo.getUsedSize();
        List<CategoryFile> mCategoryFiles = sdCardInfo.getCategoryFiles();

        long totleCategorySize = 0;
        if (mCategoryFiles != null && mCategoryFiles.size() != 0) {
            for (int i = 1; i < mCategoryFiles.size() - 1; i++) {
                CategoryFile mCategoryFile = mCategoryFiles.get(i);
                totleCategorySize = totleCategorySize + mCategoryFile.getSize();
            }
        }
        // If the counted categories add up to more than the used size, the result is clamped to 0
        // rather than going negative.
        long otherRealCapacity = usedSize - totleCategorySize;
        if (otherRealCapacity < 0) {
            otherRealCapacity = 0;
        }
        sdCardInfo.setOtherSize(otherRealCapacity);
    }

    /**
     * Walks every matching row and counts and sums the rows whose path is null or not a directory.
     * A null cursor leaves count and size at 0.
     */
    private static CategoryFile queryCategoryByData(Uri uri, String selection,
            FileCategory category) {

        CategoryFile file = new CategoryFile();

        long totleSize = 0;
        long fileCount = 0;

        String[] projection = new String[] { MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE };

        Cursor c = BaseApplication.getContext().getContentResolver()
                .query(uri, projection, selection, null, null);

        if (c != null) {
            while (c.moveToNext()) {
                String filePath = c.getString(0);
                // Rows are checked on disk because the MediaStore files table also holds directory
                // entries.
                if (filePath == null || !new File(filePath).isDirectory()) {
                    long fileSize = c.getLong(1);
                    fileCount = fileCount + 1;
                    totleSize = totleSize + fileSize;
                }

            }
            c.close();
            file.setSize(totleSize);
            file.setCounts(fileCount);
        }
        return file;
    }

    /**
     * The aggregate query returns column 0 as the count and column 1 as the total size. A null
     * cursor leaves both at 0.
     */
    private static CategoryFile queryCategoryByCount(Uri uri, String selection) {

        CategoryFile file = new CategoryFile();

        String[] projection = new String[] { "COUNT(*)", // 0
                "SUM(" + MediaStore.Files.FileColumns.SIZE + ")" // 1
        };
        Cursor c = BaseApplication.getContext()
                .getContentResolver().query(uri, projection, selection, null,
                        null);
        if (c != null) {
            if (c.moveToNext()) {
                file.setCounts(c.getLong(0));
                file.setSize(c.getLong(1));
            }
            c.close();
        }
        return file;
    }

    /**
     * All queries use the external volume. Categories without a case here get a null URI.
     */
    private static Uri getContentUriByCategory(FileCategory category) {
        Uri fileUri = null;
        String volumeName = "external";
        switch (category) {
        case Recent:
        case Download:
        case Document:
            fileUri = MediaStore.Files.getContentUri(volumeName);
            break;
        case Image:
            fileUri = MediaStore.Images.Media.getContentUri(volumeName);
            break;
        case Music:
            fileUri = MediaStore.Audio.Media.getContentUri(volumeName);
            break;
        case Video:
            fileUri = MediaStore.Video.Media.getContentUri(volumeName);
            break;
        default:
            break;
        }
        return fileUri;
    }

    /**
     * Every clause restricts _data to paths starting with the card path; for example,
     * /storage/sdcard1 gives _data LIKE '/storage/sdcard1%'. Categories without a case return
     * null, which applies no filter.
     */
    private static String getSelectionByCategoryAndSDCardPath(
            FileCategory category, String sdCardPath) {
        String selection = null;
        switch (category) {
        case Recent:
            selection = "(" + FileCategoryDetailHelper.getRecentSelection()
                    + ") AND (_data LIKE '" + sdCardPath + "%')";

            Logger.i("SQL Debug" + selection.toString());

            break;
        case Download:
            selection = getDownloadSelection(sdCardPath);
            break;
        case Document:
            selection = getDocSelection(sdCardPath);

            Logger.i("SQL Debug" + selection.toString());

            break;
        case Image:
            selection = "_data LIKE '" + sdCardPath + "%'";
            break;
        case Music:
            selection = MediaStore.Files.FileColumns.DATA + " LIKE '"
                    + sdCardPath + "%'";
            break;
        case Video:
            selection = MediaStore.Files.FileColumns.DATA + " LIKE '"
                    + sdCardPath + "%'";
            break;
        }
        return selection;
    }

    /**
     * Uses the card's download folder path if the folder exists, otherwise the path FileUtil
     * derives for it, and matches everything beneath that prefix.
     */
    private static String getDownloadSelection(String sdCardPath) {
        File downloadFile = FileUtil.getSDCardDownloadFile(sdCardPath);
        String path = null;
        if (downloadFile != null && downloadFile.exists()) {
            path = downloadFile.getPath();
        } else {
            path = FileUtil.getSDcardDownloadFilePath(sdCardPath);
        }
        String selection;
        selection = MediaStore.Files.FileColumns.DATA + " LIKE " + "'" + path
                + "%'";
        return selection;
    }

    /**
     * Builds ((mime_type=='a') OR ... OR (_data LIKE '%.txt') OR ... (_data LIKE '%.xlsx')) AND
     * (_data LIKE '<card>%'). The extension terms follow the mime terms, so the OR chain is well
     * formed even when the mime list is empty.
     */
    private static String getDocSelection(String sdCardPath) {
        StringBuilder document = new StringBuilder();
        List<String> mimetypes = FileUtil.getCommonFileMimeType();
        document.append("(");
        for (String mimeType : mimetypes) {
            document.append("(" + MediaStore.Files.FileColumns.MIME_TYPE + "=='"
                    + mimeType + "') OR ");
        }
        document.append("(" + MediaStore.Files.FileColumns.DATA
                + " LIKE '%.txt') OR ");
        document.append("(" + MediaStore.Files.FileColumns.DATA
                + " LIKE '%.ppt') OR ");
        document.append("(" + MediaStore.Files.FileColumns.DATA
                + " LIKE '%.pptx') OR ");
        document.append("(" + MediaStore.Files.FileColumns.DATA
                + " LIKE '%.docx') OR ");
        document.append("(" + MediaStore.Files.FileColumns.DATA
                + " LIKE '%.xlsx')");
        document.append(")");
        String selection;

        String sdCardPathSelection = " AND (_data LIKE '" + sdCardPath + "%')";
        selection = document.toString() + sdCardPathSelection;
        return selection;
    }

    /**
     * Counts the files FileUtil lists for the card's download folder. The size is not set, and a
     * null list leaves the count at its default.
     */
    private static CategoryFile getDownloadCategoryInfo(String sdCardPath) {
        CategoryFile categoryDownload = new CategoryFile();
        File downloadFile = FileUtil.getSDCardDownloadFile(sdCardPath);
        List<File> fileList = FileUtil.getAllFilesByDirectory(downloadFile);
        if (fileList != null) {
            int size = fileList.size();
            categoryDownload.setCounts(size);
        }
        return categoryDownload;
    }
}
