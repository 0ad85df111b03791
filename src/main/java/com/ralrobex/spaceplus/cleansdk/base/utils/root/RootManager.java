package com.ralrobex.spaceplus.cleansdk.base.utils.root;

import android.content.IntentFilter;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.utils.monitor.MonitorManager;
import com.ralsadex.framework.log.NLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RootManager {
	/** Log tag */
	static final String TAG = RootManager.class.getSimpleName();
	public static int sequence = 0;
	/** Monitor message id */
	public static final int messageId = sequence++;
	/** Instance */
	private static RootManager instance = new RootManager();
	/** Root checking state */
	private Integer rootCheckState = 0;
	/** Auto root state reported by broadcast */
	private Integer broadcastState = 0;
	/** State of Root */
	private Integer rootState = 0;

	/** Lock for the listener sets */
	private byte[] lock = new byte[0];

	/** Listeners */
	private Set<RootCheckStateListener> checkStateListeners;
	private Set<AutoRootStateListener> broadcastStateListeners;
	private Set<RootStatusListener> rootStateListeners;

	/** Monitor */
	private MonitorManager monitorManager;

	/** Root state receiver */
	private RootStateReceiver receiver = null;
	/** Receiver reference count */
	private Integer receiverRefCount = 0;
	private Object receiverLock = new Object();

	/** Disable default constructor */
	private RootManager() {
		// Check if device was rooted
		if (RootChecker.getInstance().checkRoot()) {
			NLog.i(TAG, " already root");
			rootCheckState = 3;
		}

		// Initial auto root state
		broadcastState = RootReceiver.getDefaultState();

		// Compute root state
		computeRootState();

		// Register for root state change
		monitorManager = MonitorManager.getInstance();
		checkStateListeners = new HashSet<>();
		broadcastStateListeners = new HashSet<>();
		rootStateListeners = new HashSet<>();
		// Register Monitor for state change
		monitorManager.register(messageId, new RootMonitorCallback(this), 0x4FFFFFFF);
	}

	/**
	 * Check valid state
	 */
	private boolean isValidState(int state) {
		return 1 <= state && state <= 3;
	}

	/**
	 * Recompute the root state and dispatch a change
	 */
	private void refreshRootState() {
		int oldState = rootState;
		computeRootState();
		int mRootState = rootState;
		if (oldState != mRootState) {
			monitorManager.dispatch(messageId, 3, null);
		}
	}

	/**
	 * Compute the root states
	 */
	private void computeRootState() {
		int aCheckState = getRootCheckState();
		int aSuperUserGrantState = getBroadcastState();
		// Combine the check state and the auto root state
		if (aCheckState == 1) {
			rootState = 1;
		} else if (aSuperUserGrantState == 3) {
			rootState = 4;
		} else if (aCheckState == 3) {
			rootState = 5;
		} else if (aSuperUserGrantState == 1) {
			rootState = 1;
		} else {
			rootState = 2;
		}
	}

	public static boolean isRootState(int state) {
		return 3 == state || 4 == state
				|| 5 == state;
	}

	/** Update the auto root state and notify changes */
	public void setBroadcastState(int state) {
		if (isValidState(state)) {
			broadcastState = state;
		}

		monitorManager.dispatch(messageId, 2, null);
		refreshRootState();
	}

	/**
	 * Register root state change receiver
	 */
	private void registerRootStateReceiver() {
		synchronized (receiverLock) {
			receiverRefCount++;
			if (receiver == null) {
				receiver = new RootStateReceiver(this);

				IntentFilter filter = new IntentFilter();
				filter.addAction("com.spaceplus.root.RootReceiver.Action");

				// Listen to broadcast event
				try {
					SpaceApplication.getContext().registerReceiver(receiver, filter);
				} catch (Exception e) {
					receiver = null;
				}
			}
		}
	}

	/**
	 * Unregister root state change receiver
	 */
	private void unregisterRootStateReceiver() {
		synchronized (receiverLock) {
			receiverRefCount--;
			if (receiverRefCount <= 0) {
				if (receiver != null) {
					try {
						SpaceApplication.getContext().unregisterReceiver(receiver);
					} catch (Exception e) {
					}
					receiver = null;
				}
			}
		}
	}

	public static RootManager getInstance() {
		return instance;
	}

	final void notifyCheckStateListeners() {
		synchronized (lock) {
			Iterator<RootCheckStateListener> iter = checkStateListeners.iterator();
			while (iter.hasNext()) {
				RootCheckStateListener item = iter.next();
				if (item != null) {
					item.onCheckStateChanged(getRootCheckState());
				}
			}
		}
	}

	/**
	 * Notify all root state listeners
	 */
	final void notifyRootStateListeners() {
		synchronized (lock) {
			Iterator<RootStatusListener> iter = rootStateListeners.iterator();
			while (iter.hasNext()) {
				RootStatusListener item = iter.next();
				if (item != null) {
					item.onRootStateChanged(getRootState());
				}
			}
		}
	}

	/**
	 * Notify all auto root state listeners
	 */
	final void notifyBroadcastStateListeners() {
		synchronized (lock) {
			Iterator<AutoRootStateListener> iter = broadcastStateListeners.iterator();
			while (iter.hasNext()) {
				AutoRootStateListener item = iter.next();
				if (item != null) {
					item.onAutoRootStateChanged(getBroadcastState());
				}
			}
		}
	}

	/**
	 * Get rooting state
	 */
	public int getRootState() {
		synchronized (rootState) {
			return rootState;
		}
	}

	/**
	 * Add a rooting state listener
	 */
	public void addRootStateListener(RootStatusListener listener) {
		synchronized (lock) {
			if (rootStateListeners.add(listener)) {
				registerRootStateReceiver();
			}
			if (listener != null) {
				listener.onRootStateChanged(getRootState());
			}
		}
	}

	/**
	 * Remove a rooting state listener
	 */
	public void removeRootStateListener(RootStatusListener listener) {
		boolean removed;
		synchronized (lock) {
			removed = rootStateListeners.remove(listener);
		}
		if (removed) {
			unregisterRootStateReceiver();
		}
	}

	/**
	 * Get root checking state
	 */
	public int getRootCheckState() {
		synchronized (rootCheckState) {
			return rootCheckState;
		}
	}

	/**
	 * Get auto root state
	 */
	public int getBroadcastState() {
		synchronized (broadcastState) {
			return broadcastState;
		}
	}
}
