/*
 * Holds one media-store row found by a scan: its row id, path, MIME type, date taken and media
 * type. A scanner fills it through plain setters and reads it back through the getters. The
 * constructor marks the item as a file in the base junk bean.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.io.File;

/**
 * A media file found by a scan, with the media store row it belongs to.
 */
public class MediaFile extends BaseJunkBean {

    private long id;
    private String path;
    private String mimeType;
    private long dateTaken;
    private int mediaType;

    public MediaFile(EM_JUNK_DATA_TYPE type) {
        super(type);
        setFileType(FileType.File);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    /**
     * Reads the modification time from the file system on each call rather than storing it. With
     * no path it gives 0, and File.lastModified also gives 0 when the file is missing.
     */
    public long lastModified() {
        return path == null ? 0 : new File(path).lastModified();
    }

    /**
     * 1 is an image.
     */
    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
