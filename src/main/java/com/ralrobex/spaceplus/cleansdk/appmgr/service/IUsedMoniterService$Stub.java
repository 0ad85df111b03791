package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Service side of IUsedMoniterService: subclasses implement the methods and onTransact dispatches
 * incoming codes to them.
 */
public abstract class IUsedMoniterService$Stub
        extends Binder
        implements IUsedMoniterService {
    private static final String DESCRIPTOR = "com.ralrobex.spaceplus.cleansdk.appmgr.service.IUsedMoniterService";
    static final int TRANSACTION_basicTypes = 1;
    static final int TRANSACTION_getEldestRecordDaysToNow = 2;
    static final int TRANSACTION_getLastAppOpenTime = 4;
    static final int TRANSACTION_getReFreqList = 3;

    public IUsedMoniterService$Stub() {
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
                localObject = new IUsedMoniterService$Stub$Proxy(paramIBinder);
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

}
