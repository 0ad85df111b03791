/*
 * Rebuilds AppUsedInfoRecord objects from a Parcel. It backs the record's CREATOR field, which the
 * service proxy passes to readTypedList to turn a reply into a list of records.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUsedInfoRecordCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readRecord(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRecordArray(size);
    }
    public AppUsedInfoRecord readRecord(Parcel source) {
        return new AppUsedInfoRecord(source);
    }

    public AppUsedInfoRecord[] newRecordArray(int size) {
        return new AppUsedInfoRecord[size];
    }
}
