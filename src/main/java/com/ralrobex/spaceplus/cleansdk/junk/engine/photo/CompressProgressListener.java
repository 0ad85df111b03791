package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;

/**
 * 图片压缩的进度回调接口。
 */
public interface CompressProgressListener {

    /**
     * 文件待压缩时调用。
     */
    public void  onTotalSize(long size);
    /**
     * 文件开始处理时调用。
     */
    public void onFileStart(MediaFile file);

    /**
     * 文件处理进度。
     */
    public void onFileProgress(MediaFile file, int progress, int total);

    /**
     * 文件处理结果。
     */
    public void onFileResult(String path, String cachePath, int result);

    /**
     * 单文件处理结束。
     */
    public void onFileDone(MediaFile file);

}
