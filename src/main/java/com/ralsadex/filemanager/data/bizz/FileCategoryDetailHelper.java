/*
 * Builds MediaStore selections and sort clauses for each file category, runs them through the
 * content resolver and turns the cursor rows into CategoryFileInfo or FileInfo lists. The public
 * Observable factories wrap each of these queries in a Callable handed to RxHelper.makeObservable.
 * Apps are listed from PackageManager instead of MediaStore, and their sizes arrive later through
 * a reflective call whose observer updates each entry and sends a broadcast. Detail views read
 * metadata from MediaStore, EXIF or MediaMetadataRetriever into a CategoryFileInfo, turn it into
 * FileDetail rows and show them in FileCategoryDetailDialog. Helpers at the end filter in-memory
 * lists by name and highlight search keywords in titles.
 */
package com.ralsadex.filemanager.data.bizz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video;
import android.provider.OpenableColumns;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.safebox.FileIdHelper;
import com.ralsadex.filemanager.data.bizz.safebox.SafeBoxHelper;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryAttribute;
import com.ralsadex.filemanager.logic.model.filecategory.FileDetail;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.ui.activity.FileCategoryDetailDialog;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.SqlUtils;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.filemanager.utils.TimeUtil;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

/**
 * 中文注释 通过RxJava加载分类列表数据
 */
public class FileCategoryDetailHelper {

    private static final String TAG = "FileCategoryDetailHelper";

    /**
     * Page size for paged category and album queries; buildSortOrder appends it as the LIMIT, so
     * page n (counting from 0) uses offset 50*n, e.g. the third page starts at offset 100.
     */
    public static final int mPageNum = 50;

    /**
     * Minimum width and height, in pixels, an image row must have to be included by
     * getRecentSelection.
     */
    private static final int PIC_PIXEL = 114;

    /**
     * 中文注释 分类
     */
    public static Observable<List<CategoryFileInfo>> getCategoryFileInfoObservable(
            final int category) throws Exception {
        // Category ids are R.string resource ids.
        return RxHelper.makeObservable(new Callable<List<CategoryFileInfo>>() {

            @Override
            public List<CategoryFileInfo> call() throws Exception {
                // The app category is answered from PackageManager by queryCategoryAppsInfo; every
                // other id goes through the MediaStore query with no paging and no sort order.
                return category == R.string.category_app ? queryCategoryAppsInfo()
                        : getCategoryFileInfoByName(category);
            }
        });
    }

    /**
     * 中文注释 分类列表数据
     */
    public static Observable<ArrayList<CategoryFileInfo>> getCategoryFilesObservable(
            final int category,
            final long startPosition,
            final String order) {
        // Paged variant of the category query: startPosition is the row offset and order the
        // column to sort by first.
        return RxHelper.makeObservable(new Callable<ArrayList<CategoryFileInfo>>() {

            @Override
            public ArrayList<CategoryFileInfo> call() throws Exception {
                // Returns at most mPageNum rows per call, so a caller loads further pages by
                // raising startPosition by that amount.
                return getCategoryFiles(category, startPosition, order);
            }
        });
    }

    /**
     * 中文注释 分类搜索
     */
    public static Observable<CategorySearchResult> getFileSearchFilesObservable(
            final int category,
            final String fileName) {
        // The result carries the search text next to the hits, which lets a subscriber tell which
        // query a late result belongs to.
        return RxHelper.makeObservable(new Callable<CategorySearchResult>() {

            @Override
            public CategorySearchResult call() throws Exception {
                return getFileSearchFiles(category, fileName);
            }
        });
    }

    /**
     * 中文注释 搜索
     */
    public static Observable<AllSearchResult> getStorageFileSearchFilesObservable(
            final String currentPath,
            final String fileName) {
        // currentPath and fileName may each be empty; getStorageFileSearchFiles picks the
        // selection from which of them is set.
        return RxHelper.makeObservable(new Callable<AllSearchResult>() {

            @Override
            public AllSearchResult call() throws Exception {
                return getStorageFileSearchFiles(currentPath, fileName);
            }
        });
    }

    /**
     * 中文注释 相册的分类内容
     */
    public static Observable<ArrayList<CategoryFileInfo>> getCategoryAlumsObservable() {
        // Emits one entry per image bucket, built by getCategoryImageAlum.
        return RxHelper.makeObservable(new Callable<ArrayList<CategoryFileInfo>>() {

            @Override
            public ArrayList<CategoryFileInfo> call() throws Exception {
                return getCategoryImageAlum();
            }
        });
    }

    /**
     * 中文注释 图片列表数据
     */
    public static Observable<ArrayList<CategoryFileInfo>> getCategoryImagesByBucketObservable(
            final String mBucket,
            final long startPosition,
            final String order) {
        // mBucket is compared with the BUCKET_ID column, not the display name; paging works as in
        // getCategoryFilesObservable.
        return RxHelper.makeObservable(new Callable<ArrayList<CategoryFileInfo>>() {

            @Override
            public ArrayList<CategoryFileInfo> call() throws Exception {
                return getCategoryImagesByBucketName(mBucket, startPosition, order);
            }
        });
    }

    /**
     * 中文注释 相册的删除内容
     */
    public static Observable<ArrayList<CategoryFileInfo>> getDeleteAlumImagesObservable(
            final ArrayList<String> mbuckets) {
        // Emits entries that hold only the file path of each image in the given buckets.
        return RxHelper.makeObservable(new Callable<ArrayList<CategoryFileInfo>>() {

            @Override
            public ArrayList<CategoryFileInfo> call() throws Exception {
                return getDeleteAlumImages(mbuckets);
            }
        });
    }

    /**
     * 中文注释 相册搜索
     */
    public static Observable<CategorySearchResult> getSearchImagesByBucketObservable(
            final String mBucket, final String fileName) {
        // Search is limited to one bucket id and matches the title anywhere inside it.
        return RxHelper.makeObservable(new Callable<CategorySearchResult>() {

            @Override
            public CategorySearchResult call() throws Exception {
                return getSearchImagesByBucketName(mBucket, fileName);
            }
        });
    }

    /**
     * Maps a category id to the external-volume MediaStore table: image, video and music have
     * their own tables, the file-based categories share the Files table, and any other id yields
     * null.
     */
    private static Uri getContentUriByCategory(int category) {
        final String volumeName = "external";
        Uri uri = null;
        switch (category) {
            case R.string.category_image:
                uri = Images.Media.getContentUri(volumeName);
                break;
            case R.string.category_video:
                uri = Video.Media.getContentUri(volumeName);
                break;
            case R.string.category_download:
            case R.string.category_app:
            case R.string.category_recent:
            case R.string.category_document:
            case R.string.category_all:
                uri = MediaStore.Files.getContentUri(volumeName);
                break;
            case R.string.category_music:
                uri = Audio.Media.getContentUri(volumeName);
                break;
            default:
                break;
        }
        return uri;
    }

