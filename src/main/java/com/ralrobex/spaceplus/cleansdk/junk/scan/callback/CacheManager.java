/*
 * Matches scan targets against the app-cache rule database and fills in rule details for scan
 * entries. query writes each target's checksum and digest into a temporary key table and calls
 * QueryRunnable.run directly on the same connection. It then sets each target's count and level
 * from the entries it gained. resolveState loads one target's path rules by digest, and queryItems
 * fills entries from the rules remembered by addCached and addEntries before falling back to a
 * lookup by id. Each public query opens its own connection to the database file and closes it
 * before returning.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan.callback;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.cleansdk.base.bean.ScanState;
import com.ralrobex.spaceplus.cleansdk.base.db.SqlDatabase;
import com.ralrobex.spaceplus.cleansdk.base.prefs.DbVersionPrefs;
import com.ralrobex.spaceplus.cleansdk.junk.core.JunkEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.core.ScanOptions;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import space.meter.ScanEntry;
import space.meter.ScanGroup;
import space.meter.ScanItem;
import space.meter.model.data.cache.RouteData;

/**
 * Answers a cache scan from the app-cache rule database: which targets it has rules for
 * (pkg_rule, by the digest of the name) and their rules (path_rule). The rules found in this scan
 * (addCached, addEntries) give entries their words without asking again.
 */
public class CacheManager {

    /**
     * The head of a target query; the keys of the targets asked stand in query_key.
     */
    static String queryPrefix = "SELECT r.result, r.label, k.key, r.flags FROM pkg_rule r JOIN query_key k ON r.digest = k.digest";

    /**
     * The column order here is the order read() takes them by index, 0 for id through 11 for
     * result, so both must change together.
     */
    private static final String RULES = "SELECT p.id, p.type, p.pattern, p.flags, p.sign, p.category, p.level,"
            + " p.entry_type, p.description, p.delete_type, p.clean_time, p.result FROM path_rule p";

    private final Context context;
    private final JunkEventListener listener;
    private ScanOptions options;
    private String language = "en";
    /**
     * Keyed by rule id; a later answer for the same id replaces the earlier one.
     */
    private final HashMap<String, ScanEntry> cachedEntries = new HashMap<String, ScanEntry>();

    public CacheManager(Context context, JunkEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setOptions(ScanOptions options) {
        this.options = options;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Any answer that is not a ScanItem is cast to ScanEntry, so the list may hold only those two
     * kinds; a ScanItem without result items adds nothing.
     */
    public synchronized void addCached(LinkedList<?> answered) {
        for (Object answer : answered) {
            if (answer instanceof ScanItem) {
                if (((ScanItem) answer).result.items != null) {
                    addEntries(((ScanItem) answer).result.items);
                }
            } else {
                cachedEntries.put(((ScanEntry) answer).id, (ScanEntry) answer);
            }
        }
    }

    public synchronized void addEntries(Collection<ScanEntry> entries) {
        for (ScanEntry entry : entries) {
            cachedEntries.put(entry.id, entry);
        }
    }

    /**
     * Queries the targets; each one the database has rules for goes to the callback with its rules
     * (RouteData.entries), then every target's count is what it found.
     * False without the database.
     */
    public boolean query(Collection<ScanItem> items, int mode, ResultCallback callback, ScanGroup group) {
        SqlDatabase db = open();
        if (db == null) {
            return false;
        }
        try {
            HashMap<Long, ScanItem> nodeMap = new HashMap<Long, ScanItem>();
            // The key table lives on this connection only, and the DELETE leaves just this call's
            // targets in it for the join in queryPrefix.
            db.execSQL("CREATE TEMP TABLE IF NOT EXISTS query_key (key INTEGER, digest TEXT)", new Object[0]);
            db.execSQL("DELETE FROM query_key", new Object[0]);
            for (ScanItem item : items) {
                RouteData data = (RouteData) item.extra;
                // Targets are found again by checksum, so when two targets share a checksum only
                // the later one stays in nodeMap.
                nodeMap.put(data.checksum, item);
                db.execSQL("INSERT INTO query_key (key, digest) VALUES (?, ?)",
                        new Object[]{data.checksum, data.digestText});
            }
            // run() is called directly, so the whole query finishes before the finally block
            // closes the connection.
            new QueryRunnable(this, "", db, nodeMap, new ScanState(group), null, new HashMap(), callback, mode,
                    group, null).run();
        } finally {
            db.close();
        }
        for (ScanItem item : items) {
            // Counted after the query: a target with 3 rule entries gets count 3 and level 1, and
            // one whose items stayed null gets 0 and 0.
            item.result.count = item.result.items == null ? 0 : item.result.items.size();
            item.level = item.result.count > 0 ? 1 : 0;
        }
        return true;
    }

    /**
     * Gives entries without their rule's words those words, from this scan's answers or the database.
     */
    public boolean queryItems(Collection<ScanEntry> entries) {
        SqlDatabase db = open();
        if (db == null) {
            return false;
        }
        try {
            for (ScanEntry entry : entries) {
                ScanEntry known = cachedEntries.get(entry.id);
                // An answer without detail holds no words to copy, so such an entry falls through
                // to the database like an unknown one.
                if (known != null && known.detail != null) {
                    copyRule(known, entry);
                    continue;
                }
                Cursor cursor = db.rawQuery(RULES + " WHERE p.id = ?", new String[]{entry.id});
                try {
                    // When no row has the id the entry is left as it was; true is returned either
                    // way.
                    if (cursor.moveToFirst()) {
                        copyRule(read(cursor), entry);
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * Loads the rules of the target into data.entries: their number, -1 on a failed read.
     */
    int resolveState(SqlDatabase db, RouteData data, String label, HashMap typeMap) {
        LinkedList<ScanEntry> entries = new LinkedList<ScanEntry>();
        try {
            // Joins each path rule to the package rule sharing its result value and keeps those of
            // the target's digest; no match leaves an empty list and 0.
            Cursor cursor = db.rawQuery(RULES + " JOIN pkg_rule r ON p.result = r.result WHERE r.digest = ?",
                    new String[]{data.digestText});
            try {
                while (cursor.moveToNext()) {
                    entries.add(read(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -1;
        }
        data.entries = entries;
        return entries.size();
    }

    private static ScanEntry read(Cursor cursor) {
        ScanEntry entry = new ScanEntry();
        entry.id = cursor.getString(0);
        entry.type = cursor.getInt(1);
        entry.pattern = cursor.getString(2);
        entry.flags = cursor.getInt(3);
        entry.signature = cursor.getInt(4);
        entry.category = cursor.getInt(5);
        entry.level = cursor.getInt(6);
        entry.entryType = cursor.getInt(7);
        // Every entry read here has a detail, so it can later serve as a cached answer in
        // queryItems.
        entry.detail = new ScanEntry.Detail();
        entry.detail.description = cursor.getString(8);
        entry.detail.deleteType = cursor.getInt(9);
        entry.detail.cleanTime = cursor.getInt(10);
        entry.queryCode = cursor.getInt(11);
        return entry;
    }

    private static void copyRule(ScanEntry from, ScanEntry to) {
        to.category = from.category;
        to.level = from.level;
        to.entryType = from.entryType;
        to.queryCode = from.queryCode;
        // The Detail object is shared, not copied, so a change to it shows in both entries.
        to.detail = from.detail;
    }

    private SqlDatabase open() {
        File file = context.getDatabasePath(DbVersionPrefs.getInstance().getPkgCacheDbName());
        // A missing file makes the callers return false without touching their inputs.
        if (!file.exists()) {
            return null;
        }
        return new SqlDatabase(SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE));
    }
}
