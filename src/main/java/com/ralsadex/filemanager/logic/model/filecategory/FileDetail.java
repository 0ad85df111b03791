package com.ralsadex.filemanager.logic.model.filecategory;

/**
 * One row of the detail dialog: an attribute's label and its value.
 */
public class FileDetail {

    private String mFileAttr;
    private String mFileValue;

    public String getmFileAttr() {
        return mFileAttr;
    }

    public void setmFileAttr(String fileAttr) {
        mFileAttr = fileAttr;
    }

    public String getmFileValue() {
        return mFileValue;
    }

    public void setmFileValue(String fileValue) {
        mFileValue = fileValue;
    }
}
