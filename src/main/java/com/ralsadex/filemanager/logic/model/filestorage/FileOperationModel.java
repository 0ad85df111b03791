/*
 * Contract for file actions driven from the UI: opening an entry, deleting, copying or moving a
 * batch of entries, and adding entries to or deleting them from the safe box.
 */
package com.ralsadex.filemanager.logic.model.filestorage;

import android.app.Activity;

import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.model.IModel;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.util.List;

/**
 * Each operation returns nothing; results and failures reach the caller only through the
 * OnModelLoadListener passed in.
 */
public interface FileOperationModel extends IModel {


    void clickFile(FileInfo info, Activity activity,OnModelLoadListener onModelLoadListener);

    void deleteFile(List<FileInfo> infos, OnModelLoadListener onModelLoadListener);

    void copyFiles(List<FileInfo> infos, String currentPath,OnModelLoadListener onModelLoadListener);

    void moveFiles(List<FileInfo> infos, String currentPath, OnModelLoadListener onModelLoadListener);

    void addToSafeBox(List<FileInfo> infos, OnModelLoadListener onModelLoadListener);

    void deleteSafeBox(List<SafeBoxFile> infos, OnModelLoadListener onModelLoadListener);
}
