/*
 * Supplies an IAttentionView with two lists: the users being followed and a page of news.
 * getAttentionList sends a plain Retrofit Call whose body is raw JSON text, parses its content
 * array entry by entry with Gson into AttentionModel objects, and reports to the view. getNewsList
 * instead uses addSubscription with a typed callback, like the other presenters.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.view.IAttentionView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户关注的列表
 */
public class AttentionPresenter extends BasePresenter<IAttentionView> {
    public AttentionPresenter(IAttentionView mvpView) {
        super(mvpView);
    }

    public void getSearchTopNews(String keyword, int page) {
    }
    public void getAttentionList() {//关注拿到关注的人的列表

        // The user service returns the body as an unparsed String, so the JSON is read by hand
        // below.
        Call<String> data = AppClient.getInstance().getUserService().getAttentionPush();
        // enqueue runs the request in the background; exactly one of onResponse or onFailure
        // follows.
        data.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {


                // Retrofit leaves body() null for unsuccessful HTTP responses, so error status
                // codes end up here as errors.
                if (response == null || response.body() == null) {
                    mvpView.onGetAttentionError();
                } else {

                    List<AttentionModel> datas = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        // isNull is true both for a missing key and an explicit JSON null; either
                        // way datas stays empty and the view still gets onGetAttentionSuccess with
                        // an empty list.
                        if (!jsonObject.isNull("content")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("content");

                            int length = jsonArray.length();

                            if (length > 0) {
                                Gson gson = new Gson();

                                for (int i = 0; i < length; i++) {
                                    // Each element is turned back into JSON text and decoded on
                                    // its own, so element i of content becomes element i of datas;
                                    // an element that does not fit AttentionModel throws and is
                                    // caught below.
                                    AttentionModel attentionModel = gson.fromJson(jsonArray.get(i).toString(), AttentionModel.class);
                                    datas.add(attentionModel);
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Malformed JSON, or a content value that is not an array, lands here.
                        mvpView.onGetAttentionError();

                        e.printStackTrace();
                    }
                    mvpView.onGetAttentionSuccess(datas);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors and failures to build or read the response arrive here.
                mvpView.onGetAttentionError();
            }
        });

    }

    /**
     * Sends catid, mode, refresh and page to getTopNews and gives the resulting list to the view
     * unchanged.
     */
    public void getNewsList(String catid, int mode, int refresh, int page) {
        //刷新新闻列表
        addSubscription(AppClient.getInstance().getApiService().getTopNews(catid, mode, refresh, page), new SubscriberCallBack<List<ModelNew>>() {
            @Override
            protected void onSuccess(List<ModelNew> response) {
                Logger.i("＝＝＝＝NewsListPresenter＝＝＝＝", response.toString());
                mvpView.onGetNewsListSuccess(response);
            }


            @Override
            protected void onError() {
                mvpView.onGetNewsListError();
            }
        });
    }


}
