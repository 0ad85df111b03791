package com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessInfo;

/**
 * System processes (below the first app uid) are ignored; the app in the foreground is kept
 * unchecked; every other process is advised for cleaning.
 */
public class BaseProcessFilter implements ProcessFilter {
    public BaseProcessFilter(Context context) {
    }

    @Override
    public void filter(ProcessInfo info) {
        if (info.uid < Process.FIRST_APPLICATION_UID) {
            info.advice = 2;
        } else if (info.importance <= RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            info.advice = 1;
        } else {
            info.advice = 0;
        }
    }
}
