/*
 * Points BaseModule's base URL at an AnalyticsServerStandIn by writing it into shared preferences,
 * then sends one ReportEvent through EventReporter. It checks that exactly one JSON body arrived
 * with the event's name, value and time and with the device's Build.MODEL.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.mgmt;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrobex.spaceplus.cleansdk.base.module.BaseModule;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.ReportEvent;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.bean.DeviceInfo;

import host.analytics.AnalyticsServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    @Test
    public void anEventReachesTheServerWithItsFields() throws Exception {
        AnalyticsServerStandIn server = new AnalyticsServerStandIn();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the URL is stored before EventReporter is created.
            app.getSharedPreferences(BaseModule.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(BaseModule.KEY_BASE_URL, server.baseUrl()).commit();
            ReportEvent event = new ReportEvent();
            event.event = "junk_clean";
            event.value = "2048";
            event.time = 1234L;
            // A DeviceInfo made with no arguments; the body must then carry Build.MODEL as
            // device.model.
            event.device = new DeviceInfo();

            EventReporter.newInstance().sendEvent(event);

            // This is checked straight after sendEvent returns, so the delivery has to be finished
            // by then.
            assertEquals(1, server.events().size());
            JsonObject sent = JsonParser.parseString(server.events().get(0)).getAsJsonObject();
            assertEquals("junk_clean", sent.get("event").getAsString());
            assertEquals("2048", sent.get("value").getAsString());
            assertEquals(1234L, sent.get("time").getAsLong());
            assertEquals(Build.MODEL, sent.getAsJsonObject("device").get("model").getAsString());
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop();
        }
    }
}
