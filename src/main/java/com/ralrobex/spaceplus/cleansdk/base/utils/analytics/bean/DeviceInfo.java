/*
 * Captures a snapshot of the device and install for analytics: the constructor fills every field
 * once, when the object is built, from the application context and a set of device, network,
 * memory, channel and root helpers. Every field is a String, so numeric readings such as network
 * type, memory total and CPU count are turned into text with String.valueOf. All the fields carry
 * Gson's @Expose, so a Gson instance set to serialize only exposed fields writes every one of
 * them. Nothing is refreshed afterwards; a new object is needed to see changed values.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.bean;

import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.utils.ChannelUtil;
import com.ralrobex.spaceplus.cleansdk.base.utils.root.RootChecker;
import com.ralrobex.spaceplus.cleansdk.boost.memory.MemoryUtils;
import com.ralrobex.spaceplus.cleansdk.util.DeviceUtil;
import com.ralrobex.spaceplus.cleansdk.util.NetworkUtil;
import com.ralrobex.spaceplus.cleansdk.util.AppUtil;
import com.google.gson.annotations.Expose;

public class DeviceInfo {
	/**
	 * IMEI
	 */
	@Expose
	public String imei;

	@Expose
	public String androidId;
	/**
	 * channel name
	 */
	@Expose
	public String channel;

	/**
	 * Phone Model
	 */
	@Expose
	public String model;
	/**
	 * Os Version
	 */
	@Expose
	public String osVersion;

	/**
	 * Screen Size
	 */
	@Expose
	public String screenSize;

	/**
	 * Network Type
	 */
	@Expose
	public String networkType;

	/**
	 * Device memory
	 */
	@Expose
	public String memoryInfo;

	/**
	 * CPU cores
	 */
	@Expose
	public String cpuCount;

	/**
	 * Phone settings the language
	 */
	@Expose
	public String language;

	/**
	 * Device Root Information
	 */
	@Expose
	public String rootState;

	/**
	 * Device Country Information
	 */
	@Expose
	public String countryCode;
	
	/**
	 * Display Density information
	 */
	@Expose
	public String displayDensity;
	
	/**
	 * SDK version
	 */
	@Expose
	public String sdkVersion;
	
	public DeviceInfo() {
		// One context read shared by most helpers below; countryCode fetches the same static
		// context again.
		Context context = SpaceApplication.getContext();
		imei = DeviceUtil.getImei(context);
		androidId = DeviceUtil.getAndroidId(context);
		channel = ChannelUtil.getChannel();
		model = DeviceUtil.getModel();
		osVersion = DeviceUtil.getOsVersion();
		screenSize = NetworkUtil.getScreenSize(context);
		networkType = String.valueOf(AppUtil.getNetworkType(context));
		memoryInfo = String.valueOf(MemoryUtils.getCachedTotal());
		cpuCount = String.valueOf(DeviceUtil.getCpuCount());
		language = DeviceUtil.getLanguage();
		rootState = RootChecker.getInstance().getRootState();
		countryCode = DeviceUtil.getCountryCode(SpaceApplication.getContext());
		displayDensity = NetworkUtil.getDisplayDensity(context);
		sdkVersion = DeviceUtil.getSdkVersion();
	}

}
