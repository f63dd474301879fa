/*
 * Buffers analytics records in four static lists (tab, regional, article, share) and uploads them
 * in batches. reportAllData turns each non-empty list into a JSON string with Gson and posts it to
 * its own endpoint through AppClient's statistics service. Once a response arrives, it removes the
 * records it sent. A failed request leaves the list untouched, so those records go out again with
 * the next call. reportVideoPlayValue sends a single play report for one content id.
 */
package com.gallenia.topnews.utils;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.SimpleModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportDataUtil {

    /**
     * Pending tab records, kept until a response to their upload arrives; the other three lists
     * follow the same rule for their own endpoints.
     */
    public static ArrayList<Map<String, Object>> tabDataArray = new ArrayList<>();
    public static ArrayList<Map<String, Object>> regionalDataArray = new ArrayList<>();
    public static ArrayList<Map<String, Object>> articleDataArray = new ArrayList<>();
    public static ArrayList<Map<String, Object>> shareDataArray = new ArrayList<>();


    public static void reportAllData() {
        if (tabDataArray != null && tabDataArray.size() > 0) {
            Gson gson = new Gson();
            String list = gson.toJson(tabDataArray);
            // The count is taken when the JSON is built, so the response handler knows how many
            // leading records that upload covered.
            final int sentCount = tabDataArray.size();
            Call<CommonModel> call = AppClient.getInstance().getDataStatisticService().postTabData(list); //提交序列化的Map对象
            call.enqueue(new Callback<CommonModel>() {
                // Retrofit calls onResponse for any HTTP reply, including error codes, so the
                // records are cleared whenever the server answers at all; only failed requests
                // reach onFailure.
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    // Removes only the records that were in the JSON above; records added
                    // afterwards stay for the next call.
                    tabDataArray.subList(0, Math.min(sentCount, tabDataArray.size())).clear();
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                }
            });
        }

        if (regionalDataArray != null && regionalDataArray.size() > 0) {
            Gson gson = new Gson();
            String list = gson.toJson(regionalDataArray);
            final int sentCount = regionalDataArray.size();
            Call<CommonModel> call = AppClient.getInstance().getDataStatisticService().postRegionalData(list); //提交序列化的Map对象
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    // Example: with 5 records sent and 2 added during the request, the size is 7,
                    // and clearing subList(0, 5) keeps the 2 new ones. Math.min caps the range if
                    // the list has meanwhile shrunk below the sent count.
                    regionalDataArray.subList(0, Math.min(sentCount, regionalDataArray.size())).clear();
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                }
            });
        }

        if (articleDataArray != null && articleDataArray.size() > 0) {
            Gson gson = new Gson();
            String list = gson.toJson(articleDataArray);
            final int sentCount = articleDataArray.size();
            Call<CommonModel> call = AppClient.getInstance().getDataStatisticService().postArticleData(list); //提交序列化的Map对象
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    articleDataArray.subList(0, Math.min(sentCount, articleDataArray.size())).clear();
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                }
            });
        }

        // Same steps as above; only this request prints the stack trace of a failure.
        if (shareDataArray != null && shareDataArray.size() > 0) {
            Gson gson = new Gson();
            String list = gson.toJson(shareDataArray);
            final int sentCount = shareDataArray.size();
            Call<CommonModel> call = AppClient.getInstance().getDataStatisticService().postShareData(list); //提交序列化的Map对象
            call.enqueue(new Callback<CommonModel>() {
                @Override
                public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                    shareDataArray.subList(0, Math.min(sentCount, shareDataArray.size())).clear();
                }

                @Override
                public void onFailure(Call<CommonModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }

    }


    /**
     * 视频阅读量日志
     */
    public static void reportVideoPlayValue(String content_id) {

        // Sends the play report asynchronously; neither the response nor a failure changes any
        // state here, so a lost report is not sent again.
        Call<SimpleModel> call = AppClient.getInstance().getUserService().reportVideoPlay(content_id);
        call.enqueue(new Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if (response != null && (response.body() == null)) {

                }
            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {

            }
        });
    }


}
