/*
 * Declares the form-encoded POST that MyIntentService uses for its periodic stay-time reports,
 * sending the encoded payload in a single data field.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.model.CallBackReportDataModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * >数据统计
 *
 */

public interface ReportDataService {
    String URL_REPORTDATA_APP = "user/app-count";

    @FormUrlEncoded
    @POST(URL_REPORTDATA_APP)
    Call<CallBackReportDataModel> reportDataForApp(@Field("data") String data);
}
