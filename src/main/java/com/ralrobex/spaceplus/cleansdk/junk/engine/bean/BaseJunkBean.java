package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

/**
 * Base of every junk item found by a scan: its data type, size, name and check state.
 */
public class BaseJunkBean {

    /**
     * Whether an item is a single file, a folder or not known.
     */
    public enum FileType {
        Unknown,
        File,
        Folder
    }

    private final EM_JUNK_DATA_TYPE junkDataType;
    private long size;
    private boolean check;
    private int junkType;
    private String name;
    private FileType fileType = FileType.Unknown;

    public BaseJunkBean(EM_JUNK_DATA_TYPE junkDataType) {
        this.junkDataType = junkDataType;
    }

    public EM_JUNK_DATA_TYPE getJunkDataType() {
        return junkDataType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getJunkType() {
        return junkType;
    }

    public void setJunkType(int junkType) {
        this.junkType = junkType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }
}
