package com.ralsadex.filemanager.logic.model.filecategory;

/**
 * Adding or reordering constants shifts the ordinal() of every constant after the change.
 */
public enum FileCategory {
    /**
     * 最近
     */
    Recent,
    /**
     * 图片类
     */
    Image,
    /**
     * 音乐类
     */
    Music,
    /**
     * 视频类
     */
    Video,
    /**
     * 应用类
     */
    App,
    /**
     * 文档类
     */
    Document,
    /**
     * 下载类
     */
    Download,
    /**
     * 保护箱
     */
    Safebox,
    /**
     * 存储空间文件目录
     */
    Folder,
    /**
     * zip文件
     */
    Zip,
    /**
     * rar文件
     */
    Rar,
    /**
     * 其他
     */
    Other,
}
