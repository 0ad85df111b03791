/*
 * Package data removal observer whose onRemoveCompleted does nothing, so neither the package name
 * nor the success flag is read.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

class CleanObserver extends IPackageDataObserver.Stub {
    final CacheLogTag outer;

    CleanObserver(CacheLogTag outer) {
        this.outer = outer;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
    }
}
