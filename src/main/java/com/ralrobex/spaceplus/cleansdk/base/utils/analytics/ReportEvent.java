package com.ralrobex.spaceplus.cleansdk.base.utils.analytics;

import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.bean.DeviceInfo;

/** One analytics event as it is uploaded: its name, value and time, with the device's info. */
public class ReportEvent {
    public String event;
    public String value;
    public long time;
    public DeviceInfo device;
}
