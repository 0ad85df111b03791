package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker, which no registry here serves: a hit is only logged,
 * nothing is sent.
 */
public class Tracker {
    public void send(Map<String, String> params) {
        Log.d("Tracker", String.valueOf(params));
    }
}
