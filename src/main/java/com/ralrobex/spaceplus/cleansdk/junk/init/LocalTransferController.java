package com.ralrobex.spaceplus.cleansdk.junk.init;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.base.prefs.DbVersionPrefs;
import com.ralrobex.spaceplus.cleansdk.util.QueryParamUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import space.cloud.query.EntryDescription;
import space.meter.DataNode;
import space.meter.FileEntry;
import space.meter.TaskFilter;
import space.meter.TaskInfo;
import space.meter.TaskRequest;
import space.meter.TransferController;
import space.meter.TransferOptions;
import space.meter.TransferStatus;

/**
 * The SDK's folder query, which would ask a rule server about folders: no server exists, so it
 * answers from the leftover rule table shipped with the app. A folder named there is answered as
 * a leftover (type 1) of its packages.
 */
public class LocalTransferController implements TransferController, TransferStatus {

    private final Context context;
    private final List<TaskRequest> requests = new ArrayList<>();
    private TaskFilter filter;
    private DataNode timer;

    public LocalTransferController(Context context) {
        this.context = context;
    }

    private File database() {
        return context.getDatabasePath(DbVersionPrefs.getInstance().getResidualDirCacheDbName());
    }

    /**
     * Whether the rule table is there to answer.
     */
    @Override
    public boolean isActive() {
        return database().exists();
    }

    @Override
    public synchronized boolean submit(TaskRequest request) {
        return requests.add(request);
    }

    @Override
    public FileEntry[] listFiles(String driveRoot, boolean includeDirectories, String displayFilter) {
        return queryFiles(driveRoot, includeDirectories, false, displayFilter);
    }

    /**
     * The rules of the folder at path (relative to a storage root), and with expand of the folders
     * under it.
     */
    @Override
    public FileEntry[] queryFiles(String path, boolean includeDirectories, boolean expand, String displayFilter) {
        List<FileEntry> entries = query(expand ? "path = ? OR path LIKE ?" : "path = ?",
                expand ? new String[]{path, path + "/%"} : new String[]{path});
        return entries.toArray(new FileEntry[0]);
    }

    @Override
    public synchronized void cancelAll() {
        requests.clear();
        filter = null;
    }

    /**
     * Queries have no ids here, so there is none to cancel.
     */
    @Override
    public boolean cancel(String taskId) {
        return false;
    }

    /**
     * Sets the filter that hears the answers, or with cancel removes it.
     */
    @Override
    public synchronized boolean applyFilter(int operation, Collection<String> displayFilter, TaskFilter tagFilter,
                                            boolean cancel, boolean scheduleAlarm) {
        filter = cancel ? null : tagFilter;
        return true;
    }

    @Override
    public TransferStatus getStatus() {
        return this;
    }

    /**
     * No answer is kept between queries, so there is none to remove.
     */
    @Override
    public boolean removeEntry(String taskId) {
        return false;
    }

    @Override
    public void setTimer(DataNode timer) {
        this.timer = timer;
    }

    /**
     * Answers the submitted queries, folder by folder, until done, cancelled or out of time;
     * returns the number of folders answered.
     */
    @Override
    public int sendChunk(long timeout, boolean useHistoryTimeValues, TransferOptions options) {
        List<TaskRequest> pending;
        TaskFilter listener;
        synchronized (this) {
            pending = new ArrayList<>(requests);
            requests.clear();
            listener = filter;
        }
        long end = System.currentTimeMillis() + timeout;
        int answered = 0;
        for (int id = 0; id < pending.size() && listener != null; id++) {
            Collection<String> dirs = pending.get(id).getDirectories();
            listener.onQueryStarted(id);
            listener.onDirsReceived(id, dirs);
            List<FileEntry> entries = new ArrayList<>();
            for (String dir : dirs) {
                if ((options != null && options.isCancelled()) || listener.isCancelled()
                        || System.currentTimeMillis() > end || (timer != null && timer.isTimedOut())) {
                    return answered;
                }
                entries.addAll(query("path = ? OR path LIKE ?", new String[]{dir, dir + "/%"}));
                answered++;
            }
            listener.onResult(id, entries, true);
        }
        return answered;
    }

    @Override
    public String getSessionId() {
        return QueryParamUtils.getParam();
    }

    private List<FileEntry> query(String where, String[] args) {
        List<FileEntry> entries = new ArrayList<>();
        if (!isActive()) {
            return entries;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor cursor = db.rawQuery("SELECT path, pkg, name FROM residual WHERE " + where, args);
            try {
                while (cursor.moveToNext()) {
                    FileEntry entry = new FileEntry();
                    entry.path = cursor.getString(0);
                    entry.name = cursor.getString(2);
                    entry.info = new TaskInfo();
                    entry.info.type = 1;
                    entry.info.packages.add(cursor.getString(1));
                    entry.result = new FileEntry.Result();
                    entry.result.type = 1;
                    entry.result.description = new EntryDescription();
                    entry.result.description.label = entry.name;
                    entries.add(entry);
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return entries;
    }
}
