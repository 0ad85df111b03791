/*
 * Defines a binder interface for querying app-usage data across processes, with a Stub that a
 * service subclasses to receive calls and a Proxy that clients use to send them. A client passes
 * the IBinder it receives to asInterface. Each Proxy method writes the interface token and its
 * arguments into a Parcel, calls transact with a code, then reads the reply. On the service side,
 * onTransact matches the code, checks the token, calls the subclass's implementation and writes
 * the results. Both sides must agree on the descriptor, the transaction codes and the order of
 * every field.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IUsedMoniterService extends IInterface {

    /**
     * dst is an out parameter supplied by the caller; the proxy writes the remote records into it.
     */
    void getReFreqList(List<AppUsedInfoRecord> dst)
            throws RemoteException;

    public void getLastAppOpenTime(List<AppUsedFreqInfo> dst)
            throws RemoteException;

    /**
     * The boolean travels as an int, 1 for true and 0 for false, and the call returns nothing.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
                    double aDouble, String aString) throws RemoteException;

    int getEldestRecordDaysToNow() throws RemoteException;

    abstract class Stub
            extends Binder
            implements IUsedMoniterService {
        /**
         * This token is written at the start of every request and checked by enforceInterface. It
         * also lets queryLocalInterface find a Stub that lives in the same process.
         */
        private static final String DESCRIPTOR = "com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService";
        /**
         * The codes start at 1, the lowest value binder allows for user calls. getLastAppOpenTime
         * is 4 and getReFreqList is 3, so each code is paired by name, not by declaration order.
         */
        static final int TRANSACTION_basicTypes = 1;
        static final int TRANSACTION_getEldestRecordDaysToNow = 2;
        static final int TRANSACTION_getLastAppOpenTime = 4;
        static final int TRANSACTION_getReFreqList = 3;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on its binder
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the Stub itself when the binder lives in this
         * process, so no parceling happens, and otherwise a Proxy that marshals each call through
         * transact.
         */
        public static IUsedMoniterService asInterface(IBinder binder) {
            IUsedMoniterService service = null;
            if (binder == null) {
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if ((local != null) && ((local instanceof IUsedMoniterService))) {
                    service = (IUsedMoniterService) local;
                } else {
                    service = new Proxy(binder);
                }
            }
            return service;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean handled;
            switch (code) {
                // Answers the framework's descriptor query without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    handled = true;
                    break;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in exactly the order the proxy wrote them, and any
                    // nonzero int becomes true.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    handled = true;
                    break;
                case TRANSACTION_getEldestRecordDaysToNow:
                    data.enforceInterface(DESCRIPTOR);
                    int saveDays = getEldestRecordDaysToNow();
                    reply.writeNoException();
                    reply.writeInt(saveDays);
                    handled = true;
                    break;
                case TRANSACTION_getReFreqList:
                    data.enforceInterface(DESCRIPTOR);
                    // The implementation fills a fresh list, which is then written as a typed
                    // list, each element through its own writeToParcel.
                    ArrayList records = new ArrayList();
                    getReFreqList(records);
                    reply.writeNoException();
                    reply.writeTypedList(records);
                    handled = true;
                    break;
                case TRANSACTION_getLastAppOpenTime:
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList freqInfos = new ArrayList();
                    getLastAppOpenTime(freqInfos);
                    reply.writeNoException();
                    reply.writeTypedList(freqInfos);
                    handled = true;
                    break;
                default:
                    // Unknown codes fall back to Binder's own handling.
                    handled = super.onTransact(code, data, reply, flags);
                    break;
            }
            return handled;
        }

        static class Proxy
                implements IUsedMoniterService {
            /**
             * The remote service's binder; every proxy call goes through its transact.
             */
            private IBinder mRemote;

            Proxy(
                    IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(anInt);
                    data.writeLong(aLong);
                    data.writeInt(aBoolean ? 1 : 0);
                    data.writeFloat(aFloat);
                    data.writeDouble(aDouble);
                    data.writeString(aString);
                    // Flag 0 makes the call wait for the reply.
                    mRemote.transact(TRANSACTION_basicTypes, data, reply, 0);
                    // Rethrows an exception the remote side reported. On success the stub wrote
                    // writeNoException, and this read consumes that header before any result.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned here in finally, even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void getLastAppOpenTime(List<AppUsedFreqInfo> dst)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Codes and write order must stay in step with the stub.
                    mRemote.transact(TRANSACTION_getLastAppOpenTime, data, reply, 0);
                    reply.readException();
                    // readTypedList replaces the contents of dst with the reply's elements, each
                    // built by the CREATOR.
                    reply.readTypedList(dst, AppUsedFreqInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void getReFreqList(List<AppUsedInfoRecord> dst)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getReFreqList, data, reply, 0);
                    reply.readException();
                    reply.readTypedList(dst, AppUsedInfoRecord.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getEldestRecordDaysToNow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getEldestRecordDaysToNow, data, reply, 0);
                    reply.readException();
                    // The result int follows the exception header, matching the stub's
                    // writeNoException and then writeInt.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
