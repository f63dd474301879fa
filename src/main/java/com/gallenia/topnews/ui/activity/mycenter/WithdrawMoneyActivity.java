/*
 * Offers cash withdrawal through WeChat or Alipay, and each option is enabled only when its pay
 * config flag is 1. Choosing WeChat shows a progress dialog and asks the UMeng share SDK for the
 * user's WeChat info; umAuthListener hands the returned map to check, which sends the unionid and
 * openid with act "check" to the withdrawal service. The reply's next value decides what follows:
 * "merge" opens a confirm dialog whose OK button calls merge to resend the same ids with act
 * "merge", and "webview" opens ActServiceDetailActivity on the returned URL. unionid, openid,
 * dialogPlus and okListener are fields because these asynchronous steps share them, so check has
 * to run before merge.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CallBackWechatCheckModel;
import com.gallenia.topnews.ui.activity.ActServiceDetailActivity;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawMoneyActivity extends BaseActivity {

    private Activity activity;
    @BindView(R.id.left_iv)
    ImageView left_iv;      //返回键
    @BindView(R.id.right_tv)
    TextView right_tv;      //交易记录
    @BindView(R.id.alipay_withdraw_money_tv)
    TextView alipay_withdraw_money;      //支付宝
    @BindView(R.id.wechat_withdraw_money_tv)
    TextView wechat_withdraw_money_tv;      //微信


    /**
     * Set by check from the WeChat platform info and reused by merge; both stay empty strings
     * until check runs.
     */
    private String unionid = "";
    private String openid = "";
    private UMShareAPI umShareAPI;
    /**
     * Receives the result of the WeChat info request: completion goes on to check, while an error
     * or a cancel only closes the progress dialog that the WeChat tap opened.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // check reads the "unionid" and "openid" entries from this map.
            check(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            throwable.printStackTrace();
            // Closes the spinner so it does not stay on screen after the request fails.
            ProgressUtil.dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ProgressUtil.dismissProgressDialog();
        }

    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_withdraw_money);
        ButterKnife.bind(this);
        activity = this;


    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Created here so it exists before any WeChat click handler can use it.
        umShareAPI = UMShareAPI.get(activity);
        // Created before check can build the merge dialog; it runs merge and then closes that
        // dialog, which check has assigned to dialogPlus before showing it.
        okListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                merge();
                dialogPlus.dismiss();
            }
        };
        //动态判断微信、支付宝是否可用
        if (ConfigUtil.getInstance().getConfigModel().getPay() != null) {

            //微信动态绑定
            Drawable drawable;
            // The whole block is skipped when the config has no pay section, and both entries then
            // keep their layout look with no click handler. WeChat is enabled only when its flag
            // is exactly 1, which gives a colored icon, dark text and a click handler; any other
            // value gives a gray icon and gray text with no handler.
            if (1 == ConfigUtil.getInstance().getConfigModel().getPay().getWeixin()) {
                drawable = getResources().getDrawable(R.drawable.wechat_withdraw_money);
                wechat_withdraw_money_tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                wechat_withdraw_money_tv.setTextColor(Color.parseColor("#222222"));
                wechat_withdraw_money_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        ProgressUtil.showProgressDialog(activity, "请稍候...");
                        // The result arrives asynchronously in umAuthListener; on success the
                        // progress dialog stays open until check gets a server reply.
                        umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
                    }
                });
            } else {
                drawable = getResources().getDrawable(R.drawable.wechat_withdraw_money_gray);
                wechat_withdraw_money_tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                wechat_withdraw_money_tv.setTextColor(Color.parseColor("#999999"));
            }

            //支付宝动态绑定
            if (1 == ConfigUtil.getInstance().getConfigModel().getPay().getAlipay()) {
                drawable = getResources().getDrawable(R.drawable.alipay_withdraw_money);
                alipay_withdraw_money.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                alipay_withdraw_money.setTextColor(Color.parseColor("#222222"));
                alipay_withdraw_money.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Utils.startActivity(activity, AlipayWithdrawMoneyActivity.class);
                    }
                });
            } else {
                drawable = getResources().getDrawable(R.drawable.alipay_withdraw_money_gray);
                alipay_withdraw_money.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                alipay_withdraw_money.setTextColor(Color.parseColor("#999999"));
            }

        }

    }

    @Override
    protected void setListener() {
        //交易记录
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.startActivity(activity, TradeRecordActivity.class);
            }
        });

        //返回按钮管理
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    DialogPlus dialogPlus;
    private void check(Map<String, String> map) {
        // Map.get returns null for a missing key, and that null is stored and sent as is.
        unionid = map.get("unionid");
        openid = map.get("openid");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("unionid", unionid);
        dataMap.put("openid", openid);
        dataMap.put("act", "check");
        // The parameters pass through Utils.getAES before going to the service; merge calls the
        // same endpoint and differs only in act.
        Call<CallBackWechatCheckModel> keywordTagsCall = AppClient.getInstance().getUserCenterService().wechatWithdrawCheck(Utils.getAES(dataMap));
        keywordTagsCall.enqueue(new Callback<CallBackWechatCheckModel>() {
            @Override
            public void onResponse(Call<CallBackWechatCheckModel> call, Response<CallBackWechatCheckModel> response) {

                // The dialog closes on any response, including a non-zero code.
                ProgressUtil.dismissProgressDialog();
                if (response != null && response.body() != null) {
                    if (response != null && response.body() != null) {
                        // Only code 0 leads to an action; any other code, or a next value other
                        // than "merge" or "webview", does nothing.
                        if (response.body().getCode() == 0) {
                            if ("merge".equals(response.body().getContent().getNext())) {
                                //合并
                                dialogPlus = DialogHelper.createCommonCenterDialog(activity, "检测到该微信号已绑定其他创业家账号，继续绑定将导致原账号在微信中无法提现。\n是否继续？", okListener);
                                dialogPlus.show();
                            } else if ("webview".equals(response.body().getContent().getNext())) {
                                //跳转
                                Bundle bundle = new Bundle();
                                // Passes sharing off, a fixed page title and the URL from the
                                // server to the detail screen.
                                bundle.putBoolean("share_switch", false);
                                bundle.putString("service_title_name", "现金提现");
                                bundle.putString("web_url", response.body().getContent().getUrl());
                                Utils.startActivity(activity, ActServiceDetailActivity.class, bundle);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<CallBackWechatCheckModel> call, Throwable t) {
                // A failed request only closes the progress dialog.
                ProgressUtil.dismissProgressDialog();

            }
        });
    }

    private View.OnClickListener okListener;

    /**
     * Sends the ids that check stored with act "merge". The reply is handled like the check reply,
     * except that a "merge" answer does nothing and no progress dialog is involved.
     */
    private void merge() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("unionid", unionid);
        dataMap.put("openid", openid);
        dataMap.put("act", "merge");
        Call<CallBackWechatCheckModel> keywordTagsCall = AppClient.getInstance().getUserCenterService().wechatWithdrawCheck(Utils.getAES(dataMap));
        keywordTagsCall.enqueue(new Callback<CallBackWechatCheckModel>() {
            @Override
            public void onResponse(Call<CallBackWechatCheckModel> call, Response<CallBackWechatCheckModel> response) {

                if (response != null && response.body() != null) {
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            if ("merge".equals(response.body().getContent().getNext())) {

                            } else if ("webview".equals(response.body().getContent().getNext())) {
                                //跳转
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("share_switch", false);
                                bundle.putString("service_title_name", "现金提现");
                                bundle.putString("web_url", response.body().getContent().getUrl());
                                Utils.startActivity(activity, ActServiceDetailActivity.class, bundle);
                            }
                        }
                    }
                }
            }

            // A network failure does nothing, so the user stays on this screen.
            @Override
            public void onFailure(Call<CallBackWechatCheckModel> call, Throwable t) {

            }
        });
    }
}
