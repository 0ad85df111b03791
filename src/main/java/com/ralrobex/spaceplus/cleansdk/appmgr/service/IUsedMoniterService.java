package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface for the usage monitor. List results are returned by filling dst rather than as
 * return values.
 */
public interface IUsedMoniterService extends IInterface {

    void getReFreqList(List<AppUsedInfoRecord> dst)
            throws RemoteException;

    public void getLastAppOpenTime(List<AppUsedFreqInfo> dst)
            throws RemoteException;

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
                    double aDouble, String aString) throws RemoteException;

    /**
     * Result travels as a single int in the reply.
     */
    int getEldestRecordDaysToNow() throws RemoteException;

}