    // 转义SQL字符串中的单引号
    private static String escapeQuotes(String value) {
        // Doubles single quotes so a value can sit inside a '...' SQL literal, e.g. it's becomes
        // it''s; null stays null. It does not touch % or _, which keep their LIKE meaning.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds an OR chain: one exact MIME_TYPE match per type from FileUtil.getCommonFileMimeType
     * plus suffix matches on the path. With types a and b the result is (mime_type=='a') OR
     * (mime_type=='b') OR (_data LIKE '%.txt') OR ... OR (_data LIKE '%.xlsx'); an empty type list
     * still gives a valid clause, since the suffix part does not end in OR.
     */
    private static String getDocSelection() {
        StringBuilder sb = new StringBuilder();
        final List<String> mimeTypes = FileUtil.getCommonFileMimeType();
        for (String mime : mimeTypes) {
            sb.append("(" + FileColumns.MIME_TYPE + "=='" + mime + "')" + " OR ");
        }
        sb.append("(" + FileColumns.DATA + " LIKE '%.txt') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.ppt') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.pptx') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.docx') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.xlsx')");
        return sb.toString();
    }

    /**
     * The result has the form (date_modified > cutoff) AND ((recent MIME IN list) OR (image MIME
     * IN list AND width>=114 AND height>=114) OR suffix matches). The cut-off comes from
     * TimeUtil.getSecondsOfPreviousDay(30) and is compared with date_modified, which MediaStore
     * keeps in seconds.
     */
    public static String getRecentSelection() {
        StringBuilder sb = new StringBuilder();

        final List<String> mimeTypes = FileUtil.getRecentFileMimeType();
        long mDateModify = TimeUtil.getSecondsOfPreviousDay(30);

        sb.append("(" + FileColumns.DATE_MODIFIED + " > " + mDateModify + ") AND ((");
        sb.append(FileColumns.MIME_TYPE + " IN (");
        // The closing text for each IN list is written only after its last element, so both MIME
        // lists must be non-empty or the parentheses do not balance.
        for (int i = 0; i < mimeTypes.size(); i++) {
            String mime = mimeTypes.get(i);
            sb.append("'" + mime + "'");
            if (i != mimeTypes.size() - 1) {
                sb.append(",");
            } else {
                sb.append(")) OR (");
            }
        }
        List<String> mImageMimeType = FileUtil.getImageMimeType();
        sb.append(FileColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < mImageMimeType.size(); i++) {
            String mime = mImageMimeType.get(i);
            sb.append("'" + mime + "'");
            if (i != mImageMimeType.size() - 1) {
                sb.append(",");
            } else {
                sb.append(") AND (");
            }
        }
        sb.append(Images.ImageColumns.WIDTH + ">=" + PIC_PIXEL + ")");
        // The second ')' here closes the group opened before the image IN list, so the size checks
        // bind only to image types and not to the suffix matches that follow.
        sb.append(" AND (" + Images.ImageColumns.HEIGHT + ">=" + PIC_PIXEL + ")) OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.txt') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.ppt') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.pptx') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.docx') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.xlsx') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.rar') OR ");
        sb.append("(" + FileColumns.DATA + " LIKE '%.apk'))");
        Logger.i("RECENT SQL" + sb.toString());
        return sb.toString();
    }

    /**
     * One path-prefix LIKE per storage download folder, joined by OR; with a single folder
     * /s/Download the result is (_data LIKE '/s/Download%') followed by a space.
     */
    public static String getDownLoadSelection() {
        StringBuilder sb = new StringBuilder();
        ArrayList<String> download = getDownloadPath();
        for (String mPath : download) {
            sb.append(
                    "(" + FileColumns.DATA + " LIKE '" + mPath + "%') OR ");
        }

        // Cuts at the last OR to drop the trailing joiner; this needs at least one storage path,
        // since with none lastIndexOf returns -1 and substring throws.
        return sb.substring(0, sb.lastIndexOf("OR")).toString();
    }

    /**
     * Categories without a case here (image, video, music, all) get a null selection, so their
     * query returns every row of the table.
     */
    private static String getSelectionByCategory(int category) {
        String selection = null;
        switch (category) {
            case R.string.category_document:
                selection = getDocSelection();
                break;
            case R.string.category_app:
                selection = FileColumns.DATA + " LIKE '%.apk'";
                break;
            case R.string.category_recent:
                selection = getRecentSelection();
                break;
            case R.string.category_download:
                selection = getDownLoadSelection();
                break;
            default:
                break;
        }
        return selection;
    }

    /**
     * Image, music and video search by title only; app, document, download and recent add the
     * title filter to their category selection, and anything else, including category_all, uses
     * the title filter alone.
     */
    private static String getSelectionByFileSearch(int category, String fileName) {
        String selection = null;
        // The opening quote plus doSqlFilter yields title LIKE '%name%' with an optional escape
        // clause appended.
        String mFilter = MediaStore.MediaColumns.TITLE + " LIKE " + "'" + doSqlFilter(fileName);
        switch (category) {
            case R.string.category_image:
                selection = MediaStore.MediaColumns.TITLE + " LIKE " + "'%" + escapeQuotes(fileName) + "%'";
                break;
            case R.string.category_music:
                selection = MediaStore.MediaColumns.TITLE + " LIKE " + "'%" + escapeQuotes(fileName) + "%'";
                break;
            case R.string.category_video:
                selection = MediaStore.MediaColumns.TITLE + " LIKE " + "'%" + escapeQuotes(fileName) + "%'";
                break;
            case R.string.category_app:
                selection = "(" + FileColumns.DATA + " LIKE '%.apk') AND (" + mFilter + ")";
                break;
            case R.string.category_document:
                selection = "(" + getDocSelection() + ") AND (" + mFilter + ")";
                break;
            case R.string.category_download:
                // The parentheses are left unbalanced because SQLiteQueryBuilder, which MediaStore
                // uses, wraps the whole selection in parentheses: (A) OR (B) ) AND ( title LIKE
                // '%x%' then reads ((A) OR (B) ) AND ( title LIKE '%x%').
                selection = getDownLoadSelection() + ") AND (" + mFilter;
                break;
            case R.string.category_recent:
                // Same balancing as the download case, applied to the recent selection, whose own
                // parentheses are already closed.
                selection = getRecentSelection() + ") AND (" + mFilter;
                break;
            default:
                selection = mFilter;
                break;
        }
        return selection;
    }

    /**
     * Returns the tail of a LIKE literal, from the wildcard to the closing quote; callers supply
     * the opening quote. For ab it gives %ab%'. When SqlUtils.sqliteEscape returns a longer
     * string, meaning it inserted characters, escape '/' is appended after the literal. An empty
     * name skips escaping and gives %%', which matches any title.
     */
    private static String doSqlFilter(String fileName) {
        String mFilterName = fileName;
        String escapeClause = "";
        if (!TextUtils.isEmpty(fileName)) {
            mFilterName = SqlUtils.sqliteEscape(fileName);
            if (mFilterName.length() > fileName.length()) {
                escapeClause = "  escape '/' ";
            }
        }
        return "%" + mFilterName + "%'" + escapeClause;
    }

    /**
     * Builds the ORDER BY text with LIMIT and OFFSET appended, since this query overload takes
     * them only through sortOrder. (100, date_modified) gives date_modified desc , title  asc
     * limit 50 offset 100; passing title itself gives only title  asc  limit 50 offset 100.
     * sortMode must not be null.
     */
    private static String buildSortOrder(long position, String sortMode) {
        String sort = "";
        if (!sortMode.equals(MediaStore.MediaColumns.TITLE)) {
            sort = sort + sortMode + " desc , ";
        }
        sort = sort + MediaStore.MediaColumns.TITLE + "  asc  limit " + mPageNum + " offset " + position;
        return sort;
    }

    /**
     * 中文注释 获取该分组下的数据
     */
    private static ArrayList<CategoryFileInfo> getCategoryFiles(int category,
                                                                long startPosition, String order) {
        final Uri uri = getContentUriByCategory(category);
        final String selection = getSelectionByCategory(category);
        final Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, selection, null, buildSortOrder(startPosition, order));
        ArrayList<CategoryFileInfo> mCategoryFileInfos;
        // A null cursor gives an empty list here rather than null.
        if (cursor != null) {
            mCategoryFileInfos = getCursorData(cursor, category);
            cursor.close();
        } else {
            mCategoryFileInfos = new ArrayList<CategoryFileInfo>();
        }
        return mCategoryFileInfos;
    }

