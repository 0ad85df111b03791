/*
 * Connects one cloud residual query to the leftover scan task. Directory lists go to the owner's
 * refreshDirs. Each result batch goes to handleQueryResult, together with the root path, the
 * control, the check flag and the query object that created this callback. Cancellation follows
 * the task control, and a null control never cancels.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralsadex.framework.log.NLog;

import space.meter.FileEntry;
import space.meter.TaskFilter;

import java.util.Collection;

class ResidualCloudCallback implements TaskFilter {
    final AppLeftoverScanTask owner;
    private final TaskControl cancelSignal;
    private final String rootPath;
    private final boolean checkEnabled;
    private CloudResidualQuery cloudQuery;

    public ResidualCloudCallback(AppLeftoverScanTask task, TaskControl control, String path, boolean checkEnabled, CloudResidualQuery query)
    {
        owner = task;
        this.cancelSignal = control;
        this.rootPath = path;
        this.checkEnabled = checkEnabled;
        this.cloudQuery = query;
    }

    @Override
    public void onQueryStarted(int queryId) {}

    @Override
    public void onDirsReceived(int queryId, Collection<String> dirs)
    {
        NLog.d(AppLeftoverScanTask.TAG, "ResidualCloudQueryCallback onGetQueryDirs dirs= " + dirs);
        owner.refreshDirs(dirs);
    }

    @Override
    public void onResult(int queryId, Collection<FileEntry> entries, boolean queryComplete)
    {
        // Logs only when entries exist, but the owner is called even with null entries, so it
        // still receives the completion flag.
        if (entries != null)
        {
            NLog.e(AppLeftoverScanTask.TAG, "ResidualCloudQueryCallback onGetQueryResult size = " + entries.size() + ", queryComplete = " + queryComplete);
        }
        owner.handleQueryResult(entries, rootPath, cancelSignal, checkEnabled, queryComplete, cloudQuery);
    }

    @Override
    public boolean isCancelled()
    {
        return cancelSignal != null ? cancelSignal.isStopRequested() : false;
    }
}
