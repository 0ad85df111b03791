package com.ralsadex.filemanager.data.bizz;

/**
 * A file operation result
 */
public class FileOperationResult<T> {

    /**
     * Status codes for getResultStatus. The no-arg constructor leaves the status at 0, which reads
     * as STATUS_SUCCESS until it is set.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NOSAFPERMISSION = 1;
    public static final int STATUS_FILE_EXIST = 2;
    public static final int STATUS_OTHERERROR = 5;
    public static final int STATUS_NO_LOCK_LOGIN = 6;

    private int mResultStatus;

    private T mResult;

    public FileOperationResult(){}

    public FileOperationResult(int status){
        this.mResultStatus = status;
    }

    /**
     * get operation result status
     * @return mResultStatus
     */
    public int getResultStatus(){
        return this.mResultStatus;
    }

    /**
     * set result status
     * @param status defined in this class
     */
    public void setResultStatus(int status){
        this.mResultStatus = status;
    }

    /**
     * get Operation result
     * @return T
     */
    public T getResult(){
        return this.mResult;
    }

    /**
     * set Operation result
     * @param result result
     */
    public void setResult(T result){
       this.mResult = result;
    }
}