    /**
     * 中文注释 根据ID获取音乐的艺术家
     */
    public static String getCategoryFilesArtistById(long id) {
        // Returns "" when no row has this id.
        final String COLUMN_ARTIST = Audio.Media.ARTIST;
        final String[] mSeachArgs = new String[]{
                COLUMN_ARTIST
        };
        String mArtist = "";
        final Uri uri = getContentUriByCategory(R.string.category_music);
        // The id is written as a quoted literal; SQLite's type affinity converts it for the
        // comparison with the integer _id column.
        final String selection = Audio.AudioColumns._ID + "=='" + id + "'";
        final Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, mSeachArgs, selection, null, null);
        // moveToNext on a fresh cursor moves to the first row, so only the first match is read.
        if (cursor != null && cursor.moveToNext()) {
            mArtist = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ARTIST));
        }
        if (cursor != null) {
            cursor.close();
        }
        return mArtist;
    }

    /**
     * Same lookup against the video table; returns 0 when no row matches. DURATION is read as
     * stored, in milliseconds.
     */
    public static long getCategoryFilesDurationById(long id) {
        final String COLUMN_DURATION = Video.VideoColumns.DURATION;
        final String[] mSearchArg = new String[]{
                COLUMN_DURATION
        };
        long mDuration = 0;
        final Uri uri = getContentUriByCategory(R.string.category_video);
        final String selection = Video.VideoColumns._ID + "=='" + id + "'";
        final Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, mSearchArg, selection, null, null);
        if (cursor != null && cursor.moveToNext()) {
            mDuration = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DURATION));
        }
        if (cursor != null) {
            cursor.close();
        }
        return mDuration;
    }

    /**
     * Results are newest first by date_modified; mFileInfos stays null when the resolver gives no
     * cursor, so callers must handle null as well as an empty list.
     */
    private static CategorySearchResult getFileSearchFiles(int category, String fileName) {
        CategorySearchResult categorySearchResult = new CategorySearchResult();
        categorySearchResult.mSearchText = fileName;
        Uri uri = getContentUriByCategory(category);
        String selection = getSelectionByFileSearch(category, fileName);
        Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, selection, null, "date_modified desc");
        if (cursor != null) {
            ArrayList<CategoryFileInfo> mCategoryFileInfos = getCursorData(cursor, category);
            cursor.close();
            categorySearchResult.mFileInfos = mCategoryFileInfos;
        }
        return categorySearchResult;
    }

    /**
     * Groups image rows by bucket and returns one directory-like entry per bucket, carrying the
     * number of images in it.
     */
    private static ArrayList<CategoryFileInfo> getCategoryImageAlum() {
        final String[] mImagesAlum = new String[]{
                Images.Media.BUCKET_ID,
                Images.Media.BUCKET_DISPLAY_NAME,
                Images.Media.DATA,
                Images.Media.DATE_MODIFIED,
                "MAX(" + Images.Media.DATE_MODIFIED + ")",
                "COUNT(*) AS images_count"
        };
        final Uri uri = Images.Media.getContentUri("external");
        // The selection closes and reopens parentheses so that, once the query builder wraps it,
        // the query reads WHERE (0==0) GROUP BY (bucket_id); 0==0 matches every row.
        final String selection = "0==0) GROUP BY (" + Images.Media.BUCKET_ID;
        Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, mImagesAlum, selection, null, "date_modified asc");
        ArrayList<CategoryFileInfo> mImageAlums;
        // moveToFirst fails when there are no buckets; that branch also closes a non-null cursor
        // before returning an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            mImageAlums = new ArrayList<CategoryFileInfo>();
            while (!cursor.isAfterLast()) {
                CategoryFileInfo mAlum = new CategoryFileInfo();
                // The numeric bucket id doubles as the entry's database id, and the same value is
                // kept as a string in bucketId for later bucket queries.
                mAlum.setDatabaseId(cursor.getInt(
                        cursor.getColumnIndexOrThrow(Images.Media.BUCKET_ID)));
                mAlum.setBucketId(cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.BUCKET_ID)));
                mAlum.setName(cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.BUCKET_DISPLAY_NAME)));
                mAlum.setFirstPath(cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA)));
                // The album path is the folder of the image row returned for the group:
                // /sdcard/DCIM/Camera/a.jpg gives /sdcard/DCIM/Camera. A DATA value without '/'
                // would make substring throw.
                mAlum.setPath(mAlum.getFirstPath().substring(
                        0,
                        mAlum.getFirstPath().lastIndexOf("/")));
                // date_modified is in seconds; multiplying gives milliseconds, e.g. 1700 becomes
                // 1700000.
                mAlum.setLastModifiedTime(cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.DATE_MODIFIED)) * 1000);
                mAlum.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("images_count")));
                // For albums the size field holds the image count, not a byte size.
                mAlum.setSize(cursor.getInt(cursor.getColumnIndexOrThrow("images_count")));
                /**
                 * 中文注释 相册和相册下的刷新
                 */
                mAlum.setDir(true);
                mImageAlums.add(mAlum);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            mImageAlums = new ArrayList<CategoryFileInfo>();
        }
        return mImageAlums;
    }

    /**
     * Loads one page of images whose BUCKET_ID equals bucketName, ordered by buildSortOrder.
     */
    private static ArrayList<CategoryFileInfo> getCategoryImagesByBucketName(
            String bucketName,
            long startPosition, String order) {
        final Uri uri = Images.Media.getContentUri("external");
        final String selection = Images.Media.BUCKET_ID + "=='" + escapeQuotes(bucketName) + "'";
        final Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, selection, null, buildSortOrder(startPosition, order));
        ArrayList<CategoryFileInfo> mImageAlums;
        // getCursorData calls moveToFirst itself, so the moveToFirst here only decides between
        // reading rows and returning an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            mImageAlums = getCursorData(cursor, R.string.category_image);
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            mImageAlums = new ArrayList<CategoryFileInfo>();
        }
        return mImageAlums;
    }

    /**
     * Each returned entry carries only the image path; every other field keeps its default.
     */
    private static ArrayList<CategoryFileInfo> getDeleteAlumImages(
            ArrayList<String> bucketNames) {
        final Uri uri = Images.Media.getContentUri("external");
        final StringBuilder sb = new StringBuilder();
        for (String mbucket : bucketNames) {
            // Each id becomes (bucket_id == 'id') OR, with quotes doubled.
            sb.append("(" + Images.Media.BUCKET_ID + " == '" + escapeQuotes(mbucket) + "')" + " OR ");
        }
        // The same trailing-OR cut applies here, so the bucket ids must not be empty.
        final String selection = sb.substring(0, sb.lastIndexOf("OR")).toString();
        final Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, selection, null, null);
        ArrayList<CategoryFileInfo> mImageAlums;
        if (cursor != null && cursor.moveToFirst()) {
            mImageAlums = new ArrayList<CategoryFileInfo>();
            while (!cursor.isAfterLast()) {
                CategoryFileInfo mAlum = new CategoryFileInfo();
                mAlum.setPath(cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA)));
                mImageAlums.add(mAlum);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            mImageAlums = new ArrayList<CategoryFileInfo>();
        }
        return mImageAlums;
    }

    private static CategorySearchResult getSearchImagesByBucketName(
            String bucketName, String fileName) {
        CategorySearchResult categorySearchResult = new CategorySearchResult();
        categorySearchResult.mSearchText = fileName;
        final Uri uri = Images.Media.getContentUri("external");
        final String selection = "(" + Images.Media.BUCKET_ID + "=='" + escapeQuotes(bucketName) + "')"
                + " AND "
                + "(" + MediaStore.MediaColumns.TITLE + " LIKE '%" + escapeQuotes(fileName) + "%')";
        final Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, selection, null, "date_modified desc");
        // mFileInfos stays null when nothing matches; hits are newest first.
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<CategoryFileInfo> mImageAlums = getCursorData(cursor, R.string.category_image);
            cursor.close();
            categorySearchResult.mFileInfos = mImageAlums;
        } else if (cursor != null) {
            cursor.close();
        }
        return categorySearchResult;
    }

    /**
     * 中文注释 获取用于搜索的数据
     */
    private static List<CategoryFileInfo> getCategoryFileInfoByName(
            int category) {
        // Unpaged, unsorted query of the whole category.
        final Uri uri = getContentUriByCategory(category);
        final String selection = getSelectionByCategory(category);
        final Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, selection, null, null);

        List<CategoryFileInfo> mList = null;
        // Returns null, not an empty list, when the resolver gives no cursor.
        if (cursor != null) {
            mList = getCursorData(cursor, category);
            cursor.close();
        }
        return mList;
    }

    /**
     * 中文注释 Cursor封装为CategoryFileInfo
     */
    public static ArrayList<CategoryFileInfo> getCursorData(Cursor cursor, int category) {
        final ArrayList<CategoryFileInfo> mCategoryFileInfos = new ArrayList<CategoryFileInfo>();
        // Reading starts from the first row whatever the cursor's current position.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                CategoryFileInfo mCategoryFileInfo = new CategoryFileInfo();
                // Image, video and music rows use their table-specific readers; the file-based
                // categories share queryCustomFileInfo.
                switch (category) {
                    case R.string.category_image:
                        queryImageFileInfo(mCategoryFileInfo, cursor);
                        break;
                    case R.string.category_video:
                        queryVedioFileInfo(mCategoryFileInfo, cursor);
                        break;
                    case R.string.category_recent:
                    case R.string.category_download:
                    case R.string.category_app:
                    case R.string.category_document:
                    case R.string.category_all:
                        queryCustomFileInfo(mCategoryFileInfo, cursor);
                        break;
                    case R.string.category_music:
                        queryMusicFileInfo(mCategoryFileInfo, cursor);
                        break;
                    default:
                        break;
                }
                // Rows whose path is a directory on disk are dropped, except in category_all,
                // which keeps folders.
                if (!mCategoryFileInfo.isDir() || category == R.string.category_all) {
                    mCategoryFileInfos.add(mCategoryFileInfo);
                }
                cursor.moveToNext();
            }
        }
        return mCategoryFileInfos;
    }

    /**
     * Reads a Files-table row; besides the common columns it needs DURATION and ARTIST in the
     * cursor, as getColumnIndexOrThrow throws when a column is absent.
     */
    public static void queryCustomFileInfo(CategoryFileInfo mCategoryFileInfo, Cursor cursor) {
        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        final String data = cursor.getString(cursor.getColumnIndexOrThrow(FileColumns.DATA));
        // The name is the last path segment; DISPLAY_NAME is used only when DATA is null or empty.
        if (data == null || "".equals(data)) {
            mCategoryFileInfo.setName(fileName);
        } else {
            mCategoryFileInfo.setName(getfileName(data));
        }
        // The row _id is narrowed to int for the database id.
        mCategoryFileInfo.setDatabaseId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
        mCategoryFileInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        // Seconds to milliseconds, as in every reader here.
        mCategoryFileInfo.setLastModifiedTime(cursor.getLong(cursor.getColumnIndexOrThrow(FileColumns.DATE_MODIFIED)) * 1000);
        mCategoryFileInfo.setPath(data);
        // Directory status comes from the file system at read time, not from the row, so a file
        // missing on disk counts as not a directory.
        mCategoryFileInfo.setDir(data != null && new File(data).isDirectory());
        mCategoryFileInfo.setmDuration(cursor.getInt(cursor.getColumnIndexOrThrow(Audio.Media.DURATION)));
        mCategoryFileInfo.setmMusicArtist(cursor.getString(cursor.getColumnIndexOrThrow(Audio.Media.ARTIST)));
    }

    public static void queryImageFileInfo(CategoryFileInfo mCategoryFileInfo, Cursor cursor) {
        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        final String data = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
        if (data == null || "".equals(data)) {
            mCategoryFileInfo.setName(fileName);
        } else {
            mCategoryFileInfo.setName(getfileName(data));
        }
        mCategoryFileInfo.setDatabaseId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
        mCategoryFileInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        mCategoryFileInfo.setPath(data);
        mCategoryFileInfo.setLastModifiedTime(cursor.getLong(cursor.getColumnIndexOrThrow(Images.Media.DATE_MODIFIED)) * 1000);
        // DATE_TAKEN is already in milliseconds, so unlike date_modified it goes to TimeUtil
        // without multiplying.
        mCategoryFileInfo.setmImagesTakentime(TimeUtil.getYMDHM(cursor
                .getLong(cursor.getColumnIndexOrThrow(Images.Media.DATE_TAKEN))));
        // Must follow setPath, because setImageExifInfo opens the file at getPath().
        setImageExifInfo(mCategoryFileInfo);
        mCategoryFileInfo.setDir(data != null && new File(data).isDirectory());
    }

    public static void queryMusicFileInfo(CategoryFileInfo mCategoryFileInfo, Cursor cursor) {
        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        final String data = cursor.getString(cursor.getColumnIndexOrThrow(Audio.Media.DATA));
        if (data == null || "".equals(data)) {
            mCategoryFileInfo.setName(fileName);
        } else {
            mCategoryFileInfo.setName(getfileName(data));
        }
        // Album and artist come straight from the audio table's columns.
        mCategoryFileInfo.setDatabaseId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
        mCategoryFileInfo.setmMusicAlbum(cursor.getString(cursor.getColumnIndexOrThrow(Audio.Media.ALBUM)));
        mCategoryFileInfo.setmMusicArtist(cursor.getString(cursor.getColumnIndexOrThrow(Audio.Media.ARTIST)));
        mCategoryFileInfo.setPath(data);
        mCategoryFileInfo.setLastModifiedTime(cursor.getLong(cursor.getColumnIndexOrThrow(Audio.Media.DATE_MODIFIED)) * 1000);
        // The music length is the stored DURATION, in milliseconds.
        mCategoryFileInfo.setmMusicLength(cursor.getInt(cursor.getColumnIndexOrThrow(Audio.Media.DURATION)));
        mCategoryFileInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        mCategoryFileInfo.setDir(data != null && new File(data).isDirectory());
    }

    public static void queryVedioFileInfo(CategoryFileInfo mCategoryFileInfo, Cursor cursor) {
        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        final String data = cursor.getString(cursor.getColumnIndexOrThrow(Video.Media.DATA));
        if (data == null || "".equals(data)) {
            mCategoryFileInfo.setName(fileName);
        } else {
            mCategoryFileInfo.setName(getfileName(data));
        }
        // Video rows fill the video album and artist fields rather than the music ones.
        mCategoryFileInfo.setDatabaseId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
        mCategoryFileInfo.setmVedioAlbum(cursor.getString(cursor
                .getColumnIndexOrThrow(Video.Media.ALBUM)));
        mCategoryFileInfo.setmVedioArtist(cursor.getString(cursor
                .getColumnIndexOrThrow(Video.Media.ARTIST)));
        mCategoryFileInfo.setPath(data);
        mCategoryFileInfo.setLastModifiedTime(cursor.getLong(cursor.getColumnIndexOrThrow(Video.Media.DATE_MODIFIED)) * 1000);
        // Video rows fill the duration field, while music rows keep their length in the music
        // length field.
        mCategoryFileInfo.setmDuration(cursor.getInt(cursor.getColumnIndexOrThrow(Video.Media.DURATION)));
        mCategoryFileInfo.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(Video.Media.SIZE)));
        mCategoryFileInfo.setDir(data != null && new File(data).isDirectory());
    }

    /**
     * Builds one Download folder per storage root, adding a separator only when the root lacks
     * one: /storage/emulated/0 gives /storage/emulated/0/Download and /x/ gives /x/Download.
     */
    public static ArrayList<String> getDownloadPath() {
        List<SDCardInfo> allSDCardInfos = FileUtil.getSDCardInfos();
        ArrayList<String> mDownLoadFilePaths = new ArrayList<String>();
        for (SDCardInfo mSdCardInfo : allSDCardInfos) {
            String mPath = mSdCardInfo.getPath();
            if (mPath.endsWith(File.separator)) {
                mPath = mPath + "Download";
            } else {
                mPath = (mPath + File.separator) + "Download";
            }
            mDownLoadFilePaths.add(mPath);
        }
        return mDownLoadFilePaths;
    }

    /**
     * Lists the download folders from the file system instead of MediaStore, then sorts all
     * entries by date with FileSortManager.
     */
    public static List<CategoryFileInfo> queryDownloadFileInfo() throws Exception {
        FileSortManager mFileSortManager = new FileSortManager();
        FileSortManager.SortMethod mSortMethod = FileSortManager.SortMethod.date;
        mFileSortManager.setSortMethod(mSortMethod);

        List<SDCardInfo> allSDCardInfos = FileUtil.getSDCardInfos();

        List<CategoryFileInfo> mDownloads = new ArrayList<CategoryFileInfo>();
        for (SDCardInfo mSdCardInfo : allSDCardInfos) {
            File mDownLoadFile = FileUtil.getSDCardDownloadFile(mSdCardInfo.getPath());

            List<File> mFileList = FileUtil.getAllFilesByDirectory(mDownLoadFile);
            for (int i = 0; i < mFileList.size(); i++) {
                File mFile = mFileList.get(i);
                CategoryFileInfo mCategoryFileInfo = new CategoryFileInfo();
                mCategoryFileInfo.setName(mFile.getName());
                mCategoryFileInfo.setPath(mFile.getPath());
                // The stream is never read; opening it makes the whole call throw for any entry
                // that cannot be opened, while the size comes from File.length.
                FileInputStream mFileInputStream = new FileInputStream(mFile);
                mCategoryFileInfo.setSize(mFile.length());
                mFileInputStream.close();
                mCategoryFileInfo.setDir(new File(mCategoryFileInfo.getPath()).isDirectory());
                mCategoryFileInfo.setLastModifiedTime(mFile.lastModified());
                mDownloads.add(mCategoryFileInfo);
            }
        }
        // Sorting runs once after every storage is scanned, so entries from different cards are
        // mixed by date.
        Collections.sort(mDownloads, mFileSortManager.getComparator());
        return mDownloads;
    }

    /**
     * Uses the cached list from GlobalConstants when it has items; otherwise runs a fresh
     * PackageManager scan, returning 0 if that throws.
     */
    public static int getAppsSize() {
        List<CategoryFileInfo> data = GlobalConstants.getInstance().getAppsInfo();
        int mArraysize = 0;
        if (data == null || data.isEmpty()) {
            try {
                List<CategoryFileInfo> appInfos = queryCategoryAppsInfo();
                mArraysize = appInfos.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mArraysize = data.size();
        }
        return mArraysize;
    }

    /**
     * Lists installed packages without FLAG_SYSTEM, sorted by name. Sizes are not known when this
     * returns: queryPacakgeSize only starts a request whose observer sets each size later.
     */
    public static List<CategoryFileInfo> queryCategoryAppsInfo() {
        FileSortManager mFileSortManager = new FileSortManager();
        FileSortManager.SortMethod mSortMethod = FileSortManager.SortMethod.name;
        mFileSortManager.setSortMethod(mSortMethod);
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        // 获取系统中安装的所有软件信息
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<CategoryFileInfo> appInfos = new ArrayList<CategoryFileInfo>();
        for (PackageInfo packageInfo : packages) {
            // 获取非系统应用程序
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                CategoryFileInfo appInfo = new CategoryFileInfo();
                // The path is the package's public source file, so the entry points at its APK.
                appInfo.setPath(packageInfo.applicationInfo.publicSourceDir);
                appInfo.setName(packageInfo.applicationInfo.loadLabel(pm).toString());
                appInfo.setPackageName(packageInfo.packageName);
                String name = packageInfo.versionName;
                // Version names get a leading V unless they already start with V or v: 1.2 becomes
                // V1.2, v3 stays v3, and a null name stays null.
                if (name != null && !name.startsWith("V") && !name.startsWith("v")) {
                    name = "V" + name;
                }
                appInfo.setVersion(name);
                // Last update time of the package, already in milliseconds, so no scaling as with
                // MediaStore dates.
                appInfo.setLastModifiedTime(packageInfo.lastUpdateTime);
                queryPacakgeSize(pm, packageInfo.packageName, appInfo);

                appInfos.add(appInfo);
            }
        }
        Collections.sort(appInfos, mFileSortManager.getComparator());
        return appInfos;
    }


    /**
     * Calls the hidden PackageManager.getPackageSizeInfo(String, IPackageStatsObserver) by
     * reflection; the answer arrives later through PkgSizeObserver. Any failure, whether the
     * method is missing or the call throws, is logged and leaves the size unset.
     */
    public static void queryPacakgeSize(PackageManager pm, String pkgName, CategoryFileInfo appInfo) {
        if (pkgName != null) {
            try {
                Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                PkgSizeObserver pkgSizeObserver = new PkgSizeObserver(appInfo);
                getPackageSizeInfo.invoke(pm, pkgName, pkgSizeObserver);
            } catch (Exception e) {
                Logger.e(TAG, "NoSuchMethodException");
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives one package's stats and writes their sum into the CategoryFileInfo it was built
     * with.
     */
    public static class PkgSizeObserver extends IPackageStatsObserver.Stub {

        private CategoryFileInfo appInfo;

        private long cacheSize, dataSize, codeSize, totalSize;

        public PkgSizeObserver(CategoryFileInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                throws RemoteException {
            this.cacheSize = pStats.cacheSize;
            this.dataSize = pStats.dataSize;
            this.codeSize = pStats.codeSize;
            // The total is the sum of cache, data and code sizes, e.g. 1000 + 20000 + 300000 gives
            // 321000 bytes.
            totalSize = cacheSize
                    + dataSize + codeSize;
            appInfo.setSize(totalSize);
            /**
             * 中文注释 更新页面
             */
            Intent mIntent = new Intent("apps_size_notify_action");
            // The broadcast with action apps_size_notify_action tells listeners that a size
            // changed; one is sent per package answered.
            BaseApplication.getContext().sendBroadcast(mIntent);
            Logger.i(TAG, "packageName"
                    + appInfo.getPackageName() + "cacheSize-->>"
                    + cacheSize
                    + " dataSize-->>"
                    + dataSize
                    + " codeSize-->>"
                    + codeSize
                    + " totalSize-->>"
                    + totalSize);
        }

    }

    /**
     * Reads EXIF tags from the file at getPath() into maker, resolution, exposure, flash and focal
     * length fields. Resolution is width x length; the exposure text is f-number, exposure time
     * and ISO joined by spaces; each part is passed through StringUtils.isUnknown first.
     */
    public static void setImageExifInfo(CategoryFileInfo mCategoryFileInfo) {
        try {
            ExifInterface mExifInterface = new ExifInterface(mCategoryFileInfo.getPath());
            String mFNumber = mExifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
            String mExposureTime = mExifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            String mFlash = mExifInterface.getAttribute(ExifInterface.TAG_FLASH);
            String mFocalLength = mExifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            String mImageLength = mExifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            String mImageWidth = mExifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String mISOSpeedRatings = mExifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            String mMake = mExifInterface.getAttribute(ExifInterface.TAG_MAKE);
            String mModel = mExifInterface.getAttribute(ExifInterface.TAG_MODEL);
            StringBuilder mResolution = new StringBuilder();
            mResolution.append(StringUtils.isUnknown(mImageWidth)).append("x")
                    .append(StringUtils.isUnknown(mImageLength));
            StringBuilder mExifInfo = new StringBuilder();
            mExifInfo.append(StringUtils.isUnknown(mFNumber)).append(" ")
                    .append(StringUtils.isUnknown(mExposureTime)).append(" ")
                    .append(StringUtils.isUnknown(mISOSpeedRatings));
            StringBuilder mMaker = new StringBuilder();
            mMaker.append(StringUtils.isUnknown(mMake)).append(" ")
                    .append(StringUtils.isUnknown(mModel));

            mCategoryFileInfo.setmImagesMaker(StringUtils.isUnknown(mMake));
            mCategoryFileInfo.setmImagesResolution(mResolution.toString());
            mCategoryFileInfo.setmImagesExif(mExifInfo.toString());
            // Flash values 0 and 16 map to flash_closed, any other value to flash_fired. An absent
            // flash tag gives null here, and the resulting exception goes to the catch, so focal
            // length is then left unset.
            if (mFlash.equals("0") || mFlash.equals("16")) {
                mCategoryFileInfo.setmImagesFlash(BaseApplication.getContext().getString(
                        R.string.flash_closed));
            } else {
                mCategoryFileInfo.setmImagesFlash(BaseApplication.getContext().getString(
                        R.string.flash_fired));
            }
            mCategoryFileInfo.setmImagesFocallength(StringUtils.isUnknown(mFocalLength));

        } catch (Exception e) {
            // Any failure, including a missing or unreadable file, is printed, and the fields set
            // before it stay in place.
            e.printStackTrace();
        }
    }

    /**
     * For FileCategory.Music returns the artist tag or the default artist string; for any other
     * type returns the raw duration tag text. Returns "" when setDataSource or extraction throws.
     */
    public static String readMediaInfo(String file, FileCategory type) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String artist = "";
        try {
            mmr.setDataSource(file);
            if (type == FileCategory.Music) {
                artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                if (StringUtils.isEmpty(artist)) {
                    artist = BaseApplication.getContext().getResources().getString(R.string.music_artist_default);
                }
            } else {
                artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        } finally {
            try {
                // release runs in finally so the retriever is freed on every path, and a failure
                // of release itself is only printed.
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return artist;
    }

    /**
     * 设置视频和音频的额外信息
     */
    public static void setMusicOrVideoExtra(CategoryFileInfo categoryFileInfo) {
        // Reads artist, album and duration from the file; a missing artist or album falls back to
        // string resources, while a missing duration leaves both duration fields untouched.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(categoryFileInfo.getPath());
            String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String alum = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            String duartion = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!StringUtils.isEmpty(artist)) {
                categoryFileInfo.setmMusicArtist(artist);
            } else {
                categoryFileInfo.setmMusicArtist(
                        BaseApplication.getContext().getResources().getString(
                                R.string.music_artist_default));
            }
            if (!StringUtils.isEmpty(alum)) {
                categoryFileInfo.setmMusicAlbum(alum);
            } else {
                categoryFileInfo.setmMusicAlbum(
                        BaseApplication.getContext().getResources()
                                .getString(R.string.category_music));
            }
            if (!StringUtils.isEmpty(duartion)) {
                // The duration text, in milliseconds, is parsed once per field; a non-numeric
                // value throws NumberFormatException, which the generic catch absorbs.
                categoryFileInfo.setmMusicLength(Long.valueOf(duartion));
                categoryFileInfo.setmDuration(Long.valueOf(duartion));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the first three bytes with a fixed signature: a match gives false, anything else
     * gives true, including files shorter than three bytes, whose unread slots stay 0. Any open or
     * read error gives false.
     */
    private static boolean isEncodingGBK(String mPath) {
        boolean isCode = false;
        try {
            File mFile = new File(mPath);
            InputStream inputStream = new FileInputStream(mFile);
            byte[] head = new byte[3];
            inputStream.read(head);
            inputStream.close();
            if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                isCode = false;
            } else {
                isCode = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCode;
    }

    /**
     * Case-insensitive substring match on each entry's name; a null or empty constraint returns
     * the given list itself, not a copy. Entries keep their input order.
     */
    public static List<CategoryFileInfo> performFiltering(CharSequence constraint,
                                                          List<CategoryFileInfo> data) {
        List<CategoryFileInfo> mNewValues = new ArrayList<CategoryFileInfo>();
        if (constraint != null && constraint.length() != 0) {
            String prefixString = constraint.toString().toLowerCase();
            for (int i = 0; i < data.size(); i++) {
                String value = data.get(i).getName();
                String valueText = value.toLowerCase();
                // First match against the whole, non-splitted value
                if (valueText.startsWith(prefixString)
                        || valueText.contains(prefixString)) {
                    mNewValues.add(data.get(i));
                } else {
                    String[] words = valueText.split(" ");
                    int wordCount = words.length;

                    // Start at index 0, in case valueText starts with space(s)
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefixString)) {
                            mNewValues.add(data.get(i));
                            break;
                        }
                    }
                }
            }
        } else {
            mNewValues = data;
        }
        return mNewValues;
    }

    /**
     * Pairs a category search's text with its hits; mFileInfos may be null when the query found
     * nothing.
     */
    public static class CategorySearchResult {
        public String mSearchText;

        public ArrayList<CategoryFileInfo> mFileInfos;
    }

    /**
     * Same pairing for safe box searches, filled by performFilteringSafeBox.
     */
    public static class SafeBoxSearhResult {
        public String mSearchText;

        public List<SafeBoxFile> mFileInfos;
    }

    /**
     * Same pairing for storage-wide searches; mFileInfos stays null when no row matched.
     */
    public static class AllSearchResult {
        public String mSearchText;

        public ArrayList<FileInfo> mFileInfos;
    }

    /**
     * Same matching as performFiltering but over display names, wrapped with the search text. The
     * constraint must be non-null because its text is read before the length check.
     */
    public static SafeBoxSearhResult performFilteringSafeBox(CharSequence constraint,
                                                             List<SafeBoxFile> data) {
        SafeBoxSearhResult safeboxSearchResult = new SafeBoxSearhResult();
        safeboxSearchResult.mSearchText = constraint.toString();
        List<SafeBoxFile> mNewValues = new ArrayList<SafeBoxFile>();
        if (constraint != null && constraint.length() != 0) {
            String prefixString = constraint.toString().toLowerCase();
            for (int i = 0; i < data.size(); i++) {
                String value = data.get(i).getDisplayName();
                String valueText = value.toLowerCase();
                // First match against the whole, non-splitted value
                if (valueText.startsWith(prefixString)
                        || valueText.contains(prefixString)) {
                    mNewValues.add(data.get(i));
                } else {
                    String[] words = valueText.split(" ");
                    int wordCount = words.length;

                    // Start at index 0, in case valueText starts with space(s)
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefixString)) {
                            mNewValues.add(data.get(i));
                            break;
                        }
                    }
                }
            }
        } else {
            mNewValues = data;
        }
        safeboxSearchResult.mFileInfos = mNewValues;
        return safeboxSearchResult;
    }

    /**
     * Builds a CategoryFileInfo for a safe box entry: firstPath holds the safe file id and path
     * points to a readable copy.
     */
    public static void getSafeBoxFileDetail(SafeBoxFile safeBoxFile, Context context) {
        CategoryFileInfo mFileInfo = new CategoryFileInfo();
        mFileInfo.setFirstPath(safeBoxFile.getSafeFileId());
        mFileInfo.setName(safeBoxFile.getDisplayName());
        mFileInfo.setSize(safeBoxFile.getFileLength());
        mFileInfo.setSafebox(true);
        if (safeBoxFile.getLastModifyTime() != null) {
            mFileInfo.setLastModifiedTime(safeBoxFile.getLastModifyTime());
        }
        // If the entry's file exists, the path comes from SafeBoxHelper.generateNormalFilePath;
        // otherwise openSafeBoxDetail supplies a file, and when that yields nothing the path stays
        // unset.
        if (safeBoxFile.getFile() != null && safeBoxFile.getFile().exists()) {
            mFileInfo.setPath(SafeBoxHelper.generateNormalFilePath(safeBoxFile));
        } else {
            File mFile = SafeBoxHelper.getInstance().openSafeBoxDetail(safeBoxFile);
            if (mFile != null && mFile.exists()) {
                mFileInfo.setPath(mFile.getAbsolutePath());
            }
        }

        getCategoryDetailInfo(mFileInfo, context);
    }

    /**
     * Reads type-specific metadata from the current path, then replaces the path with the one
     * FileIdHelper.parseId decodes from firstPath before building the attribute rows.
     */
    public static void getCategoryDetailInfo(CategoryFileInfo categoryFileInfo, Context context) {
        List<FileDetail> mDetails = new ArrayList<FileDetail>();
        final String sourcePath = FileIdHelper.parseId(categoryFileInfo.getFirstPath());
        // The type is taken from the path as it is before the switch overwrites it.
        FileCategory mFileType = FileIconUtil.getCategoryFromPath(categoryFileInfo.getPath());
        switch (mFileType) {
            case Image:
                // setImageExifInfo and setMusicOrVideoExtra read getPath(), so each must run
                // before setPath(sourcePath) in its case.
                setImageExifInfo(categoryFileInfo);
                categoryFileInfo.setPath(sourcePath);
                mDetails = FileCategoryAttribute.getImagesAttrs(categoryFileInfo);
                break;
            case Video:
                setMusicOrVideoExtra(categoryFileInfo);
                categoryFileInfo.setPath(sourcePath);
                mDetails = FileCategoryAttribute.getVideosAttrs(categoryFileInfo);
                break;
            case Music:
                setMusicOrVideoExtra(categoryFileInfo);
                categoryFileInfo.setPath(sourcePath);
                mDetails = FileCategoryAttribute.getMusicsAttrs(categoryFileInfo);
                break;
            case Document:
            case App:
            case Recent:
            case Download:
            case Rar:
            case Zip:
            case Other:
                categoryFileInfo.setPath(sourcePath);
                mDetails = FileCategoryAttribute.getCommonAttrs(categoryFileInfo);
                break;
            // Types not listed, such as Folder, leave mDetails as an empty list, so the dialog
            // opens with no rows.
            default:
                break;
        }
        FileCategoryDetailDialog mDetailDialog = new FileCategoryDetailDialog(context, mDetails);
        mDetailDialog.show();
    }

    /**
     * Finds the MediaStore row whose DATA equals the file's path exactly, in the table that fits
     * its type; quotes in the path are doubled, e.g. /sd/it's.jpg becomes _data=='/sd/it''s.jpg'.
     * The cursor is returned unmoved and the caller must close it.
     */
    private static Cursor getFileDetailCursor(FileCategory mFileType, FileInfo mFileInfo) {
        Cursor cursor = null;
        final String volumeName = "external";
        Uri uri = null;
        String selection = "";
        switch (mFileType) {
            case Recent:
            case Folder:
            case App:
            case Document:
            case Other:
            case Download:
            case Rar:
            case Zip:
                uri = MediaStore.Files.getContentUri(volumeName);
                selection = FileColumns.DATA + "=='" + escapeQuotes(mFileInfo.getPath()) + "'";
                break;
            case Image:
                uri = Images.Media.getContentUri(volumeName);
                selection = Images.Media.DATA + "=='" + escapeQuotes(mFileInfo.getPath()) + "'";
                break;
            case Video:
                uri = Video.Media.getContentUri(volumeName);
                selection = Video.Media.DATA + "=='" + escapeQuotes(mFileInfo.getPath()) + "'";
                break;
            case Music:
                uri = Audio.Media.getContentUri(volumeName);
                selection = Audio.Media.DATA + "=='" + escapeQuotes(mFileInfo.getPath()) + "'";
                break;
            default:
                break;
        }
        cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, selection, null, null);
        if (cursor == null) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Fallback lookup in the Files table; returns an empty CategoryFileInfo, never null, when no
     * row matches.
     */
    private static CategoryFileInfo getFileCommonDetailCursor(FileInfo mFileInfo) {
        CategoryFileInfo mCategoryFileInfo = null;
        final Uri uri = MediaStore.Files.getContentUri("external");
        final String selection = FileColumns.DATA + "=='" + escapeQuotes(mFileInfo.getPath()) + "'";
        final Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            mCategoryFileInfo = new CategoryFileInfo();
            queryCustomFileInfo(mCategoryFileInfo, cursor);
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            mCategoryFileInfo = new CategoryFileInfo();
        }
        return mCategoryFileInfo;
    }

    /**
     * Looks the file up in its type's table; with a row, fills the entry with the matching reader
     * and attribute set, otherwise falls back to the Files table and shows common attributes.
     */
    public static void getStorageDetailInfo(FileInfo mFileInfo, Context context) {
        List<FileDetail> mDetails = null;
        FileCategory mFileType = FileIconUtil.getCategoryFromPath(mFileInfo.getPath());
        CategoryFileInfo mCategoryFileInfo = null;
        Cursor cursor = getFileDetailCursor(mFileType, mFileInfo);
        if (cursor != null && cursor.moveToFirst()) {
            mCategoryFileInfo = new CategoryFileInfo();
            switch (mFileType) {
                case Image:
                    queryImageFileInfo(mCategoryFileInfo, cursor);
                    mDetails = FileCategoryAttribute.getImagesAttrs(mCategoryFileInfo);
                    break;
                case Video:
                    queryVedioFileInfo(mCategoryFileInfo, cursor);
                    mDetails = FileCategoryAttribute.getVideosAttrs(mCategoryFileInfo);
                    break;
                case Music:
                    queryMusicFileInfo(mCategoryFileInfo, cursor);
                    mDetails = FileCategoryAttribute.getMusicsAttrs(mCategoryFileInfo);
                    break;
                case Document:
                case App:
                case Recent:
                case Download:
                case Rar:
                case Zip:
                case Other:
                    queryCustomFileInfo(mCategoryFileInfo, cursor);
                    mDetails = FileCategoryAttribute.getCommonAttrs(mCategoryFileInfo);
                    break;
                case Folder:
                    // The folder count comes from the FileInfo, since the row holds none;
                    // queryCustomFileInfo does not overwrite it.
                    mCategoryFileInfo.setCount(mFileInfo.getCount());
                    queryCustomFileInfo(mCategoryFileInfo, cursor);
                    mDetails = FileCategoryAttribute.getFoldersAttrs(mCategoryFileInfo);
                    break;
                default:
                    break;
            }
            // Closed only after the reader has copied every field it needs from the row.
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A second query on the Files table; if it also finds nothing, the dialog shows common
            // attributes of an empty entry.
            mCategoryFileInfo = getFileCommonDetailCursor(mFileInfo);
            mDetails = FileCategoryAttribute.getCommonAttrs(mCategoryFileInfo);
        }
        FileCategoryDetailDialog mDetailDialog = new FileCategoryDetailDialog(context, mDetails);
        mDetailDialog.show();
    }

    /**
     * Colors only the first, case-sensitive occurrence of keyword: title report.txt with keyword
     * port spans characters 2 to 6. The title is returned unstyled when the keyword is absent.
     */
    public static SpannableStringBuilder setTextStyle(String title, String keyword) {
        int star = title.indexOf(keyword);
        SpannableStringBuilder style = new SpannableStringBuilder(title);
        if (star != -1) {
            int end = star + keyword.length();
            style.setSpan(new ForegroundColorSpan(BaseApplication.getContext().getResources()
                    .getColor(R.color.about_btn_color)), star, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    public static String matcherSearchTitle(String title, String matcherTitle) {
        String content = title;
        String regS = matcherTitle;
        // \Q...\E makes the keyword literal and (?i) makes it case-insensitive, so a.b matches
        // only a.b and not axb.
        String wordReg = "(?i)\\Q" + regS + "\\E";
        StringBuffer sb = new StringBuffer();
        try {
            Pattern p = Pattern.compile(wordReg);
            Matcher m = p.matcher(content);
            while (m.find()) {
                // Each match keeps its original case inside the font tag; quoteReplacement stops $
                // or \ in the match from being read as group references. Title Abc abc with
                // keyword ab gives <font color="#01A38E">Ab</font>c <font
                // color="#01A38E">ab</font>c.
                m.appendReplacement(sb, "<font color=\"#01A38E\">" + Matcher.quoteReplacement(m.group())
                        + "</font>");
            }
            m.appendTail(sb);
            content = sb.toString();
        } catch (Exception e) {
            // A pattern error leaves content as the plain title.
            Logger.e(e, "req matcher");
        }

        // A null or empty title comes back as "".
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        return content;
    }

    /**
     * Returns the index of the first entry whose name equals newName, or 0 when none does, so a
     * result of 0 is also what a match on the first entry gives.
     */
    public static int getPostion(
            List<CategoryFileInfo> datas, String newName) {
        int pos = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (newName.equals(datas.get(i).getName())) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Same search over FileInfo names.
     */
    public static int getPostionByFileInfo(List<FileInfo> datas, String newName) {
        int pos = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (newName.equals(datas.get(i).getName())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Returns the text after the last '/': /a/b/c.txt gives c.txt; null, a value without '/' or
     * one ending in '/' gives "".
     */
    public static String getfileName(String fileName) {
        String name = null;
        if (fileName == null) {
            name = "";
        } else {
            int pos = fileName.lastIndexOf("/");
            if (pos != -1) {
                name = fileName.substring(pos + 1, fileName.length());
            } else {
                name = "";
            }
        }
        return name;
    }

    /**
     * Searches the Files table by title, by path prefix or both, and maps the rows to FileInfo,
     * newest first.
     */
    private static AllSearchResult getStorageFileSearchFiles(String currentPath, String fileName) {
        AllSearchResult searchResult = new AllSearchResult();
        searchResult.mSearchText = fileName;
        final Uri uri = MediaStore.Files.getContentUri("external");
        String mSelectionFilter = "";
        String mCreatePath = "";
        String mFileaName = "";
        // No path: the title filter alone; when the name is empty too it becomes %%', matching
        // every row with a title.
        if (TextUtils.isEmpty(currentPath)) {
            mFileaName = MediaStore.MediaColumns.TITLE + " LIKE " + " " + "'"
                    + doSqlFilter(fileName);
            mSelectionFilter = mFileaName;
        } else if (TextUtils.isEmpty(fileName)) {
            // Name empty: the path may appear after any prefix, thanks to the leading %, and _
            // needs at least one more character, so the folder's own row does not match.
            mCreatePath = MediaStore.MediaColumns.DATA + " LIKE '" + "%" + escapeQuotes(currentPath) + "_" + "%'";
            mSelectionFilter = mCreatePath;
        } else {
            // Both set: DATA must start with currentPath plus at least one character, and the
            // title filter is ANDed; /sd/Music with a gives _data LIKE '/sd/Music_%' AND title
            // LIKE  '%a%'.
            mCreatePath = MediaStore.MediaColumns.DATA + " LIKE '" + escapeQuotes(currentPath) + "_" + "%'";
            mFileaName = MediaStore.MediaColumns.TITLE + " LIKE " + " " + "'"
                    + doSqlFilter(fileName);
            mSelectionFilter = mCreatePath + " AND " + mFileaName;
        }
        Cursor cursor = BaseApplication.getContext().getContentResolver()
                .query(uri, null, mSelectionFilter, null, "date_modified desc");
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<FileInfo> fileInfos = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                FileInfo fileInfo = new FileInfo();
                final int idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                fileInfo.setDatabaseId(cursor.getInt(idColumn));
                final int dataColumn = cursor.getColumnIndexOrThrow(FileColumns.DATA);
                String mPath = cursor.getString(dataColumn);
                fileInfo.setPath(mPath);
                // The name is the path's last segment; DISPLAY_NAME is used only when the path is
                // empty.
                if (!StringUtils.isEmpty(fileInfo.getPath())) {
                    fileInfo.setName(getfileName(fileInfo.getPath()));
                } else {
                    final int displayName = cursor
                            .getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME);
                    fileInfo.setName(cursor.getString(displayName));
                }
                // As in the category readers, directory status is checked on disk at read time.
                fileInfo.setDir(mPath != null && new File(mPath).isDirectory());

                final int idateModify = cursor
                        .getColumnIndexOrThrow(ImageColumns.DATE_MODIFIED);
                // Seconds to milliseconds, as in the category readers.
                fileInfo.setLastModifiedTime(cursor.getLong(idateModify) * 1000);
                int sizeID = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE);
                fileInfo.setSize(cursor.getLong(sizeID));
                fileInfos.add(fileInfo);
                cursor.moveToNext();
            }
            cursor.close();
            // mFileInfos stays null when the cursor is null or has no rows.
            searchResult.mFileInfos = fileInfos;
        } else if (cursor != null) {
            cursor.close();
        }
        return searchResult;
    }

}
