package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 服务连接器
 */
public class ServiceConnector {
    private ServiceConnection connection;
    private Context context;
    boolean bound;
    AtomicBoolean connecting;
    CompressProgressListener listener;

    /**
     * Clearing context makes repeated calls no-ops instead of unbinding twice.
     */
    public void unbind() {
        if(this.context != null) {
            this.context.unbindService(this.connection);
            this.context = null;
        }

    }
}
