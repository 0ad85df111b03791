/*
 * Rebuilds AppUsedFreqInfo objects from a Parcel for Android's Parcelable mechanism. The two
 * interface methods delegate to typed helpers, which call the Parcel constructor or allocate an
 * empty array of the requested size.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.service;

import android.os.Parcel;
import android.os.Parcelable;

final class AppUsedFreqInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newInfoArray(size);
	}
	public AppUsedFreqInfo readInfo(Parcel source) {
		return new AppUsedFreqInfo(source);
	}

	public AppUsedFreqInfo[] newInfoArray(int size) {
		return new AppUsedFreqInfo[size];
	}
}
