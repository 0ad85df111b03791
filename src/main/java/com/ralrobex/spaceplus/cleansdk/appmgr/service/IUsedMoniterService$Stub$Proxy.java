package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of IUsedMoniterService: each call marshals arguments, calls transact with the
 * method's code and unpacks the reply.
 */
class IUsedMoniterService$Stub$Proxy
        implements IUsedMoniterService {
    private IBinder mRemote;

    IUsedMoniterService$Stub$Proxy(
            IBinder paramIBinder) {
        mRemote = paramIBinder;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    public void basicTypes(int paramInt, long paramLong, boolean paramBoolean, float paramFloat, double paramDouble, String paramString)
            throws RemoteException {
        // Both parcels come from the pool and are recycled in finally, also when transact or
        // readException throws.
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            // The token lets the stub's enforceInterface reject parcels meant for another
            // interface.
            localParcel1.writeInterfaceToken("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
            localParcel1.writeInt(paramInt);
            localParcel1.writeLong(paramLong);
            // Boolean sent as an int; the stub reads it back as readInt() != 0.
            localParcel1.writeInt(paramBoolean ? 1 : 0);
            localParcel1.writeFloat(paramFloat);
            localParcel1.writeDouble(paramDouble);
            localParcel1.writeString(paramString);
            // Code 1 matches TRANSACTION_basicTypes. Flag 0 makes the call wait for the reply.
            mRemote.transact(1, localParcel1, localParcel2, 0);
            // Rethrows an exception raised on the remote side before any reply data is read.
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService";
    }

    public void getLastAppOpenTime(List<AppUsedFreqInfo> dst)
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
            // Code 4 matches TRANSACTION_getLastAppOpenTime; codes and write order must stay in
            // step with the stub.
            mRemote.transact(4, localParcel1, localParcel2, 0);
            localParcel2.readException();
            // dst ends up holding exactly the reply's entries, built with AppUsedFreqInfo.CREATOR.
            localParcel2.readTypedList(dst, AppUsedFreqInfo.CREATOR);
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    public void getReFreqList(List<AppUsedInfoRecord> dst)
            throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
            // Code 3 matches TRANSACTION_getReFreqList.
            mRemote.transact(3, localParcel1, localParcel2, 0);
            localParcel2.readException();
            localParcel2.readTypedList(dst, AppUsedInfoRecord.CREATOR);
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    @Override
    public int getEldestRecordDaysToNow() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
            // Code 2 matches TRANSACTION_getEldestRecordDaysToNow.
            mRemote.transact(2, localParcel1, localParcel2, 0);
            localParcel2.readException();
            return localParcel2.readInt();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

}
