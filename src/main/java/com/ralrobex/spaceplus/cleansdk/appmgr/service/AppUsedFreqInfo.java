/*
 * Carries one app's usage record (package name, last open time in milliseconds, open count)
 * between processes as a Parcel. The Parcel constructor and writeToParcel must keep the same field
 * order. equals and hashCode both use all three fields, so two records match only when all three
 * agree.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.spaceplus.cleansdk.util.hash.HashBuilder;

/**
 * How an app was used: its package, when it was last opened and how often, passed over Binder.
 */
public class AppUsedFreqInfo implements Parcelable {
    public String pkgName;
    public long lastOpenTime;
    public int openCount;

    public AppUsedFreqInfo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected AppUsedFreqInfo(Parcel in) {
        // Any new or reordered field must change here and in writeToParcel at the same position,
        // or each later read takes the bytes of another type.
        pkgName = in.readString();
        lastOpenTime = in.readLong();
        openCount = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances on the receiving
     * side.
     */
    public static final Creator<AppUsedFreqInfo> CREATOR = new AppUsedFreqInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeLong(lastOpenTime);
        dest.writeInt(openCount);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppUsedFreqInfo)) {
            return false;
        }
        AppUsedFreqInfo other = (AppUsedFreqInfo) obj;
        // A null pkgName equals only another null. hashCode appends the same three fields, which
        // keeps equal records in the same hash bucket.
        return lastOpenTime == other.lastOpenTime && openCount == other.openCount
                && (pkgName == null ? other.pkgName == null : pkgName.equals(other.pkgName));
    }

    @Override
    public int hashCode() {
        return new HashBuilder().append(pkgName).append(lastOpenTime).append(openCount).hashCode();
    }

    @Override
    public String toString() {
        return "pkgName:" + pkgName + ",lastOpenTime:" + lastOpenTime + ",openCount:" + openCount;
    }
}
