package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;

import java.io.File;
import java.util.List;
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

    public ServiceConnector() {
        connecting = new AtomicBoolean(false);
    }

    /**
     * Binds PhotoCompressService and, once it is connected, hands it the files: the listener hears
     * of the total size, then of each picture. Damaged results are kept in the app's cache. A call
     * while a bind is under way or bound does nothing.
     */
    public void bind(final Context context, final List<MediaFile> files, CompressProgressListener listener) {
        if (bound || !connecting.compareAndSet(false, true)) {
            return;
        }
        this.listener = listener;
        this.context = context;
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound = true;
                connecting.set(false);
                // A scan reports the space a picture may free; the run works on its real size.
                long total = 0;
                for (MediaFile file : files) {
                    file.setSize(new File(file.getPath()).length());
                    total += file.getSize();
                }
                if (ServiceConnector.this.listener != null) {
                    ServiceConnector.this.listener.onTotalSize(total);
                }
                ((PhotoCompressEngineImpl) service).compress(files,
                        new PhotoCompressManager(ServiceConnector.this, files.size()), 0L,
                        new File(context.getCacheDir(), "photo_compress_damaged").getPath());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bound = false;
            }
        };
        context.bindService(new Intent(context, PhotoCompressService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clearing context makes repeated calls no-ops instead of unbinding twice.
     */
    public void unbind() {
        if(this.context != null) {
            this.context.unbindService(this.connection);
            this.context = null;
            this.bound = false;
        }

    }
}
