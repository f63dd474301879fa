/*
 * Declares the Retrofit endpoints for most of the app: login and SMS codes, news and video detail,
 * comments, attention spaces, guide and channel setup, collections, cards, orders, feedback and
 * video uploads. Constants name relative paths, and methods bind them to GET query parameters or
 * form-encoded POST fields. Several paths back more than one method, told apart by which
 * parameters are sent and into which model the response is parsed. Retrofit builds the
 * implementation, and each returned Call runs one request.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.bean.HotSearchModel;
import com.gallenia.topnews.model.AttentionArticleModel;
import com.gallenia.topnews.model.AttentionChooseModel;
import com.gallenia.topnews.model.AttentionChooseTypeModel;
import com.gallenia.topnews.model.AttentionMyModel;
import com.gallenia.topnews.model.AttentionPeopleModel;
import com.gallenia.topnews.model.BusinessGuessListResponseModel;
import com.gallenia.topnews.model.BusinessOrderResponseModel;
import com.gallenia.topnews.model.CallBackAlBuyResponseModel;
import com.gallenia.topnews.model.CallBackCollectListResponseModel;
import com.gallenia.topnews.model.CallBackConfigModel;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.CallBackJoinHotsModel;
import com.gallenia.topnews.model.CallBackVipCardResponseModel;
import com.gallenia.topnews.model.CardInfoResponseModel;
import com.gallenia.topnews.model.ChannelListResponseModel;
import com.gallenia.topnews.model.CollectBusinessListResponseModel;
import com.gallenia.topnews.model.CollectListResponseModel;
import com.gallenia.topnews.model.CommentDetailResponseModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.FeedbackMsgRecord;
import com.gallenia.topnews.model.GuideStepModel;
import com.gallenia.topnews.model.LocalChannelModel;
import com.gallenia.topnews.model.LoginModel;
import com.gallenia.topnews.model.MyVideoResponseModel;
import com.gallenia.topnews.model.NewsDetailModel;
import com.gallenia.topnews.model.ServiceOrderResponseModel;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.model.SpecialDetailModel;
import com.gallenia.topnews.model.SupportModel;
import com.gallenia.topnews.model.ThirdLoginModel;
import com.gallenia.topnews.model.UGCUserModel;
import com.gallenia.topnews.model.ZuiDetailResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

	/**
	 * Paths are relative so they resolve against the base URL; postLogin posts mobile and code
	 * here, while postThirdPhoneBind posts the same two fields to account/check.
	 */
	String URL_ACCOUNT_LOGIN = "account/login";
	String URL_ACCOUNT_THIRD = "account/third-part-login";
	String URL_ACCOUNT_CHECK = "account/check";
	/**
	 * postSmsCode posts mobile and a type string here; UserCenterService uses the same path with a
	 * single data field instead.
	 */
	String URL_SMS_CODE = "sms/vcode";
	String URL_NEWS_DETAIL = "news/detail";
	String URL_VIDEO_DETAIL = "video/detail";
	String URL_COMMENT_ADD = "comment/add";
	String URL_COMMENT_SUPPORT = "comment/support";
	String URL_GUEST_REPORT = "guestbook/report";
	String URL_FEEDBACK_ADD = "guestbook/add";
	String URL_FEEDBACK_RECORD = "guestbook/record";


	String URL_CONFIG_PULL = "config/pull";
	String URL_COLLECT_LIST = "business/collectlist";
	String URL_EDIT_INFO = "member/edit-info";
	String URL_CHANGE_CARD = "business/exchange";


	String URL_SPACE_TYPE = "space/types";
	String URL_SPACE_LIST = "space/list";
	String URL_ATTENTION_ADD = "attention/add";
	/**
	 * Backs getAttentionChooseNoType, which sends no query, and getAttentionChooseType, which adds
	 * typeid and page; the two parse into different models.
	 */
	String URL_ATTENTION_LIST = "attention/list";
	String URL_ATTENTION_PUSH = "attention/groom";
	/**
	 * Backs three search methods: page plus keyword parses into AttentionChooseTypeModel, while
	 * keyword alone or typeid, page and keyword parse into AttentionChooseModel. Two of them share
	 * the name getSearchAttentionChooseType and differ only by parameter list.
	 */
	String URL_ATTENTION_SEARCH = "attention/search";
	String URL_ATTENTION_MANAGE = "attention/multi-manage";
	String URL_ATTENTION_CANCEL = "attention/cancel";
	String URL_ATTENTION_MY = "attention/my";
	String URL_ATTENTION_PEPPLE = "space/index";
	String URL_ATTENTION_ARTICLES = "attention/articles";
	String URL_SYNC_ATTSPACE = "sync/attspace";

	String URL_ALBUY_COLLEGE = "business/buylist";
	String URL_VIP_CARDS = "business/exchangelist";
	String URL_GUIDE_STEP = "guide/step";
	String URL_GUIDE_STEP_NEW = "guide/newstep";
	String URL_GUIDE_AREA = "guide/area";
	String URL_GUIDE_SAVE = "guide/save";
	String URL_GUIDE_CATEGORY = "guide/category";
	String URL_NEWS_CLEAR = "news/clear-history";

	String URL_JOIN_COLLECT="join/collect";

	String URL_UGC_VIDEO_UPLOAD = "ugc/upload";

	String MY_VIDEOS = "ugc/my";
	String DEL_MY_VIDEO = "ugc/del";
	String COMMENT_DETAIL = "business/commentdetail";

	/**
	 * addComment posts business_id, content and star, all as strings, to this business path,
	 * separate from comment/add used for news comments.
	 */
	String URL_ADD_COMMENT = "business/addcomment";

	/**
	 * 搜索中热门搜索
	 */
	String URL_HOT_SEARCH = "news/hot-search";
	String CARD_INFO = "card/info";
	String CARD_AGREE = "card/agree";
	String COLLECT_ACTIVITY = "hdb/collect";
	String COLLECT_BUSINESS = "merchants/collect";

	String COLLECT_LESSIONS = "business/collect";

	// 删除跟帖
	String DEL_COMMENT = "comment/del";

	String COLLECT_LIST = "hdb/collectlist";



	//视频打点
	String VIDEO_PLAY = "video/play";

	String URL_ACT_PULL="hdb/filter";
	String URL_ACTNEW_PULL="hdb/newfilter";
	String URL_BUSINESS_PULL="zui/filter";

	//服务订单业务相关
	String URL_JOIN_CALL="join/call";
	String URL_HDB_ORDERLIST="hdb/orderlist";

	String BUSINESS_ORDER_LIST="zui/signuplist";
	String BUSINESS_COLLECT_LIST="zui/collectlist";
	String BUSINESS_DETAIL="zui/detail";
	String BUSINESS_GUESS_LIST="join/recommendlist";
	/**
	 * postDisLike reads this path with a GET, passing its infoid argument under the query name
	 * catid.
	 */
	String NEWS_DISLIKE="news/dislike";
	String SPECIAL_DETAIL="special/detail";

	/**
	 * Business header
	 */
	String URL_BUSINESS_SAVE_V3="join/collectlist";
	String URL_JOIN_SEARCH_HOTS="join/searchindex";



	/**
	 * 首页分类相关
	 */
	@GET(URL_CONFIG_PULL)
	Call<CallBackConfigModel> configPull();

	/**
	 * actFilterPull and businessFilterPull read different paths but parse into the same
	 * CallBackFilterModel.
	 */
	@GET(URL_ACTNEW_PULL)
	Call<CallBackFilterModel> actFilterPull();

	@GET(URL_BUSINESS_PULL)
	Call<CallBackFilterModel> businessFilterPull();




	//news分类相关
	@GET(URL_GUIDE_AREA)
	Call<LocalChannelModel> getGuideArea();

	@GET(URL_GUIDE_STEP)
	Call<GuideStepModel> getGuideStep();

    @GET(URL_GUIDE_STEP_NEW)
    Call<GuideStepModel> getGuideStepNew();

	/**
	 * A GET even though it saves choices: sex, position and interest go in the query string, e.g.
	 * guideSave(1, 2, "x") requests guide/save?sex=1&position=2&interest=x.
	 */
	@GET(URL_GUIDE_SAVE)
	Call<SimpleModel> guideSave(@Query("sex") int sex, @Query("position")int position, @Query("interest") String interest);

	@GET(URL_GUIDE_CATEGORY)
	Call<ChannelListResponseModel> getChannelList(@Query("act") String act, @Query("version") int version);

	@GET(URL_HOT_SEARCH)
	Call<HotSearchModel> getHotSearch();


	//资讯相关
	@GET(URL_NEWS_DETAIL)
	Call<NewsDetailModel> getNewsDetail(@Query("contentid") String contentid);

	// 清空浏览记录
	@GET(URL_NEWS_CLEAR)
	Call<SimpleModel> clearNewsHistory();

	// 清空浏览记录
	@GET(URL_NEWS_CLEAR)
	Call<SimpleModel> clearNewsHistory(@Query("contentids") String contentids);

	@FormUrlEncoded
	@POST(URL_COMMENT_ADD)
	Call<CommonModel> postCommentAdd(@Field("content") String content, @Field("contentid")String contentid);

	@GET(SPECIAL_DETAIL)
	Call<SpecialDetailModel> getSpecialDetial(@Query("contentid") String contentid, @Query("page") int page, @Query("size")int size);

	@FormUrlEncoded
	@POST(URL_COMMENT_ADD)
	Call<CommonModel> postReplayComment(@Field("content") String content, @Field("contentid") String contentid, @Field("followid") String folloid);

	/**
	 * The int commentid is sent as its decimal text, e.g. 42 becomes commentid=42 in the form
	 * body.
	 */
	@FormUrlEncoded
	@POST(URL_COMMENT_SUPPORT)
	Call<SupportModel> postCommentSupport(@Field("commentid") int commentid);

	/**
	 * Sends the video id under the contentid query name, the same name getNewsDetail uses, and
	 * parses into the same NewsDetailModel.
	 */
	@GET(URL_VIDEO_DETAIL)
	Call<NewsDetailModel> getVideoNewsDetail(@Query("contentid")String videoid);

	//不喜欢
	@GET(NEWS_DISLIKE)
	Call<SimpleModel> postDisLike(@Query("contentid") String contentid, @Query("catid") String infoid);

	/**
	 * All four values are plain strings in the url-encoded form body; no multipart part is used.
	 */
	@FormUrlEncoded
	@POST(URL_UGC_VIDEO_UPLOAD)
	Call<UGCUserModel> ugc_upload(@Field("title") String title, @Field("video") String video, @Field("image") String image,@Field("duration")String duration);

	@GET(VIDEO_PLAY)
	Call<SimpleModel> reportVideoPlay(@Query("contentid") String contentid);

	@GET(COMMENT_DETAIL)
	Call<CommentDetailResponseModel> getCommentDetail(@Query("comment_id") String comment_id);

	//+跟帖
	@FormUrlEncoded
	@POST(URL_ADD_COMMENT)
	Call<SimpleModel> addComment(@Field("business_id") String business_id, @Field("content") String content, @Field("star") String star);

	@FormUrlEncoded
	@POST(DEL_COMMENT)
	Call<SimpleModel> delMyComment(@Field("commentid") String commentid);

	@FormUrlEncoded
	@POST(URL_GUEST_REPORT)
	Call<CommonModel> guestReport(@Field("content") String content, @Field("contentid")String contentid, @Field("mobile") String mobile);

	@FormUrlEncoded
	@POST(DEL_MY_VIDEO)
	Call<SimpleModel> delMyVideo(@Field("contentid") String contentid);

	/**
	 * Sends the space ids as one string field and parses the reply into AttentionMyModel, the same
	 * model getMyAttention returns.
	 */
	@FormUrlEncoded
	@POST(URL_SYNC_ATTSPACE)
	Call<AttentionMyModel> syncAttention(@Field("spaceids") String spacids);



	//关注（标签）相关
	@GET(URL_ATTENTION_LIST)
	Call<AttentionChooseModel> getAttentionChooseNoType();

	@GET(URL_ATTENTION_LIST)
	Call<AttentionChooseTypeModel> getAttentionChooseType(@Query("typeid") int typeid, @Query("page") int page);

	/**
	 * Declared with Call<String>, so the Retrofit instance needs a converter able to turn the
	 * response body into a String.
	 */
	@GET(URL_ATTENTION_PUSH)
	Call<String> getAttentionPush();

	@GET(URL_ATTENTION_SEARCH)
	Call<AttentionChooseTypeModel> getSearchAttentionChooseType(@Query("page") int page, @Query("keyword")String keyword);

	@GET(URL_ATTENTION_SEARCH)
	Call<AttentionChooseModel> getSearchAttentionChooseNoType(@Query("keyword")String keyword);

	@GET(URL_ATTENTION_SEARCH)
	Call<AttentionChooseModel> getSearchAttentionChooseType(@Query("typeid") int type, @Query("page") int page, @Query("keyword") String keyword);

	/**
	 * Cancels and adds in one request: both id sets travel as strings in the form body.
	 */
	@FormUrlEncoded
	@POST(URL_ATTENTION_MANAGE)
	Call<SimpleModel> attentionManage(@Field("cancel_spaceids") String cancelspaceids, @Field("add_spaceids")String addspaceids);

	/**
	 * postAttentionAdd and postAttentionCancel send the same int spaceid field to different paths.
	 */
	@FormUrlEncoded
	@POST(URL_ATTENTION_ADD)
	Call<CommonModel> postAttentionAdd(@Field("spaceid") int spaceid);

	@FormUrlEncoded
	@POST(URL_ATTENTION_CANCEL)
	Call<CommonModel> postAttentionCancel(@Field("spaceid") int spaceid);

	@GET(URL_ATTENTION_MY)
	Call<AttentionMyModel> getMyAttention();

	/**
	 * Overload of getMyAttention that adds spaceids; passing null omits the query and matches the
	 * no-argument form.
	 */
	@GET(URL_ATTENTION_MY)
	Call<AttentionMyModel> getMyAttention(@Query("spaceids") String spaceids);

	@GET(URL_SPACE_TYPE)
	Call<AttentionChooseModel> getSpaceType();


	//关注（标签）相关
	@GET(URL_ATTENTION_ARTICLES)
	Call<AttentionArticleModel> getAttentionArticle(@Query("spaceids") String spids,@Query("page") int page, @Query("size") int size);
	//关注（标签）相关
	@GET(URL_ATTENTION_PEPPLE)
	Call<AttentionPeopleModel> getAttentionPeople(@Query("spaceid") String spaceid,@Query("page") int page, @Query("size") int size);

	//ACCOUNT相关
	@FormUrlEncoded
	@POST(URL_ACCOUNT_LOGIN)
	Call<LoginModel> postLogin(@Field("mobile") String mobile, @Field("code") String code);
	/**
	 * Sends openid, nickname, access_token, unionid and type as form fields and parses into
	 * ThirdLoginModel rather than LoginModel.
	 */
	@FormUrlEncoded
	@POST(URL_ACCOUNT_THIRD)
	Call<ThirdLoginModel> thridLogin(@Field("openid") String openid, @Field("nickname") String nickname, @Field("access_token") String access_token, @Field("unionid") String unionid, @Field("type") String type);

	@FormUrlEncoded
	@POST(URL_ACCOUNT_CHECK)
	Call<CommonModel> postThirdPhoneBind(@Field("mobile") String mobile, @Field("code") String code);

	//SMS相关
	@FormUrlEncoded
	@POST(URL_SMS_CODE)
	Call<CommonModel> postSmsCode(@Field("mobile") String mobile, @Field("type") String type);

	//FEEDBACK
	@FormUrlEncoded
	@POST(URL_FEEDBACK_ADD)
	Call<CommonModel> addFeedBackMsg(@Field("content") String content, @Field("business_id")int business_id, @Field("type")String type);

	//FEEDBACK
	@GET(URL_FEEDBACK_RECORD)
	Call<FeedbackMsgRecord> getFeedbackMsgRecord(@Query("business_id") int business_id, @Query("type")String type);

	/**
	 * Paged methods take page and size as int queries, e.g. page 2 with size 10 adds
	 * ?page=2&size=10; this list uses hdb/collectlist, while getMyCollectlist uses
	 * business/collectlist.
	 */
	@GET(COLLECT_LIST)
	Call<CollectListResponseModel> collectList(@Query("page") int page, @Query("size") int size);


	/**
	 * Collect endpoints differ in parameter names: project_id as String here, infoid for
	 * activities, project_id as int for join and business_id for lessons.
	 */
	@GET(COLLECT_BUSINESS)
	Call<SimpleModel> collectBusiness(@Query("project_id") String project_id);

	/**
	 * The argument named project_id is sent under the query name infoid.
	 */
	@GET(COLLECT_ACTIVITY)
	Call<SimpleModel> collectActivity(@Query("infoid") String project_id);

	@GET(URL_JOIN_COLLECT)
	Call<SimpleModel> collectJoin(@Query("project_id") int project_id);


	@GET(COLLECT_LESSIONS)
	Call<SimpleModel> collectCollegeLession(@Query("business_id") String project_id);

	@FormUrlEncoded
	@POST(CARD_AGREE)
	Call<SimpleModel> agreeCard(@Field("card_id") String card_id, @Field("act") int act);


	@GET(CARD_INFO)
	Call<CardInfoResponseModel> getCardInfo(@Query("card_id") String card_id, @Query("page") int page);

	@GET(URL_VIP_CARDS)
	Call<CallBackVipCardResponseModel> getVipCardsList(@Query("page") int page, @Query("size") int size, @Query("type") int type);

	@GET(URL_ALBUY_COLLEGE)
	Call<CallBackAlBuyResponseModel> getAlBuyCollegeList(@Query("page") int page, @Query("size") int size);

	@GET(URL_COLLECT_LIST)
	Call<CallBackCollectListResponseModel> getMyCollectlist(@Query("page") int page, @Query("size") int size);

	/**
	 * Sends mode, catid and page as int queries and, unlike most paged lists here, no size.
	 */
	@GET(MY_VIDEOS)
	Call<MyVideoResponseModel> getMyVideoList(@Query("mode") int mode, @Query("catid") int catid, @Query("page") int page);

    @GET(URL_JOIN_SEARCH_HOTS)
    Call<CallBackJoinHotsModel> getJoinSearchHots();


	@FormUrlEncoded
	@POST(URL_CHANGE_CARD)
	Call<SimpleModel> exchangeVipCards(@Field("code") String code);

	@FormUrlEncoded
	@POST(URL_EDIT_INFO)
	Call<CommonModel> editInfo(@Field("nickname") String nickname);

	/**
	 * The business collection list is read from join/collectlist through the constant
	 * URL_BUSINESS_SAVE_V3.
	 */
	@GET(URL_BUSINESS_SAVE_V3)
    Call<CollectBusinessListResponseModel> getBusinessCollectList(@Query("page") int page, @Query("size") int size);

	@GET(BUSINESS_DETAIL)
    Call<ZuiDetailResponseModel> getZuiDetail(@Query("project_id") String project_id);

	@GET(BUSINESS_GUESS_LIST)
    Call<BusinessGuessListResponseModel> getBusinessGuessList(@Query("page") int page, @Query("size") int size);

	@GET(BUSINESS_ORDER_LIST)
    Call<BusinessOrderResponseModel> getBusinessOrderList(@Query("page") int page, @Query("size") int size);

	@GET(URL_HDB_ORDERLIST)
    Call<ServiceOrderResponseModel> getOrderList(@Query("page") int page, @Query("size") int size);

	/**
	 * project_id goes as an int form field and mobile as a string.
	 */
	@FormUrlEncoded
	@POST(URL_JOIN_CALL)
    Call<SimpleModel> postTellJoin(@Field("project_id") int project_id, @Field("mobile") String mobile);
}
