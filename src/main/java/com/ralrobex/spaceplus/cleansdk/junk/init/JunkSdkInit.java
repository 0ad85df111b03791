package com.ralrobex.spaceplus.cleansdk.junk.init;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.DatabaseHelper;
import com.ralrobex.spaceplus.cleansdk.base.utils.db.DbState;
import com.ralrobex.spaceplus.cleansdk.base.utils.monitor.MonitorManager;

import space.meter.DataNode;
import space.meter.PausableTimer;

/**
 * The junk SDK's start-up: unpacks the rule databases shipped in the assets and starts the
 * monitor of system events.
 */
public class JunkSdkInit {
    public static void init(Context context) {
        DbState.setReady(DatabaseHelper.initDatabase(context));
        MonitorManager.getInstance().init(context);
    }

    /**
     * A new clock for the time budget of a scan.
     */
    public static DataNode getDataNode() {
        return new PausableTimer();
    }
}
