/*
 * Describes one unit of cleaning work: the paths to process, a tag carrying the scanned junk
 * object, flags choosing the delete mode, a level, a file type and a size. Every constructor first
 * resets all fields to defaults and then overwrites the ones it takes, so omitted values are an
 * empty path list, level 0, null flags, null tag, size 0 and FileType.Unknown.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;

import java.util.ArrayList;
import java.util.List;

public class JunkTaskItem {
    /** 要递归的路径、文件或子目录 */
    public List<String> paths;
    public BaseJunkBean.FileType fileType;
    /**
     * Boxed so that null can mean unset; PathBatchBuilder replaces null with the owner's limit.
     */
    public Integer flags;
    public int level;
    public Object tag;
    public long size;

    public JunkTaskItem(
        String path,
        Object tag,
        int level,
        int flags) {
        this.paths = new ArrayList<String>();
        this.level = 0;
        this.flags = null;
        this.tag = null;
        this.size = 0;
        this.fileType = BaseJunkBean.FileType.Unknown;
        paths.add(path);
        this.tag = tag;
        this.level = level;
        this.flags = flags;
    }

    /**
     * The first argument is stored in flags; level keeps its default 0.
     */
    public JunkTaskItem(
        int level,
        String path,
        Object tag) {
        this.paths = new ArrayList<String>();
        this.level = 0;
        this.flags = null;
        this.tag = null;
        this.size = 0;
        this.fileType = BaseJunkBean.FileType.Unknown;
        paths.add(path);
        this.tag = tag;
        this.flags = level;
    }
    public JunkTaskItem(String path, Object tag) {
        this.paths = new ArrayList<String>();
        this.level = 0;
        this.flags = null;
        this.tag = null;
        this.size = 0;
        this.fileType = BaseJunkBean.FileType.Unknown;
        paths.add(path);
        this.tag = tag;
    }
    /**
     * The caller's list replaces the fresh one, so the item shares it and changes on either side
     * are seen by both.
     */
    public JunkTaskItem(
        List<String> items,
        Object tag,
        int level,
        BaseJunkBean.FileType fileType,
        long size) {
        this.paths = new ArrayList<String>();
        this.level = 0;
        this.flags = null;
        this.tag = null;
        this.size = 0;
        this.fileType = BaseJunkBean.FileType.Unknown;
        this.paths = items;
        this.tag = tag;
        this.level = level;
        this.fileType = fileType;
        this.size = size;
    }
    /**
     * Shares the caller's list the same way and also sets flags.
     */
    public JunkTaskItem(
        int flags,
        List<String> items,
        Object tag,
        int level,
        BaseJunkBean.FileType fileType,
        long size) {
        this.paths = new ArrayList<String>();
        this.level = 0;
        this.flags = null;
        this.tag = null;
        this.size = 0;
        this.fileType = BaseJunkBean.FileType.Unknown;
        this.paths = items;
        this.tag = tag;
        this.level = level;
        this.flags = flags;
        this.fileType = fileType;
        this.size = size;
    }

    public JunkTaskItem(
            String path,
            Object tag,
            int level,
            BaseJunkBean.FileType fileType,
            long size) {
        this.paths = new ArrayList<>();
        this.level = 0;
        this.flags = null;
        this.tag = null;
        this.size = 0;
        this.fileType = BaseJunkBean.FileType.Unknown;
        paths.add(path);
        this.tag = tag;
        this.level = level;
        this.fileType = fileType;
        this.size = size;
    }

    /**
     * Returns null for an empty list, which PathComparator sorts first and PathBatchBuilder skips
     * until a batch has started.
     */
    public String getFirstPath() {
        if (!paths.isEmpty())
            return paths.get(0);
        return null;
    }
}
