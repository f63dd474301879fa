/*
 * Declares one GET lookup that sends a company name and an application key as query parameters and
 * returns a QiXinModel Call.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.model.QiXinModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * >启信宝接口
 *
 */

public interface QiXinService {

    String GET_ID_BY_NAME = "enterprise/getIdByName";

    @GET(GET_ID_BY_NAME)
    Call<QiXinModel> getIDbyName(@Query("keyword") String name, @Query("appkey") String key);

}
