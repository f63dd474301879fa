/*
 * Declares form-encoded POST endpoints that each send one field named data holding a
 * caller-prepared string, returning CommonModel through a Call.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.model.CommonModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * >上传统计数据
 */

public interface DataStatisticService {

    String URL_TAB_DATA = "tab/data";

    @FormUrlEncoded
    @POST(URL_TAB_DATA)
    Call<CommonModel> postTabData(@Field("data") String data);


    /**
     * >上传文章点击量
     */

    String URL_ARTICLE_DATA="article/data";
    @FormUrlEncoded
    @POST(URL_ARTICLE_DATA)
    Call<CommonModel> postArticleData(@Field("data") String data);

    String URL_SHARE_DATA="share/data";
    @FormUrlEncoded
    @POST(URL_SHARE_DATA)
    Call<CommonModel> postShareData(@Field("data") String data);

    String URL_REGIONAL_DATA="regional/data";
    @FormUrlEncoded
    @POST(URL_REGIONAL_DATA)
    Call<CommonModel> postRegionalData(@Field("data") String data);


}
