/*
 * Queues packages for a delayed restart and runs a background WorkerThread that, while the latest
 * request is under a minute old, restarts queued packages the user has not opened since they were
 * queued. requestBoost takes the shared lock, stamps the request time, starts the worker if none
 * is running, queues the package and wakes the worker. The worker and this class share
 * pendingKills, indexesToRemove, pending and retryCount, and both sides change them while holding
 * that lock.
 */
package com.ralrobex.spaceplus.cleansdk.boost.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.appmgr.usage.UsedFreqReader;
import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class BoostEngine {

	private static BoostEngine instance = new BoostEngine();

	public static BoostEngine getInstance() {
		return instance;
	}

	public static void init(Context context) {
	}

	static WorkerThread worker = null;
	List<PendingProcess> pendingKills = new ArrayList<PendingProcess>();
	private Object lock = new Object();
	Boolean pending = false;
	private long lastRequestTime = 0;
	int retryCount = 0;

	List<Integer> indexesToRemove = new ArrayList<Integer>();

	private boolean enabled = true;

	private void restartProcess(String pkg) {
		try {
			ActivityManager am = (ActivityManager) SpaceApplication.getContext()
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(pkg);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
	}

	/**
	 * An existing entry for the same package only gets its time refreshed; its shouldKill flag
	 * keeps its first value.
	 */
	private void addPending(String pkg, boolean notify) {
		Boolean found = Boolean.valueOf(false);
		for (PendingProcess item : pendingKills) {
			if (item.packageName.equals(pkg)) {
				found = Boolean.valueOf(true);
				item.time = lastRequestTime;
				break;
			}
		}
		if (!found.booleanValue()) {
			pendingKills.add(new PendingProcess(pkg, lastRequestTime, notify));
		}
	}

	private void handleRequest(ProcessModel m) {
		// Setting pending makes the next cleanPending pass skip all work, so a freshly queued
		// package is not restarted before the worker's next wait.
		pending = true;
		resetTimer();

		if (worker == null) {
			worker = new WorkerThread(this, lock);
			worker.start();

			if (instance.pendingKills.size() == 0) {
				init(SpaceApplication.getContext().getApplicationContext());
			}
		}
		addPending(m.getPackageName(), m.shouldKill());
		// The caller must hold lock, as requestBoost does; otherwise notify throws
		// IllegalMonitorStateException.
		lock.notify();
	}

	private long getCoolDownMinutes() {
		return 1;
	}

	private void resetTimer() {
		lastRequestTime = System.currentTimeMillis();
		retryCount = 0;
	}

	// Restarts pending packages not opened since the request; drops the others.
	final void cleanPending() {
		// Entries that get restarted stay queued and are checked again on later passes.
		for (int i = 0; (!pending) && (i < pendingKills.size()); i++) {

			String packageName = null;
			if (pendingKills.size() > i) {
				packageName = pendingKills.get(i).packageName;
			}
			long openTime = new UsedFreqReader().getLastOpenTime(packageName);
			if (pendingKills.get(i).time > openTime) {
				if (pendingKills.get(i).shouldKill) {
					restartProcess(packageName);
				}
			} else {
				indexesToRemove.add(i);
			}
		}
		// Removes from the highest index down so earlier indexes stay valid; the int local makes
		// this a removal by position, not by value.
		for (int i = indexesToRemove.size() - 1; i >= 0; i--) {
			int index = indexesToRemove.get(i);
			pendingKills.remove(index);
		}
		indexesToRemove.clear();
	}

	public void requestBoost(ProcessModel m) {
		if (enabled) {
			synchronized (lock) {
				handleRequest(m);
			}
		}
	}

	public Boolean isCoolingDown() {
		if (!enabled) {
			return Boolean.valueOf(false);
		} else {
			// With the one-minute cool-down, a request at time T keeps this true until T plus
			// 60000 ms.
			return System.currentTimeMillis() - lastRequestTime < 1000
					* 60 * getCoolDownMinutes();
		}
	}
}
