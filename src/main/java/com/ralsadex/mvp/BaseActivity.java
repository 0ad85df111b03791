/*
 * Base screen that returns itself as an Activity and hands out the analytics tracker; getTracker
 * casts the application, so the app must run as a SuperApplication.
 */
package com.ralsadex.mvp;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    public Activity getActivity() {
        return this;
    }

    public Tracker getTracker() {
        return ((SuperApplication) getApplication()).getDefaultTracker();
    }
}
