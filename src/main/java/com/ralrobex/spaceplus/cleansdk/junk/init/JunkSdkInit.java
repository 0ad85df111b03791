package com.ralrobex.spaceplus.cleansdk.junk.init;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.base.db.DatabaseHelper;
import com.ralrobex.spaceplus.cleansdk.base.utils.db.DbState;
import com.ralrobex.spaceplus.cleansdk.base.utils.monitor.MonitorManager;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import space.meter.DataNode;
import space.meter.PausableTimer;
import space.meter.TransferController;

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

    /**
     * A new folder query, answered from the shipped rule tables.
     */
    public static TransferController createCloudQuery(boolean background) {
        return new LocalTransferController(BaseApplication.getContext());
    }
}
