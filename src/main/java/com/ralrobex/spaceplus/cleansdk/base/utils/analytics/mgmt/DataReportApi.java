package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.mgmt;

import com.ralrobex.spaceplus.cleansdk.base.bean.BaseBean;
import com.ralrobex.spaceplus.cleansdk.base.utils.analytics.ReportEvent;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 数据统计API
 */
public interface DataReportApi {
    // 上传数据
    @POST("track")
    Call<BaseBean> submitEvent(@Body ReportEvent fittingInfo);
}
