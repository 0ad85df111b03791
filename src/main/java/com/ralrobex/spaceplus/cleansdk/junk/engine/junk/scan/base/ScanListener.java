/*
 * Scan callback that takes a context, a progress value and a scan target.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk.scan.base;

import android.content.Context;

/**
 * 扫描回调
 */
public interface ScanListener {

    void onScan(Context context, int progress,  ScanTarget target);
}
