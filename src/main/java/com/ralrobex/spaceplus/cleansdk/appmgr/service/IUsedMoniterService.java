package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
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

    /**
     * Service side of IUsedMoniterService: subclasses implement the methods and onTransact dispatches
     * incoming codes to them.
     */
    abstract class Stub
            extends Binder
            implements IUsedMoniterService {
        private static final String DESCRIPTOR = "com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService";
        static final int TRANSACTION_basicTypes = 1;
        static final int TRANSACTION_getEldestRecordDaysToNow = 2;
        static final int TRANSACTION_getLastAppOpenTime = 4;
        static final int TRANSACTION_getReFreqList = 3;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it in the same
            // process.
            attachInterface(this, "com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
        }

        /**
         * Returns null for a null binder. In the same process it returns the local object and skips
         * parceling; otherwise it wraps the binder in a proxy.
         */
        public static IUsedMoniterService asInterface(IBinder paramIBinder) {
            IUsedMoniterService localObject = null;
            if (paramIBinder == null) {
            } else {
                IInterface localIInterface = paramIBinder.queryLocalInterface("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
                if ((localIInterface != null) && ((localIInterface instanceof IUsedMoniterService))) {
                    localObject = (IUsedMoniterService) localIInterface;
                } else {
                    localObject = new Proxy(paramIBinder);
                }
            }
            return localObject;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
                throws RemoteException {
            boolean bool;
            switch (paramInt1) {
                // Answers with the descriptor only and checks no token.
                case 1598968902:
                    paramParcel2.writeString("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
                    bool = true;
                    break;
                case 1:
                    // Reads arguments in the exact order the proxy writes them.
                    paramParcel1.enforceInterface("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
                    basicTypes(paramParcel1.readInt(), paramParcel1.readLong(), paramParcel1.readInt() != 0, paramParcel1.readFloat(), paramParcel1.readDouble(), paramParcel1.readString());
                    paramParcel2.writeNoException();
                    bool = true;
                    break;
                case 2:
                    paramParcel1.enforceInterface("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
                    int saveDays = getEldestRecordDaysToNow();
                    // writeNoException comes before any result, matching the proxy's readException
                    // before it reads.
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(saveDays);
                    bool = true;
                    break;
                case 3:
                    paramParcel1.enforceInterface("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
                    // The implementation fills a fresh list, which is then sent as a typed list to the
                    // proxy's readTypedList.
                    ArrayList localArrayList2 = new ArrayList();
                    getReFreqList(localArrayList2);
                    paramParcel2.writeNoException();
                    paramParcel2.writeTypedList(localArrayList2);
                    bool = true;
                    break;
                case 4:
                    paramParcel1.enforceInterface("com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService");
                    ArrayList localArrayList = new ArrayList();
                    getLastAppOpenTime(localArrayList);
                    paramParcel2.writeNoException();
                    paramParcel2.writeTypedList(localArrayList);
                    bool = true;
                    break;
                default:
                    // Unknown codes go to Binder's default handling.
                    bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                    break;
            }
            return bool;
        }

        /**
         * Client side of IUsedMoniterService: each call marshals arguments, calls transact with the
         * method's code and unpacks the reply.
         */
        static class Proxy
                implements IUsedMoniterService {
            private IBinder mRemote;

            Proxy(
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
    }
}
