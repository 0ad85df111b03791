package com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessInfo;

/** A process that runs a service gets priority 1, a cached one stays at 0. */
public class NiceProcessFilter implements ProcessFilter {
    public NiceProcessFilter(Context context) {
    }

    @Override
    public void filter(ProcessInfo info) {
        if (info.importance <= RunningAppProcessInfo.IMPORTANCE_SERVICE) {
            info.priority = Math.max(info.priority, 1);
        }
    }
}
