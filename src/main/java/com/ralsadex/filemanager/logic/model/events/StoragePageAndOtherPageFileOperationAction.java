/*
 * Event that hands a list of FileInfo entries between pages. It also carries a move-or-copy flag
 * and the Class of the sender. Only the event string is set by the constructor; the list and the
 * class stay null, and isMove stays false until set.
 */
package com.ralsadex.filemanager.logic.model.events;

import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;

import java.util.List;

public class StoragePageAndOtherPageFileOperationAction extends BaseAction {
    private String mEvent;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list are seen
     * by whoever reads it from this event.
     */
    private List<FileInfo> mOperationList;
    /**
     * False by default, so an event whose setMove was never called reads as not a move.
     */
    private boolean isMove;
    /**
     * Null until setFromClazz runs; a receiver comparing it against a page class gets no match in
     * that case.
     */
    private Class<?> fromClazz;

    public Class<?> getFromClazz() {
        return fromClazz;
    }

    public void setFromClazz(Class<?> fromClazz) {
        this.fromClazz = fromClazz;
    }

    public StoragePageAndOtherPageFileOperationAction(String action) {
        mEvent = action;
    }

    public List<FileInfo> getmOperationList() {
        return mOperationList;
    }

    public void setmOperationList(List<FileInfo> mOperationList) {
        this.mOperationList = mOperationList;
    }

    public boolean isMove() {
        return isMove;
    }

    public void setMove(boolean move) {
        isMove = move;
    }
}
