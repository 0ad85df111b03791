/*
 * Extends a task item with size, counts and path lists so the event listener gets deletion
 * results; DeleteTask fills the counts from its CleanStats.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import java.util.List;

public class DetailedJunkTaskItem extends JunkTaskItem {
    public long totalSize;
    public int itemCount;
    public int subCount;
    public int cacheHits = 0;
    public int cacheMisses = 0;
    public int cacheStale = 0;
    //add 补充字段
    public List<String> extraPaths;
    public long lastAccess;
    public List<String> ignorePaths;

    /**
     * The level argument goes through JunkTaskItem(int, String, Object), so it ends up in flags
     * while the level field stays 0.
     */
    public DetailedJunkTaskItem(
        int level,
        String path,
        Object tag,
        long totalSize,
        int itemCount,
        int subCount,
        int cacheHits,
        int cacheMisses,
        int cacheStale) {
        super(level, path, tag);
        this.totalSize = totalSize;
        this.itemCount = itemCount;
        this.subCount = subCount;
        this.cacheHits = cacheHits;
        this.cacheMisses = cacheMisses;
        this.cacheStale = cacheStale;
    }
    /**
     * DeleteTask passes the cleaned paths, cleaned size and the item's own paths as the last three
     * arguments, stored in extraPaths, lastAccess and ignorePaths.
     */
    public DetailedJunkTaskItem(
            int level,String path,Object tag,
            long totalSize,
            int itemCount,
            int subCount,
            int cacheHits,
            int cacheMisses,
            int cacheStale,
            List<String> items,long lastAccess,List<String> ignorePaths) {
        super(level, path, tag);
        this.totalSize = totalSize;
        this.itemCount = itemCount;
        this.subCount = subCount;
        this.cacheHits = cacheHits;
        this.cacheMisses = cacheMisses;
        this.cacheStale = cacheStale;
        this.extraPaths=items;
        this.lastAccess = lastAccess;
        this.ignorePaths = ignorePaths;
    }
}
