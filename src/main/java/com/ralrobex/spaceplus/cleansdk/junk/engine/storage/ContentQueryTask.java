/*
 * Runs one content resolver query for a helper and either adds the cursor to a shared list or
 * closes it once too much time has passed.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * One query of ContentResolverHelper, run on its own thread; the cursor goes into the given list.
 * A cursor that arrives after its helper stopped waiting is closed.
 */
class ContentQueryTask implements Runnable {

    final ContentResolverHelper helper;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private final List<Cursor> out;
    private final long timeout;
    /**
     * Set when the task is constructed, so time spent before run starts counts against the
     * timeout.
     */
    private final long started = System.currentTimeMillis();

    ContentQueryTask(ContentResolverHelper helper, Uri uri, String[] projection, String selection,
                     String[] selectionArgs, String sortOrder, List<Cursor> out, long timeout) {
        this.helper = helper;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        this.out = out;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        Cursor cursor = helper.resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        // A null cursor adds nothing, so the caller's list stays as it was.
        if (cursor == null) {
            return;
        }
        // A timeout of zero or less turns the check off. With a timeout of 500 and a query that
        // returns 700 ms after construction, the cursor is closed and out is left unchanged.
        if (timeout > 0 && System.currentTimeMillis() - started > timeout) {
            cursor.close();
            return;
        }
        out.add(cursor);
    }
}
