/*
 * Shows one news article and handles what the reader does around it: leaving the page, sharing to
 * social platforms, SMS, email or clipboard, opening the author's space, reporting the article,
 * and changing the article's font size. Leaving by the back button, the back key or a swipe always
 * sets result code 30 with the current comment count. The two share buttons rebuild a bottom popup
 * on each click, from shareBean or, failing that, modelNew. A successful platform share is
 * reported through umShareListener to the server as an encrypted, Base64-encoded JSON record, and
 * points earned are shown as a toast.
 */
package com.gallenia.topnews.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.veltelio.mlink.annotation.MLinkRouter;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.TopNewsData;
import com.gallenia.topnews.model.CallBackReportShareModel;
import com.gallenia.topnews.model.NewCommentList;
import com.gallenia.topnews.model.ReportDataModel;
import com.gallenia.topnews.presenter.NewsDetailPresenter;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.attention.OtherPeopleActivity;
import com.gallenia.topnews.ui.activity.mycenter.ComplainActivity;
import com.gallenia.topnews.ui.activity.mycenter.ShareToFriendActivity;
import com.gallenia.topnews.ui.view.SlideSelectView;
import com.gallenia.topnews.utils.AESCrypt;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.GlideCircleTransform;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.INewsDetailView;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers this activity under the router key "news_detail", so the link router library can open
 * it by that key.
 */
