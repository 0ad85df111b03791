/*
 * For each process, reads the default input method setting and resolves the current home activity,
 * then adds at most one DefNotClean extra when any of the process's packages owns either of them.
 * Advice and priority stay unchanged, so this tag is a separate mark for later steps to read.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessExtra;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessInfo;

/** The home screen and the keyboard in use are tagged "DefNotClean". */
public class ExtraProcessFilter implements ProcessFilter {
    private final Context context;

    public ExtraProcessFilter(Context context) {
        this.context = context;
    }

    @Override
    public void filter(ProcessInfo info) {
        // Both lookups run on every call, so a change of keyboard or launcher is seen by the next
        // process filtered.
        String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        for (String pkg : info.pkgList) {
            // The setting holds a component string such as com.example.ime/.Service; matching the
            // package plus a slash keeps com.example from matching it.
            boolean isIme = ime != null && ime.startsWith(pkg + "/");
            boolean isHome = home != null && home.activityInfo != null && pkg.equals(home.activityInfo.packageName);
            if (isIme || isHome) {
                ProcessExtra extra = new ProcessExtra();
                extra.type = "DefNotClean";
                info.extras.add(extra);
                return;
            }
        }
    }
}
