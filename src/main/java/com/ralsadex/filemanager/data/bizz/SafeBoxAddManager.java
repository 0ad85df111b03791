/*
 * Adapts the add-to-safe-box action to SafManager.ISafAccess so it can be replayed after a
 * permission or lock-pattern result. It keeps the chosen files and callback from construction.
 * doAddSafeBox passes them to a new FileOperationModelImpl, and every other operation does
 * nothing.
 */
package com.ralsadex.filemanager.data.bizz;

import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxOperationAddCallBack;

import java.util.List;

public class SafeBoxAddManager implements SafManager.ISafAccess {

    public List<FileInfo> mInfos;

    public SafeBoxOperationAddCallBack mCallBack;

    public SafeBoxAddManager(List<FileInfo> infos, SafeBoxOperationAddCallBack callBack) {
        mCallBack = callBack;
        mInfos = infos;
    }

    @Override
    public void createFolder() {

    }

    @Override
    public void doCopyFiles() {

    }

    @Override
    public void doMoveFiles() {

    }

    @Override
    public void doRename() {

    }

    @Override
    public void doDeleteFiles() {

    }

    @Override
    public void doAddSafeBox() {
        new FileOperationModelImpl().addToSafeBox(mInfos, mCallBack);
    }

    @Override
    public void doDeleteSafeBox() {

    }
}
