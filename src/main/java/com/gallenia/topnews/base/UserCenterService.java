/*
 * Declares Retrofit endpoints for user-center features: event reporting, tasks, share info, user
 * data, opening a box, account safety and withdrawals. Each POST is form-encoded and sends one
 * string in a field named data, while each GET takes no parameters. Retrofit resolves every path
 * against the base URL of the Retrofit instance that creates the service, and each returned Call
 * runs a single request through execute or enqueue.
 */
package com.gallenia.topnews.base;

import com.gallenia.topnews.model.CallBackAccountSafeModel;
import com.gallenia.topnews.model.CallBackAlipayItemModel;
import com.gallenia.topnews.model.CallBackReportDataModel;
import com.gallenia.topnews.model.CallBackReportShareModel;
import com.gallenia.topnews.model.CallBackUserDataModel;
import com.gallenia.topnews.model.CallBackUserOpenBoxModel;
import com.gallenia.topnews.model.CallBackUserShareModel;
import com.gallenia.topnews.model.CallBackUserTaskModel;
import com.gallenia.topnews.model.CallBackWechatCheckModel;
import com.gallenia.topnews.model.CallBackWithDrawFeed;
import com.gallenia.topnews.model.SimpleModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 用户中心相关
 */
public interface UserCenterService {

	/**
	 * Paths are compile-time constants because Retrofit annotations accept only constant values;
	 * with no leading slash they are appended to the base URL's path.
	 */
	String URL_REPORTDATA_PUSH = "task/push-count";
	String URL_REPORTDATA_SHARE = "task/share-count";
	String URL_REPORTDATA_H5 = "task/back-count";

	String URL_USER_TASK_INDEX="user/index";
	String URL_USER_SHARE="user/share";
	String URL_USER_RESTDATA="user/restdata";
	String URL_USER_OPEN="user/open";
	String URL_WITHDRAW_CHECK="withdraw/check";
	String URL_WITHDRAW_FEED="withdraw/feed";
	String URL_ACCOUNT_SAFE="user/account";
	String URL_ALIPAY_ITEM="apply/info";
	/**
	 * Same path as the SMS code endpoint in UserService, but this request carries only the single
	 * data field instead of mobile and type.
	 */
	String URL_ALIPAY_SMS_CODE="sms/vcode";
	String URL_ALIPAY_WITHDRAW="apply/alipay";


	//---------------------------------------------------------------------
	/**
	 * 用户打点
	 */
	//推送打点
	@FormUrlEncoded
	@POST(URL_REPORTDATA_PUSH)
	Call<CallBackReportDataModel> reportDataForPush(@Field("data") String data);
	//分享打点
	@FormUrlEncoded
	@POST(URL_REPORTDATA_SHARE)
	Call<CallBackReportShareModel> reportDataForShare(@Field("data") String data);
	//h5打点
	@FormUrlEncoded
	@POST(URL_REPORTDATA_H5)
	Call<CallBackReportDataModel> reportDataForH5(@Field("data") String data);

	@FormUrlEncoded
	@POST(URL_WITHDRAW_FEED)
	Call<CallBackWithDrawFeed> withdrawFeed(@Field("data") String data);

	@GET(URL_USER_SHARE)
	Call<CallBackUserShareModel> userShare();

	@FormUrlEncoded
	@POST(URL_WITHDRAW_CHECK)
	Call<CallBackWechatCheckModel> wechatWithdrawCheck(@Field("data") String data);

	@GET(URL_USER_RESTDATA)
	Call<CallBackUserDataModel> userData();

	@FormUrlEncoded
	@POST(URL_USER_OPEN)
	Call<CallBackUserOpenBoxModel> userOpenBox(@Field("data") String data);

	@GET(URL_USER_TASK_INDEX)
	Call<CallBackUserTaskModel> userTaskIndex();

	@GET(URL_ACCOUNT_SAFE)
	Call<CallBackAccountSafeModel> accountSafe();

	/**
	 * alipayItem and alipayWithDraw both parse their responses into CallBackAlipayItemModel.
	 */
	@GET(URL_ALIPAY_ITEM)
	Call<CallBackAlipayItemModel> alipayItem();

	@FormUrlEncoded
	@POST(URL_ALIPAY_SMS_CODE)
	Call<SimpleModel> alipaySmsCode(@Field("data") String data);

	@FormUrlEncoded
	@POST(URL_ALIPAY_WITHDRAW)
	Call<CallBackAlipayItemModel> alipayWithDraw(@Field("data") String data);

}
