/*
 * Bus payload posted under "safe_box_action". It carries the file, one of the MSG_TYPE_* kinds and
 * the operation string, which FileOperationSubscriber reads from the file's getOperation. A
 * percent is set only on PROGRESS events from ProgressHelper.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import com.ralsadex.filemanager.logic.model.events.BaseAction;
import com.ralsadex.safebox.bean.SafeBoxFile;

public class SafeBoxEvent extends BaseAction {
    /**
     * Null on error events when the stream failed before any item.
     */
    private SafeBoxFile mFile;
    /**
     * ActionType: one of the MSG_TYPE_* constants
     */
    private String mActionType;
    /**
     * Stays 0 unless setmPercent is called; PROGRESS events carry 0 to 100.
     */
    private int mPercent;
    /**
     * Null when the event was built without a file.
     */
    private String mOperationType;

    public static final String MSG_TYPE_START = "start";
    public static final String MSG_TYPE_PROGRESS = "progress";
    public static final String MSG_TYPE_COMPLETE = "complete";
    public static final String MSG_TYPE_ERROR = "error";
    public static final String MSG_TYPE_SUCCESS = "success";

    public SafeBoxEvent(String actionType, SafeBoxFile file,String operationType){
        super();
        mFile = file;
        mActionType = actionType;
        mOperationType = operationType;
    }

    public SafeBoxFile getmFile() {
        return mFile;
    }

    public void setmFile(SafeBoxFile mFile) {
        this.mFile = mFile;
    }

    public String getmActionType() {
        return mActionType;
    }

    public void setmActionType(String mActionType) {
        this.mActionType = mActionType;
    }

    public int getmPercent() {
        return mPercent;
    }

    public void setmPercent(int percent) {
        this.mPercent = percent;
    }

    public String getmOperationType() {
        return mOperationType;
    }

    public void setmOperationType(String mOperationType) {
        this.mOperationType = mOperationType;
    }
}
