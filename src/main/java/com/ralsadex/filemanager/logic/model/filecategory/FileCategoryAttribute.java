/*
 * Builds ordered lists of FileDetail label/value rows for a file's detail view. Every per-category
 * method starts from getCommonAttrs, which gives name, location, modified time and size, then
 * appends its own rows. Labels are string resources looked up through the application context, and
 * values come from CategoryFileInfo. Label arrays and value arrays are paired by index, so their
 * order and length must match.
 */
package com.ralsadex.filemanager.logic.model.filecategory;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.FileCategoryDetailHelper;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.StringUtils;
import com.ralsadex.filemanager.utils.TimeUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过传递的文件类型，判断具体item所包含的item的详情
 */

public class FileCategoryAttribute {
    /**
     * 所有类型文件都有的属性
     */
    public static final int[] COMMON_ATTRS = new int[]{
            R.string.file_detail_name,
            R.string.file_detail_location,
            R.string.file_detail_modification_time,
            R.string.file_detail_size};

    /**
     * Same length and order as COMMON_ATTRS, differing only in the location label, because
     * getCommonAttrs indexes one value array with either array.
     */
    public static final int[] SAFEBOX_COMMON_ATTRS = new int[]{
            R.string.file_detail_name,
            R.string.safebox_file_detail_location,
            R.string.file_detail_modification_time,
            R.string.file_detail_size};

    /**
     * 图片具有的属性
     */
    public static final int[] IMAGES_ATTRS = new int[]{
            R.string.file_detail_maker,
            R.string.file_detail_resolution,
            R.string.file_detail_focal_length,
            R.string.file_detail_exif,
            R.string.file_detail_flash,
            R.string.file_detail_taken_time,
            R.string.file_detail_address};

    /**
     * 音乐特有
     */
    public static final int[] MUSICS_ATTRS = new int[]{
            R.string.file_detail_artist,
            R.string.file_detail_album,
            R.string.file_detail_length};

    /**
     * 视频特有
     */
    public static final int[] VIDEOS_ATTRS = new int[]{R.string.file_detail_length};

    /**
     * 文件夹属性
     */
    public static final int[] FOLDERS_ATTRS = new int[]{R.string.file_detail_contains};

    /**
     * Returns four rows, and as a side effect may store a freshly read size back into the passed
     * fileInfo.
     */
    public static List<FileDetail> getCommonAttrs(CategoryFileInfo fileInfo) {
        List<FileDetail> commAttrs = new ArrayList<>();
        String path = fileInfo.getPath();

        //大小未知时从文件中读取
        if (fileInfo.getSize() == 0) {
            // A size of 0 is treated as unknown, so a truly empty file is re-measured from disk on
            // every call.
            fileInfo.setSize(FileUtil.getFileSize(path));
        }
        // Value order is name, path, formatted time, formatted size, matching both label arrays
        // index by index.
        String[] commValues = new String[]{
                FileCategoryDetailHelper.getfileName(path),
                path,
                TimeUtil.getYMDHM(fileInfo.getLastModifiedTime()),
                ToolsUtil.convertStorage(fileInfo.getSize())

        };
        //保护箱和其他类别的详情条目不一样
        int[] attrs;
        if (fileInfo.isSafebox()) {
            attrs = SAFEBOX_COMMON_ATTRS;
        } else {
            attrs = COMMON_ATTRS;
        }

        //将所有类型数据存入list中
        for (int i = 0; i < attrs.length; i++) {
            FileDetail mDetail = new FileDetail();
            // The label is resolved through BaseApplication's context, so the application context
            // must be available when this runs.
            mDetail.setmFileAttr(BaseApplication.getContext().getString(attrs[i]));
            mDetail.setmFileValue(commValues[i]);
            commAttrs.add(mDetail);
        }
        return commAttrs;
    }

    /**
     * Adds only the image rows whose value is non-empty; for example, an image with only maker and
     * resolution set yields 4 common rows plus 2, giving 6.
     */
    public static List<FileDetail> getImagesAttrs(CategoryFileInfo fileInfo) {
        List<FileDetail> commAttrs = getCommonAttrs(fileInfo);

        // Order must stay aligned with IMAGES_ATTRS, since values are matched to labels by index.
        String[] commValues = new String[]{
                fileInfo.getmImagesMaker(),
                fileInfo.getmImagesResolution(),
                fileInfo.getmImagesFocallength(),
                fileInfo.getmImagesExif(),
                fileInfo.getmImagesFlash(),
                fileInfo.getmImagesTakentime(),
                fileInfo.getmImagesAddress()
        };

        for (int i = 0; i < IMAGES_ATTRS.length; i++) {
            if (!StringUtils.isEmpty(commValues[i])) {
                FileDetail mDetail = new FileDetail();
                mDetail.setmFileAttr(BaseApplication.getContext().getString(IMAGES_ATTRS[i]));
                mDetail.setmFileValue(commValues[i]);
                commAttrs.add(mDetail);
            }
        }
        return commAttrs;
    }


    /**
     * Unlike images, all three music rows are always added, even when artist or album is null.
     */
    public static List<FileDetail> getMusicsAttrs(CategoryFileInfo fileInfo) {

        List<FileDetail> commAttrs = getCommonAttrs(fileInfo);

        String[] commValues = new String[]{
                fileInfo.getmMusicArtist(),
                fileInfo.getmMusicAlbum(),
                StringUtils.convertTime(fileInfo.getmMusicLength())

        };
        for (int i = 0; i < MUSICS_ATTRS.length; i++) {
            FileDetail mDetail = new FileDetail();
            mDetail.setmFileAttr(BaseApplication.getContext().getString(MUSICS_ATTRS[i]));
            mDetail.setmFileValue(commValues[i]);
            commAttrs.add(mDetail);
        }
        return commAttrs;
    }

    /**
     * Adds a single length row built from mDuration, not mMusicLength.
     */
    public static List<FileDetail> getVideosAttrs(CategoryFileInfo fileInfo) {

        List<FileDetail> commAttrs = getCommonAttrs(fileInfo);

        String commValues = StringUtils.convertTime(fileInfo.getmDuration());
        FileDetail mDetail = new FileDetail();
        mDetail.setmFileAttr(BaseApplication.getContext().getString(VIDEOS_ATTRS[0]));
        mDetail.setmFileValue(commValues);
        commAttrs.add(mDetail);

        return commAttrs;
    }

    /**
     * Folder details replace the file size with the total directory size and add an item-count
     * row.
     */
    public static List<FileDetail> getFoldersAttrs(CategoryFileInfo fileInfo) {

        long count = fileInfo.getCount();
        File temptest = new File(fileInfo.getPath());
        // The overwrite on the next line targets the last common row, which relies on size being
        // the last entry in both common label arrays.
        List<FileDetail> commAttrs = getCommonAttrs(fileInfo);
        //文件夹的大小用目录总大小替换
        commAttrs.get(commAttrs.size()-1).setmFileValue(ToolsUtil.convertStorage(FileUtil.getDirSize(temptest)));

        // A count of 0 means not yet known, so the directory is counted from disk; an empty folder
        // is therefore recounted each time.
        if(0 == count){
            count = FileUtil.getDirContains(temptest);
        }
        String commValues = FileUtil.getDirContainItemsText(count);
        FileDetail mDetail = new FileDetail();
        mDetail.setmFileAttr(BaseApplication.getContext().getString(FOLDERS_ATTRS[0]));
        mDetail.setmFileValue(commValues);
        commAttrs.add(mDetail);
        return commAttrs;
    }

}