@MLinkRouter(keys = {"news_detail"})
public class NewsDetailActivity extends BaseNewsActivity<NewsDetailPresenter> implements INewsDetailView {

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.action_repost)
    ImageView action_repost;

    // Rebuilt on every show call, so each field refers to the most recently created popup, or is
    // null until its popup is first shown.
    private PopupWindow smsSharePopWindow, cyjSharePopWindow, fontSettingPopWindow;

    // Background views taken from the layouts of the two share popups; only sms_bg_img is touched
    // later, when the SMS popup's cancel is clicked.
    private View sms_bg_img, cyj_bg_img;

    // Labels for the five font slider positions, filled each time the font popup is built.
    private String[] textStrings;

    // setContentView must run before ButterKnife.bind, because binding looks up the annotated view
    // ids in the layout that is already set.
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);
        super.loadViewLayout();
    }

    // Back button handler: records the stat event, returns the comment count to the caller, then
    // closes the activity.
    @OnClick(R.id.back_btn)
    public void onBackClick(View view) {
        CYJStatInterface.onEvent("3000020001", null);
        Intent intent = new Intent();
        intent.putExtra("numComments", totalComments);
        // Result code 30 together with the "numComments" extra is the same pair that the back key
        // and the swipe-to-finish path set, so the caller gets one shape of result however the
        // page is left.
        setResult(30, intent);
        NewsDetailActivity.this.finish();
    }

    // Intercepts only the back key so it returns the comment count the same way the back button
    // does.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("numComments", totalComments);
            setResult(30, intent);
            CYJStatInterface.onEvent("3000020001", null);
            NewsDetailActivity.this.finish();
            // Returning true consumes the key, so the default back handling does not finish the
            // activity a second time.
            return true;
        }
        // Every other key goes to the normal handling.
        return super.onKeyDown(keyCode, event);
    }


    // Starts page tracking for "NewsDetail"; onPause ends it, so the two calls stay paired over
    // each visible stretch.
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewsDetail");
    }

    // Closes the page tracking that onResume opened.
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsDetail");
    }

    // Besides normal teardown, clears cached article state and relaunches the app when no main
    // screen is left underneath.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the replies and supports held in the shared TopNewsData singleton, so the next
        // detail page starts without this article's cached entries.
        TopNewsData.getInstance().clearReplys();
        TopNewsData.getInstance().clearSupports();

        if (slide_proportion < 0.2f || slide_proportion < 0.4f ||
                slide_proportion < 0.6f || slide_proportion < 0.8f) {
        }

        // 主页面不存在时重新启动应用
        Activity mainActivity = AppManager.getActivity(MainActivity.class);
        // AppManager returns null when no MainActivity is tracked, for example when this page was
        // opened directly by its router key; the app's launch intent is started so the user does
        // not leave into nothing.
        if (mainActivity == null){
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
            // CLEAR_TOP brings an existing instance of the launch activity to the top instead of
            // stacking a new one above the others.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    // Swipe-to-finish path: sets the same result as the back button before the base class finishes
    // the activity.
    @Override
    public void scrollToFinishActivity() {
        Intent intent = new Intent();
        intent.putExtra("numComments", totalComments);
        setResult(30, intent);
        // The result must be set before the base call, since a result set after finishing never
        // reaches the caller.
        super.scrollToFinishActivity();
    }

    // Top share button: shows the SMS/email share popup, but only once loading is finished and
    // share data exists.
    @OnClick(R.id.share_btn)
    public void shareAction(){
        CYJStatInterface.onEvent("3000020002", null);
        // A sourceDismiss of "1" marks the article as offline; only a toast is shown and no popup
        // opens.
        if (!TextUtils.isEmpty(sourceDismiss) && sourceDismiss.equals("1")){
            ToastUtils.showCustomToast("该文章已下线", 3, 1);
        }else {
            // Before loading finishes, or while shareBean is null, the click does nothing.
            if (loadingFinish && shareBean != null) {
                showSmsPopWindow();
                MobclickAgent.onEvent(mContext, "fenxiang");
            }
        }
    }

    // Repost button: same gating as shareAction, but opens the "more" popup, which also carries
    // the space, report and font options.
    @OnClick(R.id.action_repost)
    public void share(){
        CYJStatInterface.onEvent("3000020002", null);
        if (!TextUtils.isEmpty(sourceDismiss) && sourceDismiss.equals("1")) {
            ToastUtils.showCustomToast("该文章已下线", 3, 1);
        }else {
            if (loadingFinish && shareBean != null) {
                showCyjPopWindow();
                MobclickAgent.onEvent(mContext, "gengduo");
            }
        }
    }

    // The presenter receives this activity as its INewsDetailView and calls back into methods such
    // as onGetCommentSuccess.
    @Override
    protected NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(this);
    }

    // Passes the loaded comment list to the base class's getCommentSuccess.
    @Override
    public void onGetCommentSuccess(NewCommentList response) {
        getCommentSuccess(response);
    }

    // Forwards every activity result to UMShareAPI, which the share SDK needs for platform flows
    // that come back through activity results; this includes results for the SMS (1002) and email
    // (1001) requests.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // Shared callback for every ShareAction in both popups; it closes whichever popup is open and
    // reports successful shares.
    UMShareListener umShareListener = new UMShareListener() {
        // Dismisses both popups when a share starts; a null check covers a popup that has not been
        // built yet.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (smsSharePopWindow != null) smsSharePopWindow.dismiss();
            if (cyjSharePopWindow != null) cyjSharePopWindow.dismiss();
        }

        // On success shows a toast, closes the popups and sends a share record to the server.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功了");
            if (smsSharePopWindow != null) smsSharePopWindow.dismiss();
            if (cyjSharePopWindow != null) cyjSharePopWindow.dismiss();

            ReportDataModel reportDataModel = new ReportDataModel();
            reportDataModel.setAction("app_share_article_count");
            reportDataModel.setAction_type("app_share_article_count");
            reportDataModel.setTag("");
            reportDataModel.setPage("share");
            // Stores the creation time in whole seconds, cast to int; for example 12,345,678 ms
            // becomes 12,345.
            reportDataModel.setCreated((int) (System.currentTimeMillis() / 1000));
            // content_id is sent as an integer, and 0 when it is empty; Integer.parseInt throws
            // NumberFormatException on non-numeric text.
            if (!TextUtils.isEmpty(content_id)){
                reportDataModel.setExtra(Integer.parseInt(content_id));
            }else {
                reportDataModel.setExtra(0);
            }

            // Encrypts and uploads the record; any points earned come back as a toast.
            reportDataForShare(reportDataModel);
        }

        // Only shows a failure toast; the popups stay open so another platform can be tried.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("分享失败，请检查权限或网络情况");
        }

        // Cancelling closes the popups and reports nothing.
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (smsSharePopWindow != null) smsSharePopWindow.dismiss();
            if (cyjSharePopWindow != null) cyjSharePopWindow.dismiss();
        }
    };

    // Request code for the storage permission request.
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    // Both read and write storage are requested together, although only the write permission is
    // checked.
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /** 未授予SD卡写权限时申请读写权限 */
    private void checkPermission() {
        // Asks for storage access when write is not granted. The request is asynchronous, so the
        // QQ shares that call this go ahead without waiting for the user's answer.
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * 弹出短信/email弹窗
     */
    private void showSmsPopWindow(){
        // Builds a new popup on every call and anchors it to the bottom of the screen over
        // recyclerView.
        createSmsPopWindow();
        smsSharePopWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 弹出更多弹窗
     */
    private void showCyjPopWindow(){
        // Same as showSmsPopWindow, for the "more" popup.
        createCyjPopWindow();
        cyjSharePopWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 弹出设置菜单
     */
    private void showFontSettingPopWindow(){
        // Same as showSmsPopWindow, for the font popup.
        createFontSettingPopwindow();
        fontSettingPopWindow.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 说明：创建短信分享的弹出框
     */
    private void createSmsPopWindow() {
        // 分享信息
        String share_image = "";
        String share_title = "";
        String share_url = "";
        String share_desc = "";

        // Share data comes from one of three cases: with no shareBean, use the article's URL and
        // title, and its first thumbnail if any; with a shareBean whose link is empty, everything
        // is left empty; otherwise use the shareBean fields.
        if ( shareBean == null ) {
            share_url = modelNew.getUrl();
            share_desc = modelNew.getTitle();
            share_title = modelNew.getTitle();
            if (modelNew.getThumb() != null &&  modelNew.getThumb().size() > 0) {
                share_image = modelNew.getThumb().get(0);
            }
        }else {
            // An empty share link blanks the title, description and image as well, so a share
            // never carries text without a link.
            if(TextUtils.isEmpty(shareBean.getShare_link())){
                share_image = "";
                share_url = "";
                share_desc = "";
                share_title = "";
            }else{
                share_image = shareBean.getShare_image();
                share_desc = shareBean.getShare_desc();
                share_url = shareBean.getShare_link();
                share_title = shareBean.getShare_title();
                // A missing description falls back to the link; for example a description of ""
                // with a link "L" gives a description of "L".
                if( TextUtils.isEmpty(shareBean.getShare_desc())){
                    share_desc = share_url;
                }
            }
        }
         // Final copies are needed because the anonymous click listeners below can only capture
         // locals that are never reassigned, and share_title and the others are reassigned above.
         final String final_share_title = share_title;
        final String final_share_desc = share_desc;
        final String final_share_url = share_url;
        final String final_share_image = share_image;

        // 初始化分享图片
        UMImage image = null;
        // When no image was found, the configured default share image is used as the thumbnail
        // instead.
        if (TextUtils.isEmpty(share_image)) {
            image = new UMImage(NewsDetailActivity.this, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            image = new UMImage(NewsDetailActivity.this, share_image);
        }

        // 初始化分享内容
        UMWeb web = new UMWeb(share_url);
        // The one UMWeb card built here is shared by the WeChat, Moments, QQ and QZone listeners.
        web.setTitle(share_title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(share_desc);//描述

        // Inflated with a null parent because the view becomes the root of a PopupWindow, not part
        // of the activity layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.news_share_sms_em_dialog, null);

        // Kept so the cancel handler can hide this background view.
        sms_bg_img = contentView.findViewById(R.id.bg_img);
        // 微信好友
        contentView.findViewById(R.id.wechat_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each platform button first checks connectivity; when offline it only shows a
                // toast and neither records a stat nor starts a share.
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext,
                            "网络连接异常",
                            Toast.LENGTH_SHORT).show();
                }else{
                    CYJStatInterface.onEvent("3000020010", null);
                    MobclickAgent.onEvent(mContext, "wxshare");
                    // Shares the web card to WeChat friends; the result arrives in
                    // umShareListener.
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        // 微信朋友圈
        contentView.findViewById(R.id.wechat_circle_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext,
                            "网络连接异常",
                            Toast.LENGTH_SHORT).show();
                }else{
                    CYJStatInterface.onEvent("3000020011", null);
                    MobclickAgent.onEvent(mContext, "wxzone");
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        // 新浪微博
        contentView.findViewById(R.id.sina_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext,
                            "网络连接异常",
                            Toast.LENGTH_SHORT).show();
                }else{
                    CYJStatInterface.onEvent("3000020012", null);
                    MobclickAgent.onEvent(mContext, "sinashare");
                    String img_text;
                    // Weibo gets plain text plus an image rather than the web card. The text is
                    // the title followed directly by the URL, with no separator, or the
                    // description followed by the URL when the title is empty; for example title
                    // "T" and URL "U" give "TU".
                    if (!TextUtils.isEmpty(final_share_title)) {
                        img_text = final_share_title + final_share_url;
                    } else {
                        img_text = final_share_desc + final_share_url;
                    }

                    // Uses the raw share image, not the default image the web card falls back to.
                    UMImage image = new UMImage(NewsDetailActivity.this,final_share_image);
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(image)
                            .withText(img_text)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        // QQ好友
        contentView.findViewById(R.id.qq_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext,
                            "网络连接异常",
                            Toast.LENGTH_SHORT).show();
                }else{
                    // Requests storage access before the QQ share, which goes on in the same call.
                    checkPermission();
                    CYJStatInterface.onEvent("3000020013", null);
                    MobclickAgent.onEvent(mContext, "qqshare");
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        // QQ zone share: same network check and storage request as QQ friends, with the QZONE
        // platform.
        contentView.findViewById(R.id.qq_zone_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext,
                            "网络连接异常",
                            Toast.LENGTH_SHORT).show();
                }else{
                    checkPermission();
                    CYJStatInterface.onEvent("3000020014", null);
                    MobclickAgent.onEvent(mContext, "qqzone");
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });


        // 短信
        contentView.findViewById(R.id.sms_lay).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CYJStatInterface.onEvent("3000020015", null);
                // Opens an SMS composer with no recipient; the body is the title and URL on two
                // lines.
                Uri smsToUri = Uri.parse("smsto:"); // 联系人地址
                // 创建操作意图
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                //putExtra内设置短信内容
                sendIntent.putExtra("sms_body", final_share_title + "\n" + final_share_url);
                sendIntent.setType("vnd.android-dir/mms-sms");
                // Started for a result with request code 1002; the result reaches
                // onActivityResult.
                startActivityForResult(sendIntent, 1002);
            }
        });

        // 邮箱
        contentView.findViewById(R.id.email_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CYJStatInterface.onEvent("3000020016", null);
                //调用系统发邮件
                Intent data = new Intent(Intent.ACTION_SEND);
                // A send intent of type "plain/text" with the title and URL as the body; the
                // chooser lets the user pick which app sends it.
                data.setType("plain/text");
                String emailSubject = "示例应用分享";

                //设置主题
                data.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                //设置内容
                data.putExtra(Intent.EXTRA_TEXT, final_share_title + "\n" + final_share_url);
                // The chooser result comes back with request code 1001.
                startActivityForResult(Intent.createChooser(data, "请选择邮件发送软件"), 1001);
            }
        });


        // 复制链接
        contentView.findViewById(R.id.copy_url_lay).setOnClickListener(new OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                CYJStatInterface.onEvent("3000020017", null);
                // Uses the deprecated ClipboardManager.setText, hence the warning suppression;
                // copies the title and URL on two lines.
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(final_share_title + "\n" + final_share_url); // 复制的文本

                ToastUtils.showToast("复制成功");
                // Closes the popup after copying, since no share callback fires for this path.
                smsSharePopWindow.dismiss();
            }
        });

        // 取消
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides the background view before dismissing.
                        sms_bg_img.setVisibility(View.GONE);
                        smsSharePopWindow.dismiss();
                    }
                });

        // Full width, as tall as its content; the last argument makes the popup focusable, so it
        // takes key events such as back.
        smsSharePopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置弹窗可点击
        smsSharePopWindow.setTouchable(true);
        // 不拦截触摸事件
        smsSharePopWindow.setTouchInterceptor(new OnTouchListener() {
            // Returning false lets every touch go on to the popup's normal handling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        smsSharePopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画效果
        // Restores the window's opacity to fully opaque whenever the popup closes, however it was
        // closed.
        smsSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 说明：创建更多的弹出框
     */
    private void createCyjPopWindow() {
        // 分享内容
        String share_image = "";
        String share_title = "";
        String share_url = "";
        String share_desc = "";
        // Same three-way derivation of share data as in createSmsPopWindow.
        if ( shareBean == null ) {
            share_url = modelNew.getUrl();
            share_desc = modelNew.getTitle();
            share_title = modelNew.getTitle();
            if (modelNew.getThumb() != null &&  modelNew.getThumb().size() > 0) {
                share_image = modelNew.getThumb().get(0);
            }
        }else {
            if(TextUtils.isEmpty(shareBean.getShare_link())){
                share_image = "";
                share_url = "";
                share_desc = "";
                share_title = "";
            }else{
                share_image = shareBean.getShare_image();
                share_desc = shareBean.getShare_desc();
                share_url = shareBean.getShare_link();
                share_title = shareBean.getShare_title();
                if( TextUtils.isEmpty(shareBean.getShare_desc())){
                    share_desc = share_url;
                }
            }
        }
        // Final copies for capture by the listeners below, as in createSmsPopWindow.
        final String final_share_title = share_title;
        final String final_share_desc = share_desc;
        final String final_share_url = share_url;
        final String final_share_image = share_image;

        // 初始化分享图片
        UMImage image = null;
        // Default share image fallback, as in createSmsPopWindow.
        if (TextUtils.isEmpty(share_image)) {
            image = new UMImage(NewsDetailActivity.this, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            image = new UMImage(NewsDetailActivity.this, share_image);
        }

        // 初始化分享内容
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(share_desc);//描述

        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.news_detail_dialog, null);

        cyj_bg_img = contentView.findViewById(R.id.bg_img);

        // 关注对象信息
        LinearLayout space_lay = (LinearLayout) contentView.findViewById(R.id.space_lay);
        ImageView space_avatar = (ImageView) contentView.findViewById(R.id.space_avatar);
        TextView view = (TextView) contentView.findViewById(R.id.space_name);
        // The space row is shown only when the article has a spaceBean; otherwise it is hidden, so
        // its click handlers can only fire while spaceBean is set.
        if (spaceBean != null){
            space_lay.setVisibility(View.VISIBLE);
            // Loads the space photo as a circle, with the default user icon shown while it loads.
            Glide.with(NewsDetailActivity.this)
                    .load(spaceBean.getPhoto())
                    .placeholder(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(BaseApplication.getInstance()))
                    .into(space_avatar);
        }else {
            space_lay.setVisibility(View.GONE);
        }

        // 微信好友
        contentView.findViewById(R.id.wechat_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext,"网络连接异常",Toast.LENGTH_SHORT).show();
                }else{
                    CYJStatInterface.onEvent("3000020010", null);
                    MobclickAgent.onEvent(mContext, "wxshare");
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        // 微信朋友圈
        contentView.findViewById(R.id.wechat_circle_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                }else{
                    CYJStatInterface.onEvent("3000020011", null);
                    MobclickAgent.onEvent(mContext, "wxzone");
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });
        // 新浪微博
        contentView.findViewById(R.id.sina_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                }else{
                    CYJStatInterface.onEvent("3000020012", null);
                    MobclickAgent.onEvent(mContext, "sinashare");
                    String img_text;
                    if (!TextUtils.isEmpty(final_share_title)) {
                        img_text = final_share_title + final_share_url;
                    } else {
                        img_text = final_share_desc + final_share_url;
                    }

                    UMImage image = new UMImage(NewsDetailActivity.this,final_share_image);
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                            .withMedia(image)
                            .withText(img_text)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        // QQ好友
        contentView.findViewById(R.id.qq_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext,"网络连接异常",Toast.LENGTH_SHORT).show();
                }else{
                    checkPermission();
                    CYJStatInterface.onEvent("3000020013", null);
                    MobclickAgent.onEvent(mContext, "qqshare");
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        // QQ空间
        contentView.findViewById(R.id.qq_zone_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!NetworkUtil.isConnected(BaseApplication.getInstance())){
                    Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
                }else{
                    checkPermission();
                    CYJStatInterface.onEvent("3000020014", null);
                    MobclickAgent.onEvent(mContext, "qqzone");
                    new ShareAction(NewsDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        });

        // Opens the author's space page, passing the space id under
        // OtherPeopleActivity.ATTENTION_ID; the avatar below does the same.
        space_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(OtherPeopleActivity.ATTENTION_ID, spaceBean.getSpaceid());
                MobclickAgent.onEvent(mContext, "guanzhurenwu");
                Utils.startActivity(NewsDetailActivity.this, OtherPeopleActivity.class, bundle);
            }
        });
        space_avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(OtherPeopleActivity.ATTENTION_ID, spaceBean.getSpaceid());
                MobclickAgent.onEvent(mContext, "guanzhurenwu");
                Utils.startActivity(NewsDetailActivity.this, OtherPeopleActivity.class, bundle);
            }
        });

        // 推荐给朋友
        contentView.findViewById(R.id.share_our_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the recommend-to-friends screen; the popup stays open.
                Utils.startActivity(NewsDetailActivity.this, ShareToFriendActivity.class);
            }
        });

        // 举报
        contentView.findViewById(R.id.complain_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passes the article's content id under the "contentid" key to the report screen.
                bundle.putString("contentid", modelNew.contentid);
                Utils.startActivity(NewsDetailActivity.this, ComplainActivity.class, bundle);
            }
        });

        // 字体设置
        contentView.findViewById(R.id.font_lay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this popup before opening the font popup, so the two are never shown
                // together.
                cyjSharePopWindow.dismiss();
                showFontSettingPopWindow();
            }
        });

        // 取消
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only dismisses; the dismiss listener restores the opacity.
                cyjSharePopWindow.dismiss();
            }
        });

        // Same popup setup as the SMS popup: full width, content height, focusable.
        cyjSharePopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);


        // 设置弹窗可点击
        cyjSharePopWindow.setTouchable(true);
        // 不拦截触摸事件
        cyjSharePopWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        cyjSharePopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画效果
        cyjSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 说明：创建字体设置弹出框
     */
    private void createFontSettingPopwindow() {
        // Builds the font size popup, whose slider rewrites the article's text zoom and stores the
        // choice.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.font_setting_popwindow, null);

        // 滑动选择器
        final SlideSelectView slideSelectView = (SlideSelectView) contentView.findViewById(R.id.slide_sel_view);
        // Five labels for slider indices 0 to 4. The starting index is the position of the stored
        // font size code in the order the slider writes them (1, 5, 2, 3, 4).
        textStrings = new String[]{"小", "较小", "标准", "大", "超大"};
        // If the stored code is not one of 1 to 5, indexOf returns -1 and that is passed as the
        // starting index. Example: a stored 5 gives index 1, the second label.
        slideSelectView.setString(textStrings, "15234".indexOf("" + PreferenceUtil.getFontSize()));
        slideSelectView.setOnSelectListener(new SlideSelectView.onSelectListener() {
            @Override
            public void onSelect(int index) {
                // web here is the activity's field, not a share card; its settings take the new
                // text zoom right away.
                WebSettings webSettings = web.getSettings();
                // Maps slider index to zoom percent and stored code: 0 gives 80 and 1, 1 gives 90
                // and 5, 2 gives 100 and 2, 3 gives 120 and 3, 4 gives 140 and 4. For example,
                // choosing index 3 sets 120% and stores 3, which "15234".indexOf turns back into 3
                // the next time.
                switch (index){
                    case 0:
                        webSettings.setTextZoom(80);
                        PreferenceUtil.setFontSize(1);
                        // Each choice sets both the "news_font" and "college_font" change flags,
                        // whichever size is picked.
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    case 1:
                        webSettings.setTextZoom(90);
                        PreferenceUtil.setFontSize(5);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    case 2:
                        webSettings.setTextZoom(100);
                        PreferenceUtil.setFontSize(2);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    case 3:
                        webSettings.setTextZoom(120);
                        PreferenceUtil.setFontSize(3);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    case 4:
                        webSettings.setTextZoom(140);
                        PreferenceUtil.setFontSize(4);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                }
            }
        });

        TextView tv_cancel = (TextView)contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSettingPopWindow.dismiss();
            }
        });

        // Same popup setup as the share popups.
        fontSettingPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置弹窗可点击
        fontSettingPopWindow.setTouchable(true);
        // 不拦截触摸事件
        fontSettingPopWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        fontSettingPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//设置动画效果
        fontSettingPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });

        // Only the font popup gets a background drawable.
        fontSettingPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_tab_badge_bg));
    }

    // Sets the activity window's alpha, where 1.0 is fully opaque; every popup's dismiss listener
    // calls this with 1.0.
    public void setBackgroundAlpha(float bgAlpha) {
        // Casts mContext to Activity, so mContext must be this activity or another Activity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    // Serializes the record, encrypts it, Base64-encodes the result and posts it; a positive
    // points value comes back as a toast.
    private void reportDataForShare(ReportDataModel reportDataModel) {
        // Gson turns the model's fields into JSON, which is the plaintext for the encryption
        // below.
        String json = new Gson().toJson(reportDataModel);
        String data = "";
        try {
            // Uses AES with a fixed 16-character key string; any exception from encryption or
            // encoding is swallowed, and the request below is still sent with whatever data holds
            // at that point.
            AESCrypt aesCrypt = new AESCrypt("YOUR_AES_KEY_16B");
            data = aesCrypt.encrypt(json);

            // Base64 with NO_WRAP leaves no line breaks, so the value goes out as a single token.
            data = new String(Base64.encode(data.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {

        }
        // The request is made asynchronously, and its callbacks run after this method returns.
        Call<CallBackReportShareModel> mCall = AppClient.getInstance().getUserCenterService().reportDataForShare(data);
        mCall.enqueue(new Callback<CallBackReportShareModel>() {
            @Override
            public void onResponse(Call<CallBackReportShareModel> call, Response<CallBackReportShareModel> response) {
                // Does nothing for a null response or an empty body.
                if (response == null || response.body() == null) return;
                // Code 0 with content present is the only case that can show a reward.
                if (response.body().getCode() == 0){
                    if (response.body().getContent() != null){
                        if (response.body().getContent().getPoints() > 0){
                            // For example, 5 points gives the toast "+5金币"; 0 or fewer points show
                            // nothing.
                            ToastUtils.showCustomToast("+" + response.body().getContent().getPoints() + "金币", 4, 2);
                        }
                    }
                }
            }

            // Network failures are ignored, so the user sees nothing.
            @Override
            public void onFailure(Call<CallBackReportShareModel> call, Throwable t) {

            }
        });
    }

}
