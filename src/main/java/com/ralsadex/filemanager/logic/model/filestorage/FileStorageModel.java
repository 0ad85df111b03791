/*
 * Contract for loading storage data, either the SD card entries or the first-level entries of one
 * directory, both reported through a listener.
 */
package com.ralsadex.filemanager.logic.model.filestorage;

import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.model.IModel;

import java.io.File;

public interface FileStorageModel extends IModel {

    void getSDCardFileInfo(OnModelLoadListener onModelLoadListener);

    void getFirstLevelInfoOfDirectory(File newDir, OnModelLoadListener onModelLoadListener);

}
