/*
 * Adapts the safe-box delete action to SafManager.ISafAccess so SafManager can replay it once the
 * user unlocks or grants access. The files and callback given at construction are kept.
 * doDeleteSafeBox hands them to a new FileOperationModelImpl, and the remaining operations are
 * empty.
 */
package com.ralsadex.filemanager.data.bizz;

import com.ralsadex.filemanager.logic.model.filestorage.FileOperationModelImpl;
import com.ralsadex.filemanager.ui.fragment.safebox.SafeBoxOperationDeleteCallBack;
import com.ralsadex.safebox.bean.SafeBoxFile;

import java.util.List;

public class SafeBoxDeleteManager implements SafManager.ISafAccess {

    public List<SafeBoxFile> mInfos;

    public SafeBoxOperationDeleteCallBack mCallBack;

    public SafeBoxDeleteManager(List<SafeBoxFile> displayFiles, SafeBoxOperationDeleteCallBack simpleCallBack) {
        mCallBack = simpleCallBack;
        mInfos = displayFiles;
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
    public void doDeleteFiles() {}

    @Override
    public void doAddSafeBox() {

    }

    @Override
    public void doDeleteSafeBox() {
        new FileOperationModelImpl().deleteSafeBox(mInfos, mCallBack);
    }
}
