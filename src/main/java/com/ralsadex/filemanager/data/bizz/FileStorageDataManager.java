/*
 * Wraps two blocking file-system lookups in RxJava Observables built by RxHelper.makeObservable,
 * each from a Callable that delegates to a private worker method. One lists the direct children of
 * a directory as FileInfo entries, and the other turns each storage volume reported by FileUtil
 * into an SDCardFileInfo with a display name. The class keeps no state, so the two paths are
 * independent.
 */
package com.ralsadex.filemanager.data.bizz;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.SDCardFileInfo;
import com.ralsadex.filemanager.utils.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class FileStorageDataManager {

    public static Observable<List<FileInfo>> getFirstLevelInfoOfDirectoryObservable(final File file) {
        return RxHelper.makeObservable(new Callable<List<FileInfo>>() {
            @Override
            public List<FileInfo> call() throws Exception {
                return getFirstLevelInfoOfDirectory(file);
            }
        });
    }

    /**
     * Returns null rather than an empty list when dirFile is null, missing or not a directory, or
     * when nothing is listed. Otherwise it returns an entry for each listed child that still
     * exists.
     */
    private static List<FileInfo> getFirstLevelInfoOfDirectory(File dirFile) {

        List<FileInfo> fileInfoList = null;
        if (null != dirFile && dirFile.exists() && dirFile.isDirectory()) {
            fileInfoList = new ArrayList<FileInfo>();
            // The filter drops only an entry named exactly ".android_secure". For example, a
            // directory holding only that entry yields an empty array and so a null result.
            File[] files = dirFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(final File dir, final String filename) {
                    return !filename.equals(".android_secure");
                }
            });

            // listFiles returns null on an I/O error, so that case and the empty case share the
            // null result.
            if (null == files || files.length == 0) {
                fileInfoList = null;
            } else {
                for (File file : files) {
                    // Skips children that were removed between listing and reading.
                    if (null != file && file.exists()) {
                        fileInfoList.add(FileUtil.getFileSelfInfo(file, false, false));
                    }
                }
            }
        }
        return fileInfoList;
    }

    public static Observable<List<SDCardFileInfo>> getSDCardFileInfoObservable() {
        Logger.i("File Storage: FileStorageManager中获取Observable");
        return RxHelper.makeObservable(new Callable<List<SDCardFileInfo>>() {
            @Override
            public List<SDCardFileInfo> call() throws Exception {
                return getSDCardFileInfo();
            }
        });
    }

    private static List<SDCardFileInfo> getSDCardFileInfo() {
        List<SDCardFileInfo> sdCardFileInfoList = new ArrayList<SDCardFileInfo>();

        List<SDCardInfo> sdCardList = FileUtil.getSDCardInfos();

        for (int i = 0; i < sdCardList.size(); i++) {
            SDCardInfo sdCard = sdCardList.get(i);
            String sdcardFilePath = sdCard.getPath();
            File sdcardFile = new File(sdcardFilePath);
            // The cast requires getFileSelfInfo to return an SDCardFileInfo when its second
            // argument is true; otherwise a ClassCastException ends the Callable.
            SDCardFileInfo sdCardFileInfo = (SDCardFileInfo) FileUtil
                    .getFileSelfInfo(sdcardFile, true, sdCard.isRemovable());
            // The label depends only on list position: with three volumes, index 0 gets the
            // internal label and indexes 1 and 2 both get the SD card label.
            if (i == 0) {
                sdCardFileInfo.setName(BaseApplication.getContext().getString(R.string.sdcard_type_internal));
            } else {
                sdCardFileInfo.setName(BaseApplication.getContext().getString(R.string.sdcard_type_sdcard));
            }
            sdCardFileInfoList.add(sdCardFileInfo);
        }

        Logger.i("File Storage: FileStorageManager中获取数据：" + sdCardFileInfoList);

        return sdCardFileInfoList;
    }

}
