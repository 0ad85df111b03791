package com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessInfo;

/** A process the user can see or notice (visible, perceptible) is kept unchecked. */
public class AliveProcessFilter implements ProcessFilter {
    public AliveProcessFilter(Context context) {
    }

    @Override
    public void filter(ProcessInfo info) {
        if (info.advice == 0 && info.importance <= RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
            info.advice = 1;
        }
    }
}
