package com.ralsadex.filemanager.logic.model.filestorage;

/**
 * The root folder of a storage volume, as the storage tab lists it at its top level.
 */
public class SDCardFileInfo extends FileInfo {

    private boolean mRemovable;

    public boolean isRemovable() {
        return mRemovable;
    }

    public void setRemovable(boolean removable) {
        mRemovable = removable;
    }
}
