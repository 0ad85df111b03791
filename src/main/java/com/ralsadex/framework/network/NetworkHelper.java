/*
 * Singleton that tracks whether a network is connected. registerNetworkSensor installs one
 * receiver for connectivity broadcasts on the application context and refreshes the flag on each
 * broadcast. The flag is volatile so other threads see the receiver's writes.
 */
package com.ralsadex.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps track of the network connection: a receiver of connectivity changes, registered once.
 */
public class NetworkHelper {
    private static final NetworkHelper helper = new NetworkHelper();
    private volatile boolean connected;
    private BroadcastReceiver sensor;

    public static NetworkHelper sharedHelper() {
        return helper;
    }

    /**
     * Synchronized and guarded by sensor, so repeated calls register only once; the application
     * context keeps the receiver off any short-lived activity.
     */
    public synchronized void registerNetworkSensor(Context context) {
        if (sensor != null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        sensor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                update(appContext);
            }
        };
        appContext.registerReceiver(sensor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reads the state at once so the flag is right before the first broadcast arrives.
        update(appContext);
    }


    private void update(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No manager or no active network counts as disconnected.
        connected = info != null && info.isConnected();
    }
}
