/*
 * Uploads one ReportEvent: sendEvent builds a Retrofit client on the base URL that BaseModule
 * supplies, creates DataReportApi from it and posts the event to the track endpoint. Instances
 * come only from newInstance, as the constructor is private.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.mgmt;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.base.bean.BaseBean;
import com.ralrobex.spaceplus.cleansdk.base.module.BaseModule;
import com.ralrobex.spaceplus.cleansdk.base.exception.TaskException;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.ReportEvent;

import java.io.IOException;

import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Response;

import com.ralsadex.mig.commonframework.net.HttpClientBuilder;

public class EventReporter extends BaseModule {
	private static final String TAG = EventReporter.class.getSimpleName();
	
	private EventReporter() {
	}
	
	public static EventReporter newInstance() {
		return new EventReporter();
	}
	
	public void sendEvent(final ReportEvent event) throws IOException, TaskException {
		HttpClientBuilder builder = new HttpClientBuilder(SpaceApplication.getInstance(), getBaseUrl());
		// BODY level logs the headers and full bodies of each request and reply.
		builder.setLogging(true, HttpLoggingInterceptor.Level.BODY);
		DataReportApi api = builder.build().create(DataReportApi.class);
		Call<BaseBean> call = api.submitEvent(event);
		// execute blocks the calling thread until the reply arrives, so it must not run on the
		// main thread; network failures surface as IOException.
		Response<BaseBean> resp = call.execute();
		if (resp.isSuccessful()) {

		}
	}
}
