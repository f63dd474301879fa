/*
 * Shows a help page in a web view, using the address passed in the WEB_URL intent extra.
 * loadViewLayout reads the extra, and processLogic depends on it having run, because it loads
 * web_url only when that value is set. bindViews sets up an error view in its no-network state and
 * shows it, with a toast, if the device is offline at start. The same error view appears when the
 * web view reports an error, and the back arrow closes the page.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.ui.view.SplashProgressWebView;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.logger.Logger;

/**
 * 常见问题页面
 */
public class CommonQuestionActivity extends BaseActivity {

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.web_view)
    SplashProgressWebView web_view;
    private String web_url = null;
    /**
     * This is the intent extra key under which callers pass the page address.
     */
    public static final String WEB_URL = "web_url";
    private View error_view;
    private ImageView center_img;
    private TextView reload_tv;
    private TextView tv_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_protocol);
        ButterKnife.bind(this);
        // If the intent has no extras, web_url stays null and no page is loaded.
        if (Utils.hasBundle(this)) {
            web_url = getIntent().getStringExtra(WEB_URL);
        }
    }
    @Override
    protected void bindViews() {
        center_tv_title.setText("常见问题");
        left_iv.setVisibility(View.VISIBLE);
        error_view = findViewById(R.id.error_view);
        center_img = (ImageView) error_view.findViewById(R.id.center_img);
        center_img.setImageResource(R.drawable.cyj_net_empty);
        reload_tv = (TextView) error_view.findViewById(R.id.reload_tv);
        // The reload button is hidden, so the error view only shows a message and offers no retry.
        reload_tv.setVisibility(View.GONE);
        tv_text = (TextView) error_view.findViewById(R.id.tv_text);
        tv_text.setText("无网络，请检查网络");
        // Connectivity is checked only once, when the views are bound.
        if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
            Toast toast = Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            error_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true); // 启用支持Javascript
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop (API 21), so older devices skip this call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        web_view.setOnHtmlEventListener(new SplashProgressWebView.OnHtmlEventListener() {

            @Override
            public void onFinished(String msg) {
                Logger.i("＝＝＝＝processLogic＝onFinished＝＝＝", msg);
            }

            @Override
            public void onError() {
                // A load error shows the same error view, already preset to the no-network
                // message.
                error_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUriLoading(Uri uri) {
            }
        });
        if(web_url!=null){
            web_view.loadUrl(web_url);
        }
    }

    @Override
    protected void setListener() {
    }

    @Instrumented
    @OnClick({R.id.left_iv})
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The switch only handles left_iv, which finishes the activity.
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;

            default:
                break;
        }
    }

}
