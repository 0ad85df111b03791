/*
 * Bound service that creates one compress engine in onCreate and returns it from every onBind. On
 * destroy it calls the engine's destory and then kills its own process.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;

public class PhotoCompressService extends Service{
    private PhotoCompressEngineImpl engine = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.engine;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        engine = new PhotoCompressEngineImpl();
    }

    @Override
    public boolean onUnbind(Intent i) {
        return super.onUnbind(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        engine.destory();

        // Ending the process also ends any compression still running in it.
        Process.killProcess(Process.myPid());
    }
}
