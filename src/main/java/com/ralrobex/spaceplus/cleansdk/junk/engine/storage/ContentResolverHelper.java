/*
 * Runs a content provider query through a ContentQueryTask and returns the first cursor found in
 * the list handed to that task, or null. With no cancel token and no positive timeout, the task
 * runs on the caller's thread. Otherwise it runs on a new thread, and the caller waits in 100 ms
 * steps until the thread ends, the token is cancelled or the timeout is used up.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.ralrobex.spaceplus.cleansdk.junk.engine.CancelCheck;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;

public class ContentResolverHelper {
	ContentResolver resolver;

	public ContentResolverHelper() {
		this(BaseApplication.getContext().getContentResolver());
	}

	public ContentResolverHelper(ContentResolver resolver) {
		this.resolver = resolver;
	}

	private void runWithTimeout(Runnable r, CancelCheck token, long timeout) {
		if (token == null && timeout <= 0) {
			r.run();
		} else {
			Thread t = new Thread(r, "ContentResolverHelper.runTask");
			t.start();
			// Rounds the timeout up to whole 100 ms waits, so 250 ms gives 3 waits.
			long ntimeout = (timeout / 100);
			if (timeout % 100 > 0) {
				++ntimeout;
			}
			try {
				while (true) {
					// 等待查询线程最多 100ms
					t.join(100);
					// 已停止，或触发取消
					if (!t.isAlive() || (token != null && token.isCancelled())) {
						break;
					} else if (timeout > 0 && (--ntimeout <= 0)) {
						// 超时，查询线程仍在后台运行
						break;
					}
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancelCheck token, long timeout) {
		if (resolver == null)
			return null;
		ContentQueryTask task;
		ArrayList<Cursor> cusors = new ArrayList<Cursor>(1);
		task = new ContentQueryTask(this, uri, projection, selection, selectionArgs, sortOrder, cusors, timeout);
		runWithTimeout(task, token, timeout);
		// The list is empty when a cancel or timeout ends the wait before the task adds a cursor,
		// and that gives null.
		return !cusors.isEmpty() ? cusors.get(0) : null;
	}
}
