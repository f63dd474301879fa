/*
 * Shows one web page configured entirely from intent extras. processLogic copies the extras into a
 * field, then sets the title, the share and consult visibility and the request headers before
 * loading web_url. The click listeners read that same Bundle later, at tap time, to build the
 * share dialog and the consult request. Back steps through web history before leaving the screen,
 * and the web view is destroyed before the activity.
 */
package com.gallenia.topnews.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.ui.activity.mycenter.FeedbackActivity;
import com.gallenia.topnews.ui.view.ActServiceProgressWebView;
import com.gallenia.topnews.utils.ConstanceValue;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动、招商项目、课程购买等服务网页。web_url 为页面地址；share_switch（默认开）决定是否显示分享，
 * 分享内容取 share_title/share_desc/share_link/share_image；标题取 service_title_name_tag，
 * 没有时取不是 service_* 键名的 service_title_name，都没有时取网页标题；
 * 带 business_id 的页面底部可咨询（FeedbackActivity）。
 */
public class ActServiceDetailActivity extends BaseActivity {

    private ImageView left_iv;
    private TextView close_tv;
    private TextView title_tv;
    private ImageView share_btn;
    private TextView consult_tv;
    private ActServiceProgressWebView progress_webview;

    private Bundle extras;
    private String web_url;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_act_service_detail);
    }

    @Override
    protected void bindViews() {
        left_iv = (ImageView) findViewById(R.id.left_iv);
        close_tv = (TextView) findViewById(R.id.close_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        consult_tv = (TextView) findViewById(R.id.consult_tv);
        progress_webview = (ActServiceProgressWebView) findViewById(R.id.progress_webview);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // An empty Bundle stands in when there are no extras, so later getString calls return null
        // or their defaults instead of failing. web_url itself may still be null.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        web_url = extras.getString("web_url");
        String tag = extras.getString(ConstanceValue.SERVICE_TITLE_NAME_TAG);
        // The empty default keeps startsWith below from failing when the key is missing. An empty
        // name passes that check and sets an empty title, which the onFinished fallback then fills
        // from the page.
        String name = extras.getString(ConstanceValue.SERVICE_TITLE_NAME, "");
        if (!TextUtils.isEmpty(tag)) {
            // The tag may carry HTML markup. Html.fromHtml(...).toString() reduces it to plain
            // text, so <b>A</b> shows as A.
            title_tv.setText(Html.fromHtml(tag).toString());
        } else if (!name.startsWith("service_")) {
            title_tv.setText(name);
        }
        share_btn.setVisibility(extras.getBoolean("share_switch", true) ? View.VISIBLE : View.GONE);
        // The consult bar is shown only when a non-empty business id was passed.
        consult_tv.setVisibility(TextUtils.isEmpty(extras.getString(ConstanceValue.BUSINESS_ID)) ? View.GONE : View.VISIBLE);

        progress_webview.getSettings().setJavaScriptEnabled(true);
        progress_webview.getSettings().setDomStorageEnabled(true);
        Map<String, String> map = new HashMap<>();
        map.put("DeviceUniqid", Utils.getDeviceId(BaseApplication.getInstance()));
        // DeviceUniqid and AppInfo are always sent. Token and user id are added only while logged
        // in.
        if (PreferenceUtil.getIsLogin()) {
            map.put("UserToken", PreferenceUtil.getToken());
            map.put("UserId", PreferenceUtil.getUserId() + "");
        }
        map.put("AppInfo", AppClient.getInstance().getAppInfo(BaseApplication.getInstance()));
        // The map goes out as extra HTTP request headers on this first load.
        progress_webview.loadUrl(web_url, map);
    }

    @Override
    protected void setListener() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share fields are read when the button is tapped. A missing key gives null for
                // that argument.
                DialogHelper.createActsShareSmsEmailDialog(mContext, "", extras.getString("share_title"), extras.getString("share_desc"),
                        extras.getString("share_link"), extras.getString("share_image")).show();
            }
        });
        consult_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 招商项目带上项目信息，没有投资额时咨询页会向服务器取项目详情
                Bundle bundle = new Bundle();
                bundle.putString(FeedbackActivity.BUSINESS_ID, extras.getString(ConstanceValue.BUSINESS_ID));
                // Prefers the raw tag, which keeps its HTML, over the plain-text version shown in
                // the title. Without a tag it uses whatever the title view shows at tap time,
                // which may be the web page title set in onFinished.
                bundle.putString(FeedbackActivity.BUSINESS_NAME, TextUtils.isEmpty(extras.getString(ConstanceValue.SERVICE_TITLE_NAME_TAG))
                        ? title_tv.getText().toString() : extras.getString(ConstanceValue.SERVICE_TITLE_NAME_TAG));
                bundle.putString(FeedbackActivity.BUSINESS_IMG, extras.getString(FeedbackActivity.BUSINESS_IMG));
                bundle.putString(FeedbackActivity.BUSINESS_DESC, extras.getString(FeedbackActivity.BUSINESS_DESC));
                bundle.putString(FeedbackActivity.BUSINESS_MONEY, extras.getString(FeedbackActivity.BUSINESS_MONEY));
                bundle.putString(FeedbackActivity.BUSINESS_COUNT, extras.getString(FeedbackActivity.BUSINESS_COUNT));
                bundle.putString(FeedbackActivity.BUSINESS_link_url, extras.getString("share_link"));
                // Sends the fixed type merchants, whatever kind of page this is.
                bundle.putString(FeedbackActivity.FEED_BACK_TYPE, "merchants");
                Utils.startActivity(ActServiceDetailActivity.this, FeedbackActivity.class, bundle);
            }
        });
        progress_webview.setOnHtmlEventListener(new ActServiceProgressWebView.OnHtmlEventListener() {
            @Override
            public void onFinished(String html) {
                // Only fills a title that is still empty, so a title supplied by the extras is
                // never overwritten by the page title.
                if (TextUtils.isEmpty(title_tv.getText()) && progress_webview.getTitle() != null) {
                    title_tv.setText(progress_webview.getTitle());
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onUriLoading(Uri uri) {
                // 电话、支付等非 http 链接交给系统打开
                if (!uri.toString().startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // When no app can handle the scheme, the error is only logged and the page
                        // stays where it is.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Lets the hardware back key and the left arrow both step back through web history first.
        if (progress_webview.canGoBack()) {
            progress_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the web view is released while the activity is still
        // valid.
        progress_webview.destroy();
        super.onDestroy();
    }
}
