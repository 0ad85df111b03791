/*
 * Application that publishes itself statically in onCreate and creates one analytics Tracker on
 * first request.
 */
package com.ralsadex.mvp;

import android.app.Application;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;

import com.google.android.gms.analytics.Tracker;

/**
 * The application of the mvp framework: keeps the instance and the analytics tracker.
 */
public class SuperApplication extends SpaceApplication {
    protected static SuperApplication sInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        // Set before super.onCreate so code run from the parent's onCreate can already reach
        // getApplication.
        sInstance = this;
        super.onCreate();
    }

    public static Application getApplication() {
        return sInstance;
    }

    /**
     * Synchronized so that concurrent first calls still create a single tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
