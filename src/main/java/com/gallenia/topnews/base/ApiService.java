/*
 * Declares the Retrofit endpoints for news, video, comments, activities, business listings and the
 * college section, with each path kept as a string constant beside its method. Methods return
 * either an rx Observable or a Retrofit Call, which the caller enqueues or executes itself.
 * Observables wrapped in ResultResponse carry their payload in content.data, while those wrapped
 * in BaseResultResponse carry it directly in content, matching the two subscriber callbacks in
 * this package. Relative paths resolve against whatever base URL the Retrofit instance is built
 * with; this interface does not pick a host.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.model.CallBackBusinessIndexModel;
import com.gallenia.topnews.model.CallBackBusinessListModel;
import com.gallenia.topnews.model.CallBackCollegeIndexModel_v3;
import com.gallenia.topnews.model.CommentDetailModel;
import com.gallenia.topnews.model.CommentList;
import com.gallenia.topnews.model.LessionCommentModel;
import com.gallenia.topnews.model.LessionDetailModel;
import com.gallenia.topnews.model.ModelAct;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.model.ModelCollegeBanner;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.MyCommentModel;
import com.gallenia.topnews.model.MyServiceIndexModel;
import com.gallenia.topnews.model.NewCommentList;
import com.gallenia.topnews.model.News;
import com.gallenia.topnews.model.SearchResponseModel;
import com.gallenia.topnews.model.VideoModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    /**
     * 我的服务模块相关接口
     */
    String URL_MYSERVICE_INDEX = "business/index";

    /**
     * Uses the same path as URL_COLLEGE_INDEX_V3 below. This variant takes only a page and unwraps
     * through BaseResultResponse, while getCollegeIndexV3 returns its own model through a Call.
     */
    @GET(URL_MYSERVICE_INDEX)
    Observable<BaseResultResponse<MyServiceIndexModel>> getMyServiceIndexList(
            @Query("page") int page);

    /**
     * 启信宝接口地址
     */
    String QIXIN_SERVICE = "http://api.qixin.com/APIService/";

    /**
     * 新文章相关接口 推荐
     */
    String NEW_HOST = "https://and.api.app-host.example/";

    /**
     * Both host constants end with a slash, which Retrofit requires of a base URL, so relative
     * paths such as news/list are appended rather than replacing the last segment.
     */
    String API_SERVER_URL = "https://and.api.app-host.example/v3/";

    String URL_ARTICLE_NEW = "news/list";

    /**
     * The overload further down with the same name drops catid and targets the college path
     * instead, so callers select the endpoint by argument list.
     */
    @GET(URL_ARTICLE_NEW)
    Observable<ResultResponse<List<ModelNew>>> getTopNews(
            @Query("catid") String cateId,
            @Query("mode") int mode,
            @Query("refresh") int refresh,
            @Query("page") int page);

    /**
     * 上次启动之前打开的新闻列表
     */
    String URL_HISTORY_LIST = "news/history";

    @GET(URL_HISTORY_LIST)
    Observable<ResultResponse<List<ModelNew>>> getHistoryTopNews(
            @Query("page") int page,
            @Query("size") int size);


    /**
     * 搜索接口
     */
    String URL_ARTICLE_SEARCH_NEW = "news/search";

    /**
     * Both search variants hit the same path with identical parameters. This one is wrapped in
     * ResultResponse, while the _V2 variant below returns SearchResponseModel through a Call.
     */
    @GET(URL_ARTICLE_SEARCH_NEW)
    Observable<ResultResponse<List<ModelNew>>> getSearchTopNews(
            @Query("keyword") String keyWord,
            @Query("page") int page,
            @Query("modelid") int sign);

    @GET(URL_ARTICLE_SEARCH_NEW)
    Call<SearchResponseModel> getSearchTopNews_V2(
            @Query("keyword") String keyWord,
            @Query("page") int page,
            @Query("modelid") int sign);

    /**
     * 获取文章订阅数据
     */
    String URL_ARTICLE_FEED = "article/feed/";
    /**
     * Fixed query parameters are written into the path literal itself, and Retrofit appends the
     * category parameter after them.
     */
    @GET("article/feed/?utm_source=toutiao&widen=1&max_behot_time_tmp=0&as=A1C528E25E76FB8&cp=582EC64FEBD84E1&max_behot_time=0")
    Observable<ResultResponse<List<News>>> getNews(
            @Query("category") String category);

    /**
     * 新学院文章相关接口
     */

    String URL_COLLEGE_NEW = "news/college";

    @GET(URL_COLLEGE_NEW)
    Observable<ResultResponse<List<ModelNew>>> getTopNews(
            @Query("mode") int mode,
            @Query("refresh") int refresh,
            @Query("page") int page);

    /**
     * 新学院视频相关接口
     */

    String URL_VIDEO_NEW = "video/list";

    @GET(URL_VIDEO_NEW)
    Observable<ResultResponse<List<ModelNew>>> getVideoNews(
            @Query("mode") int mode,
            @Query("catid") int catid,
            @Query("page") int page);

    @GET
    Observable<ResultResponse<VideoModel>> getVideoData(
            @Url String url);

    /**
     * The body is requested as a plain String rather than a model, so the Retrofit instance must
     * have a converter able to produce String.
     */
    @GET
    Observable<String> getVideoHtml(
            @Url String url);

    /**
     * 获取UGC视频
     */
    String URL_UGC_VIDEO_NEW = "ugc/list";

    @GET(URL_UGC_VIDEO_NEW)
    Observable<ResultResponse<List<ModelNew>>> getUgcVideoNews(
            @Query("mode") int mode,
            @Query("size") int size,
            @Query("page") int page);

    /**
     * 评论相关接口 (旧)
     */
    String URL_COMMENT_LIST = "news/comment";

    /**
     * All four parameters are strings, so the caller formats offset and count itself.
     * getNewsComment further down reuses this same path with contentid, page and size and a
     * BaseResultResponse wrapper.
     */
    @GET(URL_COMMENT_LIST)
    Observable<ResultResponse<CommentList>> getComment(
            @Query("group_id") String group_id,
            @Query("item_id") String item_id,
            @Query("offset") String offset,
            @Query("count") String count);


    /**
     * 统计相关接口
     */
    String API_DATA_STATIS = "http://report.app.app-host.example/v2/";
    String API_DATA_NEWREPORT = "http://dc.app-host.example/v2/";
    String API_USER_CENTER = "http://uc.app-host.example/v3/";


    /****
     * 活动相关接口
     */
    String URL_ACT_NEW = "hdb/actlist";

    @GET(URL_ACT_NEW)
    Observable<ResultResponse<List<ModelAct>>> getActNewList(
            @QueryMap Map<String, String> option,
            @Query("page") int page);

    @GET(URL_ACT_NEW)
    Observable<ResultResponse<List<ModelAct>>> getActList(
            @Query("area") String area,
            @Query("time") String time,
            @Query("fee") String fee,
            @Query("location") String location,
            @Query("page") int page
    );


    /**************
     * 企业接口
     */
    String URL_BUSINESS_LIST_NEW = "zui/list";

    /**
     * Interface constants can be referenced before their declaration, so this requests
     * URL_BUSINESS_LIST_V3 (join/list), not the URL_BUSINESS_LIST_NEW constant just above.
     */
    @GET(URL_BUSINESS_LIST_V3)
    Observable<ResultResponse<List<ModelBusiness>>> getBusinessNewList(
            @QueryMap Map<String, String> option,
            @Query("page") int page
    );

    String URL_COLLEGES_NEW = "business/list";

    @GET(URL_COLLEGES_NEW)
    Observable<ResultResponse<List<ModelCollege>>> getCollegeNewList(@Query("page") int page);

    String URL_COLLEGES_NEW_BANNER = "business/banner";
    @GET(URL_COLLEGES_NEW_BANNER)
    Call<ModelCollegeBanner> getModelCollegeBanner();

    String URL_COLLEGES_DETAIL="business/detail";
    /**
     * business_id is sent as a string, and the lesson detail arrives directly in content.
     */
    @GET(URL_COLLEGES_DETAIL)
    Observable<BaseResultResponse<LessionDetailModel>> getCollegeLessionDetail(@Query("business_id") String business_id);

    String URL_SEARCH_MERCHANTS_LIST = "zui/search";

    /***********************
     * 获取评论内容
     */
    String URL_COMMENT_DETAIL_LIST = "comment/detail";

    /**
     * commentid is a string here, while getOtherComment below takes integer ids.
     */
    @GET(URL_COMMENT_DETAIL_LIST)
    Observable<BaseResultResponse<CommentDetailModel>> getCommentDetail(
            @Query("commentid") String commentid,
            @Query("page") int page,
            @Query("size") int size
    );

    /***********************
     * 获取文章评论接口
     */

    @GET(URL_COMMENT_LIST)
    Observable<BaseResultResponse<NewCommentList>> getNewsComment(
            @Query("contentid") String contentid,
            @Query("page") int page,
            @Query("size") int size
    );

    /***
     * 我的推荐
     */
    String URL_MERCHANTS_LIST = "merchants/list";

    /**
     * Every filter, including the category, city and investment values, is passed as a string, and
     * only page is numeric.
     */
    @GET(URL_MERCHANTS_LIST)
    Observable<ResultResponse<List<ModelBusiness>>> getBusinessList(
            @Query("cate_id") String cate_id,
            @Query("city_id") String city_id,
            @Query("invest") String invest,
            @Query("page") int page
    );

    /***
     *
     * 获取我和他的评论
     */

    String URL_MYCOMMENT_LIST = "comment/my";

    @GET(URL_MYCOMMENT_LIST)
    Observable<BaseResultResponse<MyCommentModel>> getMyComment(
            @Query("page") int page,
            @Query("size") int size
    );

    /**
     * 他人的评论接口
     */
    String URL_OTHERCOMMENT_LIST = "comment/show";

    /**
     * Both ids are sent as ints, alongside page and size for paging through the other user's
     * comments.
     */
    @GET(URL_OTHERCOMMENT_LIST)
    Observable<BaseResultResponse<MyCommentModel>> getOtherComment(
            @Query("commentid") int commentid,
            @Query("userid") int userid,
            @Query("page") int page,
            @Query("size") int size
    );


    /**
     * 评论相关接口
     */
    String URL_LESSION_COMMENT = "business/commentlist";

    @GET(URL_LESSION_COMMENT)
    Observable<BaseResultResponse<LessionCommentModel>> getLessionComment(
            @Query("business_id") String business_id,
            @Query("page") int page,
            @Query("size") int size
    );

    /************************************************
     * 最新版本更换接口
     ***************************************************/

    /**
     * 活动搜索
     */
    String URL_SEARCH_ACTS_LIST = "hdb/search";

    @GET(URL_SEARCH_ACTS_LIST)
    Observable<ResultResponse<List<ModelAct>>> searchActsList(
            @Query("keyword") String keyword,
            @Query("page") int page
    );

    /**
     * 服务列表搜索
     */
    String URL_BUSINESS_SEARCH = "join/search";

    @GET(URL_BUSINESS_SEARCH)
    Observable<ResultResponse<List<ModelBusiness>>> searchBusinessList(
            @Query("keyword") String keyword,
            @Query("page") int page
    );

    /**
     * 服务列表
     */
    String URL_BUSINESS_LIST_V3 = "join/list";

    /**
     * Uses the same join/list path and option map as getBusinessNewList, but the result is a Call
     * of the list model instead of an Observable.
     */
    @GET(URL_BUSINESS_LIST_V3)
    Call<CallBackBusinessListModel> getBusinessListV3(
            @QueryMap Map<String, String> option,
            @Query("page") int page
    );

    /**
     * 服务搜索
     */
    @GET(URL_BUSINESS_SEARCH)
    Call<CallBackBusinessListModel> searchBusiness(@Query("keyword") String keyword);

    /**
     * 服务列表首页
     */
    String URL_BUSINESS_INDEX_V3 = "join/index";

    @GET(URL_BUSINESS_INDEX_V3)
    Call<CallBackBusinessIndexModel> getBusinessIndexV3();

    /**
     * 学院列表首页
     */
    String URL_COLLEGE_INDEX_V3 = "business/index";
    /**
     * Shares its path with URL_MYSERVICE_INDEX; only the response handling differs.
     */
    @GET(URL_COLLEGE_INDEX_V3)
    Call<CallBackCollegeIndexModel_v3> getCollegeIndexV3(@Query("page") int page);



}
