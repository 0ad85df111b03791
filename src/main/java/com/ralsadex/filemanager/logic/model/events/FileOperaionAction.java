/*
 * Mutable event reporting the selection state of a file list. The constructor sets only the event
 * string. The two selection flags, the clear flag and the count stay false or 0 until their
 * setters run. A receiver therefore cannot tell "set to false or 0" from "never set". toString
 * exposes all five fields for logging.
 */
package com.ralsadex.filemanager.logic.model.events;

public class FileOperaionAction extends BaseAction {
    private String mEvent;
    /**
     * Read and written through isEnterSelectStatus and setEnterSelectStatus, which drop the m
     * prefix the field uses.
     */
    private boolean mIsEnterSelectStatus;
    /**
     * A plain int with no bounds check; it stays 0 until setFileSelectedCounts is called, so 0
     * also means "not reported".
     */
    private int fileSelectedCounts;
    private boolean isSelectedAllFiles;
    /**
     * Separate from isSelectedAllFiles; a sender may set either flag alone, so both can be true at
     * once.
     */
    private boolean clearAllSelectedFiles;


    public FileOperaionAction(String event) {
        mEvent = event;
    }


    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    public boolean isEnterSelectStatus() {
        return mIsEnterSelectStatus;
    }

    public void setEnterSelectStatus(boolean enterSelectStatus) {
        mIsEnterSelectStatus = enterSelectStatus;
    }


    public int getFileSelectedCounts() {
        return fileSelectedCounts;
    }

    public void setFileSelectedCounts(int fileSelectedCounts) {
        this.fileSelectedCounts = fileSelectedCounts;
    }

    public boolean isSelectedAllFiles() {
        return isSelectedAllFiles;
    }

    public void setSelectedAllFiles(boolean selectedAllFiles) {
        isSelectedAllFiles = selectedAllFiles;
    }

    public boolean isClearAllSelectedFiles() {
        return clearAllSelectedFiles;
    }

    public void setClearAllSelectedFiles(boolean clearAllSelectedFiles) {
        this.clearAllSelectedFiles = clearAllSelectedFiles;
    }

    /**
     * Builds the text by hand from all five fields, quoting only mEvent, e.g.
     * FileOperaionAction{mEvent='e', mIsEnterSelectStatus=true, fileSelectedCounts=3,
     * isSelectedAllFiles=false, clearAllSelectedFiles=false}. A field added later shows up here
     * only if it is appended too.
     */
    @Override
    public String toString() {
        return "FileOperaionAction{" +
                "mEvent='" + mEvent + '\'' +
                ", mIsEnterSelectStatus=" + mIsEnterSelectStatus +
                ", fileSelectedCounts=" + fileSelectedCounts +
                ", isSelectedAllFiles=" + isSelectedAllFiles +
                ", clearAllSelectedFiles=" + clearAllSelectedFiles +
                '}';
    }
}
