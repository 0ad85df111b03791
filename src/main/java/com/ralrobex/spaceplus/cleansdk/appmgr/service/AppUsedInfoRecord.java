/*
 * Holds one day's app-usage frequency record with its date and creation timestamp. It is
 * Parcelable, so the service proxy can read lists of these records from a binder reply through
 * CREATOR.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.spaceplus.cleansdk.util.hash.HashBuilder;

public class AppUsedInfoRecord implements Parcelable {
    public AppUsedFreqInfo freqInfo; // 该日应用使用频率
    public String recordDate;   // 记录的日期
    public long timestamp;  // 记录产生的时间

    public AppUsedInfoRecord() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: frequency info, then date, then
     * timestamp. Changing the order on one side alone corrupts every field after it.
     */
    protected AppUsedInfoRecord(Parcel in) {
        freqInfo = in.readParcelable(AppUsedFreqInfo.class
                .getClassLoader());
        recordDate = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppUsedInfoRecord) {
            AppUsedInfoRecord other = (AppUsedInfoRecord) obj;
            // Equality compares only the date and the frequency info, ignoring timestamp, so two
            // records of the same day made at different times are equal. hashCode uses the same
            // two fields, which keeps the two methods consistent; both fields must be non-null.
            return recordDate.equals(other.recordDate) && freqInfo.equals(((AppUsedInfoRecord) obj).freqInfo);
        }

        return super.equals(obj);
    }

    public static final Creator<AppUsedInfoRecord> CREATOR = new AppUsedInfoRecordCreator();

    @Override
    public int hashCode() {
        return new HashBuilder().append(recordDate).append(freqInfo).hashCode();
    }

    @Override
    public String toString() {
        return "recordDate:"+recordDate.toString()+","+freqInfo.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(freqInfo, flags);
        dest.writeString(recordDate);
        dest.writeLong(timestamp);
    }
}
