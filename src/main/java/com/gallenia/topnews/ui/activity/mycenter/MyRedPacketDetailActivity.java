/*
 * Shows a web page whose URL arrives as an intent extra, loading it with request headers built
 * from device data, login state and any WeChat authorization values. The back key and the left
 * arrow share one rule: if the web view has history and is away from the start URL, the start URL
 * is reloaded and history cleared; otherwise the activity finishes. The web view, start URL and
 * authorization values are static so that the static umAuthListener and initWebData can reload the
 * page after authorization. Load errors insert an error view above the web view; a later
 * successful finish while connected removes it.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.BasePresenter;
import com.gallenia.topnews.ui.activity.SwipeBackActivity;
import com.gallenia.topnews.ui.view.ActServiceProgressWebView;
import com.gallenia.topnews.utils.AESCrypt;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.ScreenShot;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class MyRedPacketDetailActivity extends SwipeBackActivity{

    public static final String SHARE_SWITCH= "share_switch";
    /**
     * Intent extra key whose string value becomes web_url in processLogic.
     */
    public static final String WEB_URL = "web_url";
    public static final String ACT_MODEL = "act_model";

    /**
     * Request code matched in onRequestPermissionsResult to save a screenshot to the gallery.
     */
    public static final int SCREENSHOT = 120;
    public static final int SERVICE_FAVORITE_CODE = 0x67; //收藏

    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.close_tv)
    TextView close_tv;
    @BindView(R.id.share_btn)
    ImageView shareBtn;

    private SwipeBackLayout mSwipeBackLayout;
    private View mErrorView;
    /**
     * Static so the static initWebData and umAuthListener can reach it; set in processLogic and
     * nulled in onDestroy.
     */
    static ActServiceProgressWebView progress_webview;
    
    /**
     * Start URL; comparing the current URL with it decides between resetting the page and
     * finishing.
     */
    private static String web_url = "";
    /**
     * Filled by umAuthListener.onComplete for WeChat; an empty value means the matching header is
     * left out of the request.
     */
    public static String openid = "";
    public static String unionid = "";
    public static String nickname = "";
    public static String avatar = "";
    /**
     * True from showErrorPage until hideErrorPage; onFinished only removes the error view while
     * this is set.
     */
    boolean mIsErrorPage;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.redpacket_web_view);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Assigned with findViewById because it is a static field, and it must be set before
        // initWebData loads into it.
        progress_webview = (ActServiceProgressWebView) this.findViewById(R.id.progress_webview);


        // Without extras, nothing is loaded here and web_url keeps whatever value the static field
        // already held.
        if(Utils.hasBundle(this)){
            web_url = getIntent().getExtras().getString(WEB_URL);
            initWebData();
        }

        progress_webview.setOnKeyListener(new View.OnKeyListener() {// webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && progress_webview.canGoBack()) {
                        // Away from the start URL, back reloads the start URL and clears history,
                        // so the next back reaches the else branch; returning true consumes the
                        // key. On the start URL the activity finishes and false lets the key event
                        // continue.
                        if(!progress_webview.getUrl().equals(web_url)){
                            initWebData();
                            progress_webview.clearHistory();
                            return true;
                        }else{
                            dispose();
                        }
                    }
                }
                return false;
            }
        });

        // 设置分享内容
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the config model has been loaded.
                if (ConfigUtil.getInstance().getConfigModel() !=  null){
                    String shareTitle = ConfigUtil.getInstance().getConfigModel().getActivity().getShare().getShare_title();
                    String shareDesc = ConfigUtil.getInstance().getConfigModel().getActivity().getShare().getShare_desc();
                    String shareLink = ConfigUtil.getInstance().getConfigModel().getActivity().getShare().getShare_link();
                    String shareImg = ConfigUtil.getInstance().getConfigModel().getActivity().getShare().getShare_image();
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", shareTitle, shareDesc, shareLink, shareImg, "3").show();
                }
            }
        });

        close_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dispose();
            }
        });
    }

    // 初始化webdata
    private static void initWebData() {
        // Headers sent with the page: device id, app info, pseudo id and MAC always; user token
        // and id only when logged in; WxAuth and unionid only when non-empty, both AES-encrypted;
        // nickname and avatar sent as stored.
        Map<String, String> map = new HashMap<>();
        map.put("DeviceToken", "");
        map.put("DeviceUniqid", Utils.getDeviceId(BaseApplication.getInstance()));
        if (PreferenceUtil.getIsLogin()) {
            map.put("UserToken", PreferenceUtil.getToken());
            map.put("UserId", PreferenceUtil.getUserId() + "");
        }
        map.put("AppInfo", AppClient.getInstance().getAppInfo(BaseApplication.getInstance()));
        map.put("AndroidId", Utils.getUniquePsuedoID());
        map.put("MacAddress", Utils.getAppMac());
        if(!TextUtils.isEmpty(openid)){
            // If encryption throws, getAESOpenId returns "" and the header is still added with
            // that empty value.
            map.put("WxAuth", getAESOpenId());
        }
        if(!TextUtils.isEmpty(unionid)){
            map.put("unionid", getAESString(unionid));
        }
        if(!TextUtils.isEmpty(nickname)){
            map.put("nickname", nickname);
        }
        if(!TextUtils.isEmpty(avatar)){
            map.put("avatar", avatar);
        }
        // Always loads the start URL, never the current page, so every call is a reset with fresh
        // headers.
        progress_webview.loadUrl(web_url, map);
    }

    @Override
    protected void setListener() {
        left_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same reset rule as the back-key listener: with history and away from the start
                // URL, reload and clear history; otherwise finish.
                if (progress_webview.canGoBack()){
                    if(progress_webview.getUrl().equals(web_url)){
                        dispose();
                    }else{
                        initWebData();
                        progress_webview.clearHistory();
                    }
                }else{
                    dispose();
                }
            }
        });

        progress_webview.setOnHtmlEventListener(new ActServiceProgressWebView.OnHtmlEventListener() {
            @Override
            public void onFinished(String url) {
                // A page finishing while offline keeps the error view; it is only removed once
                // connected and after an error was shown.
                if (NetworkUtil.isConnected(BaseApplication.getInstance())
                        && mIsErrorPage) {
                    hideErrorPage();
                }
            }

            @Override
            public void onUriLoading(Uri mUri) {
            }

            @Override
            public void onError() {
                showErrorPage();
            }
        });

    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
            dispose();

    }

    private void dispose() {
        MyRedPacketDetailActivity.this.finish();
    }
    /**
     * Turns on cookie acceptance and sets each cookie for the URL, then persists them with flush
     * on API 22 and later or CookieSyncManager.sync below that; a null list only enables
     * acceptance and persists.
     */
    private void syncCookieToWebView( String url,List<String> cookies) {

        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);

        if(cookies!=null){
            for(String cookie:cookies){
                cm.setCookie(url, cookie);
            }
        }

        if (Build.VERSION.SDK_INT >= 22) {
            android.webkit.CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its request or result code, reloads the start URL, so
        // headers pick up a login or token change made there.
        initWebData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SCREENSHOT:
                // The screenshot is saved and the toast shown only when the first two requested
                // permissions are both granted; anything else shows the long refusal toast.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {


                    /*
                     * 保存截屏
                     */
                    Bitmap screen = ScreenShot.takeScreenShot(this);
                    ScreenShot.saveImageToGallery(this, screen);
                    ToastUtils.showCustomToast("已保存至相册", 1, 1);



                } else {
                    Toast.makeText(this, "对不起您没有同意该权限", Toast.LENGTH_LONG).show();
                }
        }
    }


    @Override
    protected void onDestroy() {
        if (progress_webview != null) {
            // Blank content and cleared history come before detaching and destroy; nulling the
            // static field lets later null checks in showErrorPage and hideErrorPage skip the
            // view.
            progress_webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            progress_webview.clearHistory();

            ((ViewGroup) progress_webview.getParent()).removeView(progress_webview);
            progress_webview.destroy();
            progress_webview = null;
        }
        super.onDestroy();
    }

    protected void showErrorPage() {
        initErrorPage();
        if (progress_webview != null) {
            LinearLayout webParentView = (LinearLayout) progress_webview.getParent();
            if (webParentView != null) {
                // Removes children from the front until one remains, the web view; for a parent
                // holding [error view, web view] this drops the old error view before a new one is
                // added at index 0.
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webParentView.addView(mErrorView, 0, lp);
        }
        // Set even when there is no web view, so onFinished may later try hideErrorPage.
        mIsErrorPage = true;
    }

    protected void hideErrorPage() {
        if (progress_webview != null) {
            LinearLayout webParentView = (LinearLayout) progress_webview.getParent();
            // Cleared before the parent check, so the flag resets even when the web view has no
            // parent.
            mIsErrorPage = false;
            if (webParentView != null) {
                while (webParentView.getChildCount() > 1) {
                    webParentView.removeViewAt(0);
                }
            }
        }
    }

    protected void initErrorPage() {
        // Inflated once and reused across errors; the reload link reruns processLogic(null), which
        // reloads from the intent extras and registers the listeners again.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.act_empty_view, null);
            ImageView left_iv = (ImageView) mErrorView.findViewById(R.id.left_iv);
            TextView reload_tv = (TextView) mErrorView.findViewById(R.id.reload_tv);
            reload_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    processLogic(null);
                }
            });
            left_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dispose();

                }
            });
            // Setting even a null listener marks the root clickable, so taps on its empty area are
            // consumed rather than reaching the views beneath.
            mErrorView.setOnClickListener(null);
        }
    }

    /**
     * 授权
     */
    public static UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // For WeChat the openid, unionid, name and iconurl values are stored in the static
            // fields before the reload, so initWebData sends them as headers; other platforms
            // reload with the stored values unchanged.
            ProgressUtil.dismissProgressDialog();
            if (platform == SHARE_MEDIA.WEIXIN) {
                openid = data.get("openid");
                unionid = data.get("unionid");
                nickname = data.get("name");
                avatar = data.get("iconurl");
            }
            initWebData();

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancels only close the progress dialog and do not reload the page.
            t.printStackTrace();
            ProgressUtil.dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ProgressUtil.dismissProgressDialog();
        }
    };

    /**
     * openid加密
     */
    public static String getAESOpenId(){
        // Returns "" when encryption throws, with the stack trace printed.
        String AESphone="";
        try {
            AESCrypt aesCrypt = new AESCrypt();
            AESphone = aesCrypt.encrypt(openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AESphone;
    }

    /**
     * 字符串加密
     */
    public static String getAESString(String str){
        // Same as getAESOpenId but for any string; a failed encryption yields "".
        String AESphone="";
        try {
            AESCrypt aesCrypt = new AESCrypt();
            AESphone = aesCrypt.encrypt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AESphone;
    }
}
