/*
 * Shows a full-screen page in a progress web view, loading the URL passed in the launching
 * intent's extras and showing an optional title. When the intent also carries a "body" push
 * message, it reports a view event with the URL and records a click on that message. Both the back
 * arrow and the back key go through dispose, which opens MainActivity unless the page came from
 * feedback, then finishes.
 */
package com.gallenia.topnews.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.ui.view.SplashProgressWebView;
import com.gallenia.topnews.utils.Utils;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

	private String web_url = "";
	@BindView(R.id.progress_webview)
	SplashProgressWebView progress_webview;
	public static final String WEB_URL = "web_url";
	public static final String FROM_FEEDBACK_ = "IS_FROM_FEEDBACK_";
	public String um_message = "";
	@BindView(R.id.left_iv)
	ImageView left_iv;
	private boolean isFeedBack=false;
	@BindView(R.id.title)
	TextView title;
	private String title_str="";
	@Override
	protected void loadViewLayout() {
		// Window features must be requested before setContentView, or Android throws.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_web_view);
        ButterKnife.bind(this);
	}

	@Override
	protected void bindViews() {
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// All setup is skipped when no extras are present, so web_url stays empty and nothing is
		// loaded.
		if (Utils.hasBundle(this)) {
			web_url = getIntent().getExtras().getString(WEB_URL);
			// A missing flag defaults to false, so closing the page opens the main screen.
			isFeedBack=getIntent().getExtras().getBoolean(FROM_FEEDBACK_, false);
			title_str=getIntent().getStringExtra("title");
			progress_webview.loadUrl(web_url);
			um_message = getIntent().getExtras().getString("body");
			if (!TextUtils.isEmpty(title_str)){
				title.setText(title_str);
				title.setVisibility(View.VISIBLE);
			}else{
				title.setVisibility(View.GONE);
			}
			// Downloads are handed off to an external app
			progress_webview.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					// Download links open in whichever app handles ACTION_VIEW; if no app can, the
					// failure is only logged.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.e(WebViewActivity.class.getName(), "No app can open download: " + url);
					}
				}
			});
			// The body is parsed as JSON of a push message; a parse error or any exception from
			// the tracking calls is caught and logged, so the page still shows.
			if (!TextUtils.isEmpty(um_message)) {
				try {
					HashMap<String, String> params=new HashMap<>();
					params.put("type","web");
					params.put("url",web_url);
					// The event is sent before parsing, so it is reported even when the JSON is
					// invalid.
					CYJStatInterface.onEvent("105",params);
                    JSONObject uMsg = new JSONObject(um_message);
                    UMessage msg = new UMessage(uMsg);
                    UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                } catch (Exception e) {
					Log.e(BaseNewsActivity.class.getName(),e.getMessage());
				}
			}
		}
	}

	@Override
	protected void setListener() {
		left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dispose();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity already; dispose may still start MainActivity
		// before finishing again.
		super.onBackPressed();
		dispose();
	}
	private void dispose(){
		// Feedback pages only close, returning to the screen that launched them.
		if (!isFeedBack){
			intent2Activity(MainActivity.class);
		}
		finish();
	}
}
