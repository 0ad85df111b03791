package com.ralrobex.spaceplus.cleansdk.base.strategy;

import com.ralrobex.spaceplus.cleansdk.util.BackgroundThread;
import com.ralsadex.framework.log.NLog;

/**
 * The SDK's long-lived background work: start brings up its background thread.
 */
public class SecularService {
    public static void start(int flag) {
        BackgroundThread.getHandler();
        NLog.d("SecularService", "started, flag %d", flag);
    }
}
