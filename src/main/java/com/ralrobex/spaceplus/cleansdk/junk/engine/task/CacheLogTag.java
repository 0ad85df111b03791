package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

/**
 * The log tag of the app-cache scan and clean.
 */
public class CacheLogTag {
    public static final String TAG = "CacheLogTag";
}
