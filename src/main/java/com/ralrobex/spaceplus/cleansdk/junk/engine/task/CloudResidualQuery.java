/*
 * Wraps one cloud query for leftover files under a root path. The constructor creates the query,
 * builds a callback that hands results to the owning task, and submits the task's target. finish()
 * then drives the query, hands the path-keyed results and the result list to the owner for
 * reporting, and releases both. finish() works only once: it nulls the query, so any later call
 * returns at once.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.junk.init.JunkSdkInit;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.util.QueryParamUtils;

import space.meter.FileEntry;
import space.meter.TransferController;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

class CloudResidualQuery {
    final AppLeftoverScanTask owner;
    public TransferController cloudQuery = null;
    public ResidualCloudCallback callback = null;
    public boolean checkEnabled = true;
    /**
     * Keys compare ignoring case, so two paths that differ only in letter case share one entry.
     */
    public TreeMap<String, FileEntry> resultsByPath = new TreeMap(new CaseInsensitiveComparator());
    /**
     * Synchronized so that callback threads can add results while another thread reads the list.
     */
    public final List<SDcardRubbishResult> results = Collections.synchronizedList(new LinkedList());
    public String rootPath;
    public TaskControl cancelSignal;

    public CloudResidualQuery(AppLeftoverScanTask task, String rootPath, TaskControl cancelSignal, boolean checkEnabled)
    {
        owner = task;
        cloudQuery = JunkSdkInit.createCloudQuery(false);
        callback = new ResidualCloudCallback(task, cancelSignal, rootPath, checkEnabled, this);
        this.checkEnabled = checkEnabled;
        this.rootPath = rootPath;
        this.cancelSignal = cancelSignal;
        String cloudID = QueryParamUtils.getParam();
        cloudQuery.isActive();
        if (task.queryExtra != null) {
            cloudQuery.removeEntry(task.queryExtra.getValue());
        }
        cloudQuery.submit(task.queryTarget);
        cloudQuery.removeEntry(cloudID);
        cloudQuery.cancel(rootPath);
    }

    public void finish(TaskControl control)
    {
        if (cloudQuery == null) {
            return;
        }
        // A cancel callback is built only when a control is given, so a null control leaves this
        // call with no way to cancel.
        cloudQuery.sendChunk(180000L, true, control == null ? null : new CloudCancelCallback(this, control));
        // Holds the map's lock while the owner reports and the map is cleared, so other code that
        // locks the same map cannot change it partway through.
        synchronized (resultsByPath)
        {
            owner.reportResults(resultsByPath, cancelSignal, checkEnabled, results);
            resultsByPath.clear();
        }
        cloudQuery.cancelAll();
        // Nulling the query makes a later finish() return at the first check.
        this.cloudQuery = null;
        results.clear();
    }
}
