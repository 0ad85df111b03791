/*
 * Routes system and in-app events to callbacks by integer type. init registers one MonitorReceiver
 * for screen, power, package and IPC broadcasts; the receiver maps each action to a type and calls
 * dispatch, while IPC broadcasts go through onIpcIntent to recover their type and parameters. Each
 * type owns a priority-ordered list of ListenerEntry, locked during register and dispatch.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;

import space.core.runtime.FeatureGate;

public class MonitorManager {
	public static final int typeUnknown = 0;
	public static final int typeScreenOn = 1;
	public static final int typeScreenOff = 2;
	public static final int typePackageAdded = 3;
	public static final int typePackageRemoved = 4;
	public static final int typeEvent5 = 5;
	public static final int typeEvent6 = 6;
	public static final int typeEvent7 = 7;
	public static final int typeEvent8 = 8;
	public static final int typeEvent9 = 9;
	public static final int typeEvent10 = 10;
	public static final int typeEvent11 = 11;
	public static final int typeEvent12 = 12;
	public static final int typeEvent13 = 13;
	public static final int typeEvent14 = 14;
	public static final int typeEvent15 = 15;
	public static final int typeEvent16 = 16;
	public static final int typePowerConnected = 17;
	public static final int typePowerDisconnected = 18;
	public static final int typeEvent19 = 19;
	public static final int typeEvent20 = 20;
	public static final int typeEvent21 = 21;
	public static final int typeEvent22 = 22;
	/** The standard junk size found by the last scan (param2: the size). */
	public static final int TYPE_STD_JUNK_SIZE = typeEvent5;
	
	private static MonitorManager instance = null;
	public static int typeCount = typeEvent22 + 1;
	
	// a listener returning this value stops the dispatch
	final static int RET_BREAK = 2;
	
	private boolean initialized = false;
	Context context = null;
	private BroadcastReceiver receiver = new MonitorReceiver(this);
	private MonitorCallback sender = new IpcSender(this);
	
	private ArrayList<ArrayList<ListenerEntry>> listeners = new ArrayList<ArrayList<ListenerEntry>>(typeCount);
	
	private MonitorManager() {
		for (int i = 0; i < typeCount; i++) {
			ArrayList<ListenerEntry> list = new ArrayList<ListenerEntry>();
			listeners.add(list);
		}
	}
	
	synchronized public static MonitorManager getInstance() {
		if (instance == null) {
			instance = new MonitorManager();
		}
		return instance;
	}
	
	/**
	 * Registers the receiver of screen, power, package and IPC events, once.
	 */
	public synchronized void init(Context context) {
		if (initialized) {
			return;
		}
		initialized = true;
		// The application context is kept so the registration outlives any activity passed in;
		// IpcSender also sends through it.
		this.context = context.getApplicationContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction("action.com.cleanmaster.ipc.broadcast");
		// On API 33 and later the receiver is registered as not exported, so other apps cannot
		// deliver the IPC action to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.context.registerReceiver(receiver, filter);
		}
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, and a filter without a data scheme would not
		// match intents that have data.
		packageFilter.addDataScheme("package");
		this.context.registerReceiver(receiver, packageFilter);
	}

	final void onIpcIntent(Intent intent) {
		// When FeatureGate is enabled, IPC events are dropped without dispatch.
		if(FeatureGate.isEnabled()){
			return;
		}
		
		Serializable data = intent.getSerializableExtra("extra_ipc_broadcast");
		if (data == null || !(data instanceof MonitorIpcArgs)) {
			return;
		}
		
		MonitorIpcArgs args = (MonitorIpcArgs) data;
		dispatch(args.type, args.param1, args.param2);
	}
	
	/**
	 * Counts from the tail the entries whose priority is at most the new one and inserts just
	 * before them, keeping the list in descending priority; e.g. priorities [5,3,1] plus 4 give n
	 * = 3 - 2 = 1 and [5,4,3,1]. A new entry goes ahead of existing equals, so dispatch reaches it
	 * after them. The same callback object, compared by identity, is refused with false.
	 */
	private static boolean addListener(ArrayList<ListenerEntry> list, MonitorCallback callback, int uRegType) {
		int n = list.size();
		for (int i = n - 1; i >= 0; --i) {
			ListenerEntry li = list.get(i);
			if (li.listener == callback) {
				return false;
			}
			
			if (uRegType >= li.priority) {
				n--;
			}
		}
		
		list.add(n, new ListenerEntry(callback, uRegType));
		return true;
	}
	
	/**
	 * Calls listeners from the list end, so the lowest priority value runs first, and stops after
	 * one returns RET_BREAK. Returns the last callback's result, or 0 for an out-of-range type or
	 * empty list; callbacks run while the list's lock is held.
	 */
	public int dispatch(int type, Object param1, Object param2) {
		int ret = 0;
		if (type > -1 && type < typeCount) {
			ArrayList<ListenerEntry> list = listeners.get(type);
			synchronized (list) {
				if (!list.isEmpty()) {
					int i = list.size() - 1;
					while (ret != RET_BREAK && i >= 0) {
						ret = list.get(i).listener.onEvent(type, param1, param2);
						i--;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Only types 0 to typeCount - 1 (0 to 22) are accepted; an other type or a callback already
	 * registered for that type gives false.
	 */
	public boolean register(int type, MonitorCallback callback, int uRegType) {
		boolean ret = false;
		if (type > -1 && type < typeCount) {
			ArrayList<ListenerEntry> list = listeners.get(type);
			synchronized (list) {
				ret = addListener(list, callback, uRegType);
			}
		}
		return ret;
	}
}
