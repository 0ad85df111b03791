/*
 * Drains every task item from the owner's listener at construction, sorts them by first path and
 * groups consecutive items sharing a path prefix into batches held in a queue. Each call to
 * nextTask removes one batch and wraps it in a DeleteTask that shares the builder's TaskControl,
 * returning null once the queue is empty.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 把 listener 提供的任务按路径前缀分批的 builder
 *
 */
class PathBatchBuilder {
    final ParallelScanTask owner;

    AbstractNamedItem provider;
    Queue<List<JunkTaskItem>> batches;
    private TaskControl cancelChecker;

    public PathBatchBuilder(ParallelScanTask owner,TaskControl cancelChecker) {
        this.owner = owner;
        // The listener is used as an item provider only when it is an AbstractNamedItem; otherwise
        // it supplies bare path names.
        this.provider = owner.listener instanceof AbstractNamedItem ? (AbstractNamedItem)owner.listener : null;
        batches = new LinkedList<List<JunkTaskItem>>();
        this.cancelChecker = cancelChecker;
        buildBatches();
    }

    private void buildBatches() {
        //把所有路径收集起来
        String basePath = null;
        ArrayList<JunkTaskItem> tasks = new ArrayList<JunkTaskItem>();
        for (JunkTaskItem task=nextItem(); task != null; task = nextItem()) {
            tasks.add(task);
        }
        Collections.sort(tasks, new PathComparator(this));
        String prefix = null;
        List<JunkTaskItem> batch = null;
        for (JunkTaskItem task: tasks) {
            boolean newBatch = false;
            String line = task.getFirstPath();
            // Leading items with no path are dropped until the first item with a path opens a
            // batch.
            if (basePath == null) {
                if (line != null)
                    newBatch = true;
            }
            else {
                // A task joins the current batch when its first path starts with the batch's
                // prefix; otherwise it opens a new batch with its own base path and prefix.
                if (!line.startsWith(prefix) || (batch == null)) {
                    newBatch = true;
                }
                else {
                    batch.add(task);
                }
            }
            if (newBatch) {
                basePath = FileUtils.getBasePath(line);
                prefix = FileUtils.getPathPrefix(basePath);
                batch = new ArrayList<JunkTaskItem>();
                batch.add(task);
                batches.add(batch);
            }
        }
    }
    /**
     * Returns the next item to process or null if done.
     */
    private JunkTaskItem nextItem() {
        if (provider != null) {
            JunkTaskItem item = provider.getItem();
            if (item == null)
                return null;
            // An item with no paths ends collection just like null, so any items after it are
            // never read.
            if (item.paths.isEmpty())
                return null;
            if (item.flags == null) {
                // 如果路径没有单独指定flags，则使用任务flags
                item.flags = owner.limit;
            }
            // level is kept only when bit 0x10 is set: flags 0x16 keep it, flags 6 reset it to 0.
            if ((item.flags & 0x10) == 0) {
                item.level = 0;
            }
            return item;
        }
        else {
            String path = owner.listener.getName();
            if (path == null)
                return null;
            return new JunkTaskItem(path,null,0,owner.limit);
        }
    }
    public DeleteTask nextTask() {
        if (!batches.isEmpty()) {
            List<JunkTaskItem> paths = batches.poll();
            if (paths != null) {
                return new DeleteTask(owner,paths,cancelChecker);
            }
        }
        return null;
    }
}
