/*
 * Shows one news video: it plays the video through a local caching proxy, lets the user share it
 * or open related screens from bottom popups, and tracks the page with several analytics calls.
 * Setup starts in loadViewLayout, which binds the views and hands the inherited modelNew to
 * initVideoInfo; onResume and onPause then pair the accelerometer listener registration and the
 * page timing. Two share menus and a font-size menu are built fresh each time they open, and all
 * share targets report back through the one umShareListener. A successful share is reported to the
 * server by reportDataForShare as an encrypted, Base64 payload, and any points the server awards
 * appear in a toast.
 */
package com.gallenia.topnews.ui.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.model.NewCommentList;
import com.gallenia.topnews.model.ReportDataModel;
import com.gallenia.topnews.presenter.VideoDetailPresenter;
import com.gallenia.topnews.ui.activity.attention.OtherPeopleActivity;
import com.gallenia.topnews.ui.activity.mycenter.ComplainActivity;
import com.gallenia.topnews.ui.activity.mycenter.ShareToFriendActivity;
import com.gallenia.topnews.ui.view.EasyJCVideoPlayer;
import com.gallenia.topnews.ui.view.SlideSelectView;
import com.gallenia.topnews.utils.AESCrypt;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.GlideCircleTransform;
import com.gallenia.topnews.utils.ImageLoaderUtils;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.IVideoDetailView;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.CustomDialog;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The MLinkRouter key "video_detail" lets this activity be reached by deep link under that name;
 * onUriLoad receives the incoming Uri.
 */
@MLinkRouter(keys = "video_detail")
public class VideoDetailActivity extends BaseNewsActivity<VideoDetailPresenter> implements IVideoDetailView {

    /**
     * Static, so code outside this activity can reach the current player; each run of
     * loadViewLayout overwrites it with the newly inflated view.
     */
    public static EasyJCVideoPlayer videoPlayer;

    @BindView(R.id.action_repost)
    ImageView action_repost;

    /**
     * Request code passed with PERMISSIONS_STORAGE when checkPermission asks for storage access
     * before a QQ or QZONE share.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    /**
     * Each popup field is reassigned whenever its menu is opened, so it always refers to the most
     * recently built window; the dismiss and share callbacks act on that one.
     */
    private PopupWindow cyjSharePopWindow;
    private PopupWindow smsSharePopWindow;
    private PopupWindow fontSettingPopWindow;
    /**
     * Kept as a field so the slider's anonymous listener can turn a selected position into its
     * label for the toast.
     */
    private String[] textStrings;

    /**
     * Obtained in loadViewLayout and used in onResume and onPause, so loadViewLayout must run
     * before the first resume.
     */
    SensorManager sensorManager;
    /**
     * Receives accelerometer readings only between registration in onResume and removal in
     * onPause.
     */
    JCVideoPlayer.JCAutoFullscreenListener sensorEventListener;

    /**
     * Binds the presenter to this activity, which serves as its IVideoDetailView.
     */
    @Override
    protected VideoDetailPresenter createPresenter() {
        return new VideoDetailPresenter(this);
    }

    /**
     * Fills the player from the video model, starts playback and wires the player's own share and
     * back buttons; the share buttons read the video's share data when they are tapped, not when
     * this runs.
     */
    @Override
    public void initVideoInfo(EasyJCVideoPlayer videoPlayer, final ModelNew video) {

        // Only the first thumbnail is used as the poster, and only when the list exists and is not
        // empty.
        if (video.getThumb() != null && video.getThumb().size() > 0) {
            ImageLoaderUtils.displayVideoBigImage(video.getThumb().get(0), videoPlayer.thumbImageView);
        }

        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.titleTextView.setText(video.getTitle());
        // The model gives the duration in seconds, while stringForTime takes milliseconds; for
        // example, 125 seconds becomes 125000 before formatting.
        videoPlayer.setDurationText(JCUtils.stringForTime(video.getDuration() * 1000));
        // A non-empty URL is turned into a HttpProxyCacheServer proxy URL, so the player streams
        // through the local cache and does not fetch the remote file directly.
        if (!TextUtils.isEmpty(video.getUrl())) {
            HttpProxyCacheServer proxy = BaseApplication.getInstance().getProxy();
            String proxyUrl = proxy.getProxyUrl(modelNew.getUrl());
            videoPlayer.setUp(proxyUrl, 0, modelNew.getTitle(), "video", video.getContentid());
        } else {
            videoPlayer.setUp(video.getUrl(), 0, modelNew.getTitle(), "video", video.getContentid());
        }
        videoPlayer.startVideo();
        videoPlayer.onCompletion();
        videoPlayer.dimssVideoLayout();

        // The "more" and share buttons open the same SMS and email dialog and differ only in the
        // stat event id they log.
        videoPlayer.share_more.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Share text from shareBean takes priority; the video's own share block is used
                // only while shareBean is still null.
                if (shareBean != null) {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", shareBean.getShare_title(), shareBean.getShare_desc(), shareBean.getShare_link(), shareBean.getShare_image()).show();
                } else {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", video.getShare().getShare_title(), video.getShare().getShare_desc(), video.getShare().getShare_link(), video.getShare().getShare_image()).show();
                }
                //打点
                CYJStatInterface.onEvent("3000010002", null);
            }
        });

        //分享
        videoPlayer.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (shareBean != null) {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", shareBean.getShare_title(), shareBean.getShare_desc(), shareBean.getShare_link(), shareBean.getShare_image()).show();
                } else {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", video.getShare().getShare_title(), video.getShare().getShare_desc(), video.getShare().getShare_link(), video.getShare().getShare_image()).show();
                }
                //打点
                CYJStatInterface.onEvent("3000010009", null);
            }
        });

        // The player's back button closes the activity without setting the numComments result that
        // onBackClick and onKeyDown send.
        videoPlayer.back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
                //打点
                CYJStatInterface.onEvent("3000010001", null);
            }
        });
    }

    /**
     * Order matters: ButterKnife can bind only after setContentView has inflated the layout, and
     * the player view must be found before initVideoInfo receives it.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        super.loadViewLayout();
        videoPlayer = (EasyJCVideoPlayer) findViewById(R.id.videoPlayer);
        // With no modelNew, the player is left unset and the mobile-data warning is skipped, but
        // the sensor and play-button hooks are still installed.
        if (modelNew != null) {
            initVideoInfo(videoPlayer, modelNew);
            showWifiDialog();
        }

        //初始化重力感应器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorEventListener = new JCVideoPlayer.JCAutoFullscreenListener();

        // Only the button names "playStart" and "playRestart" log events, each with its own id;
        // any other name is ignored.
        videoPlayer.setOnJCVideoPlayerPlayBtnOnClickListener(new JCVideoPlayer.JCVideoPlayerPlayBtnOnClickListener() {
            @Override
            public void onJCVideoPlayerPlayBtnOnClickListener(Context context, int currentState, String buttonName) {
                if ("playStart".equals(buttonName)) {
                    //打点
                    CYJStatInterface.onEvent("3000010005", null);
                } else if ("playRestart".equals(buttonName)) {
                    //打点
                    CYJStatInterface.onEvent("3000010008", null);
                }
            }
        });
    }

    /**
     * An incoming deep-link Uri is only logged; nothing is read from it here.
     */
    @Override
    protected void onUriLoad(Uri uri) {
        Logger.i(uri.toString());
    }

    /**
     * Comment results from the presenter are handed to the inherited getCommentSuccess.
     */
    @Override
    public void onGetCommentSuccess(NewCommentList data) {
        getCommentSuccess(data);
    }

    /**
     * Result code 40 carries the current totalComments under "numComments", so the calling screen
     * can update its comment count.
     */
    @OnClick(R.id.back_btn)
    public void onBackClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("numComments", totalComments);
        setResult(40, intent);
        finish();
    }

    /**
     * The back key always returns true, so the system's default back handling never runs for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When JCVideoPlayer.backPress() takes the press, the activity stays open; only
            // otherwise is the comment count returned and the activity finished.
            if (JCVideoPlayer.backPress()) {
                return true;
            } else {
                Intent intent = new Intent();
                intent.putExtra("numComments", totalComments);
                setResult(40, intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers the accelerometer listener every time the activity resumes, matching the
     * unregister in onPause, and opens the "NewsVideoDetail" page timing.
     */
    @Override
    public void onResume() {
        super.onResume();
        //重力感应器
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        //友盟统计
        MobclickAgent.onPageStart("NewsVideoDetail");
        // The event map always holds both keys; VideoTitle becomes "" when there is no model, so
        // the VideoDetail event has the same shape either way.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("VideoId", content_id);
        if (modelNew != null) {
            map.put("VideoTitle", modelNew.getTitle());
        } else {
            map.put("VideoTitle", "");
        }
        MobclickAgent.onEvent(mContext, "VideoDetail", map);
    }

    /**
     * Releases every JCVideoPlayer instance, so playback stops while the activity is hidden and
     * does not continue on its own after resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        //友盟统计
        MobclickAgent.onPageEnd("NewsVideoDetail");

        //解除注册重力感应器
        sensorManager.unregisterListener(sensorEventListener);
    }

    /**
     * Clears the reply and support caches held by the TopNewsData singleton, so data from this
     * detail page does not carry over to the next one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除缓存数据
        TopNewsData.getInstance().clearReplys();
        TopNewsData.getInstance().clearSupports();
    }

    /**
     * Video items always open the SMS/email share popup; other types open it only when
     * sourceDismiss is not "1", and otherwise show an offline toast.
     */
    @OnClick(R.id.action_repost)
    public void shareAction() {
        if (news_type.equals("video")) {
            showSmsPopWindow();
            MobclickAgent.onEvent(mContext, "fenxiang");
        } else {
            if (!TextUtils.isEmpty(sourceDismiss) && sourceDismiss.equals("1")) {
                ToastUtils.showCustomToast("该文章已下线", 3, 1);
            } else {
                showSmsPopWindow();
                MobclickAgent.onEvent(mContext, "fenxiang");
            }
        }
    }

    /**
     * Uses the same rule as shareAction, but opens the fuller menu built by createCyjPopWindow and
     * logs "gengduo" in place of "fenxiang".
     */
    @OnClick(R.id.share_btn)
    public void share() {
        if (news_type.equals("video")) {
            showCyjPopWindow();
            MobclickAgent.onEvent(mContext, "gengduo");
        } else {
            if (!TextUtils.isEmpty(sourceDismiss) && sourceDismiss.equals("1")) {
                ToastUtils.showCustomToast("该文章已下线", 3, 1);
            } else {
                showCyjPopWindow();
                MobclickAgent.onEvent(mContext, "gengduo");
            }
        }
    }

    /**
     * Results are passed on to UMShareAPI, which needs them to finish platform shares and call
     * umShareListener; the SMS (1002) and email (1001) request codes also arrive here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One listener serves every share target in both menus and checks for null before dismissing
     * either popup, since one or both may never have been built.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (smsSharePopWindow != null)
                smsSharePopWindow.dismiss();
            if (cyjSharePopWindow != null)
                cyjSharePopWindow.dismiss();
        }

        // Only this callback reports to the server; cancel and error are never reported.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功了");
            if (smsSharePopWindow != null)
                smsSharePopWindow.dismiss();
            if (cyjSharePopWindow != null)
                cyjSharePopWindow.dismiss();

            //上报成功
            ReportDataModel reportDataModel = new ReportDataModel();
            reportDataModel.setAction("app_share_video_count");
            reportDataModel.setAction_type("app_share_video_count");
            reportDataModel.setTag("");
            reportDataModel.setPage("share");
            // Time is reported in whole seconds, cast to int; for example, 5250 ms gives 5.
            reportDataModel.setCreated((int) (System.currentTimeMillis() / 1000));
            // A non-empty content_id goes through Integer.parseInt, so it must be a decimal
            // integer string for the report to be sent; a null or empty id reports 0.
            if (!TextUtils.isEmpty(content_id)) {
                reportDataModel.setExtra(Integer.parseInt(content_id));
            } else {
                reportDataModel.setExtra(0);
            }
            reportDataForShare(reportDataModel);
        }

        // Shows a failure toast and leaves any open popup in place, unlike onStart, onResult and
        // onCancel, which dismiss both popups.
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("分享失败，请检查权限或网络情况");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (smsSharePopWindow != null)
                smsSharePopWindow.dismiss();
            if (cyjSharePopWindow != null)
                cyjSharePopWindow.dismiss();
        }
    };

    /**
     * Asks for both storage permissions whenever write access is not yet granted; the share that
     * triggered it goes ahead right after, without waiting for the user's answer.
     */
    private void checkPermission() {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Builds a new popup on every call and anchors it to the bottom of the inherited recyclerView
     * through VdsAgent.showAtLocation.
     */
    private void showSmsPopWindow() {
        createSmsPopWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        VdsAgent.showAtLocation(smsSharePopWindow, recyclerView, Gravity.BOTTOM, 0, 0);
    }

    private void showCyjPopWindow() {
        createCyjPopWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        VdsAgent.showAtLocation(cyjSharePopWindow, recyclerView, Gravity.BOTTOM, 0, 0);
    }

    private void showFontSettingPopWindow() {
        createFontSettingPopwindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        VdsAgent.showAtLocation(fontSettingPopWindow, recyclerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the SMS/email share popup. The share text comes from shareBean, or from modelNew when
     * shareBean is null, and one UMWeb is built for the WEIXIN, WEIXIN_CIRCLE, QQ and QZONE
     * buttons.
     */
    private void createSmsPopWindow() {
        String final_share_image = "";
        String final_share_desc = "";
        String final_share_url = "";
        String final_share_title = "";

        UMImage image = null;
        // With no shareBean, the video's own URL and title fill every field, and the title is used
        // as the description too.
        if (shareBean == null) {
            final_share_url = modelNew.getUrl();
            final_share_desc = modelNew.getTitle();
            final_share_title = modelNew.getTitle();

            if (modelNew.getThumb() != null && modelNew.getThumb().size() > 0) {
                final_share_image = modelNew.getThumb().get(0);
            }
        } else {
            // A shareBean without a link leaves all four fields empty; a shareBean with a link but
            // no description uses the link as the description.
            if (!TextUtils.isEmpty(shareBean.getShare_link())) {
                final_share_image = shareBean.getShare_image();
                final_share_desc = shareBean.getShare_desc();
                final_share_url = shareBean.getShare_link();
                final_share_title = shareBean.getShare_title();
                if (TextUtils.isEmpty(shareBean.getShare_desc())) {
                    final_share_desc = shareBean.getShare_link();
                }
            }
        }

        // An empty image falls back to the share image from the app config, so the card always
        // gets a thumbnail source.
        if (TextUtils.isEmpty(final_share_image)) {
            image = new UMImage(this, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            image = new UMImage(this, final_share_image);
        }

        final UMWeb web = new UMWeb(final_share_url);
        web.setTitle(final_share_title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(final_share_desc);//描述

        View contentView = LayoutInflater.from(this).inflate(R.layout.news_share_sms_em_dialog, null);
        contentView.findViewById(R.id.wechat_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "wxshare");
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        });

        contentView.findViewById(R.id.wechat_circle_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "wxzone");
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        });

        // Final copies let the anonymous click listeners below capture the values chosen above.
        final String img_share_title = final_share_title;
        final String img_finish_share_url = final_share_url;
        final String img_finish_share_desc = final_share_desc;
        final String img_finish_share_image = final_share_image;
        contentView.findViewById(R.id.sina_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "sinashare");

                String img_text = "";
                if (!TextUtils.isEmpty(img_share_title)) {
                    img_text = img_share_title + img_finish_share_url;
                } else {
                    img_text = img_finish_share_desc + img_finish_share_url;
                }

                UMImage img_image = new UMImage(VideoDetailActivity.this, img_finish_share_image);
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(img_image)
                        .withText(img_text)
                        .setCallback(umShareListener).share();
            }
        });

        contentView.findViewById(R.id.qq_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkPermission();
                MobclickAgent.onEvent(mContext, "qqshare");
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.qq_zone_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkPermission();
                MobclickAgent.onEvent(mContext, "qqzone");
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        });

        // SMS, email and copy build the text as title, newline, URL, and skip the share SDK, so
        // umShareListener is not called for them and no share report is sent.
        contentView.findViewById(R.id.sms_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The "smsto:" URI with no number opens a messaging app with only the body filled
                // in.
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                sendIntent.putExtra("sms_body", img_share_title + "\n" + img_finish_share_url);
                sendIntent.setType("vnd.android-dir/mms-sms");
                startActivityForResult(sendIntent, 1002);
            }
        });

        contentView.findViewById(R.id.email_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                email.setType("plain/text");
                String subject = "星辰分享";
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                email.putExtra(android.content.Intent.EXTRA_TEXT, img_share_title + "\n" + img_finish_share_url);
                startActivityForResult(Intent.createChooser(email, "请选择邮件发送软件"), 1001);
            }
        });

        // Copying is the only option in this menu that closes the popup by itself; after SMS or
        // email the popup stays open.
        contentView.findViewById(R.id.copy_url_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(img_share_title + "\n" + img_finish_share_url);
                ToastUtils.showToast("复制成功");
                smsSharePopWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                smsSharePopWindow.dismiss();
            }
        });

        // The last argument, true, makes the popup focusable, so it receives touches and the back
        // key while shown.
        smsSharePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        smsSharePopWindow.setTouchable(true);

        // Returning false passes every touch on to the popup's normal handling.
        smsSharePopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });

        //设置动画
        smsSharePopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 设置好参数之后再show
        smsSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Restores the window to full opacity when the popup closes, whichever way it was
            // closed.
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // A background drawable is set, so PopupWindow can dismiss on touches outside the popup.
        smsSharePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_tab_badge_bg));
    }

    /**
     * Builds the larger menu with the same share-content choice and share buttons as
     * createSmsPopWindow, plus an author row, invite, complaint and font-size entries.
     */
    private void createCyjPopWindow() {
        String final_share_image = "";
        String final_share_desc = "";
        String final_share_url = "";
        String final_share_title = "";

        UMImage image = null;
        if (shareBean == null) {
            final_share_url = modelNew.getUrl();
            final_share_desc = modelNew.getTitle();
            final_share_title = modelNew.getTitle();

            if (modelNew.getThumb() != null && modelNew.getThumb().size() > 0) {
                final_share_image = modelNew.getThumb().get(0);
            }
        } else {
            if (!TextUtils.isEmpty(shareBean.getShare_link())) {
                final_share_image = shareBean.getShare_image();
                final_share_desc = shareBean.getShare_desc();
                final_share_url = shareBean.getShare_link();
                final_share_title = shareBean.getShare_title();
                if (TextUtils.isEmpty(shareBean.getShare_desc())) {
                    final_share_desc = shareBean.getShare_link();
                }
            }
        }

        if (TextUtils.isEmpty(final_share_image)) {
            image = new UMImage(this, ConfigUtil.getInstance().getConfigModel().getShare().getShare_image());
        } else {
            image = new UMImage(this, final_share_image);
        }

        final UMWeb web = new UMWeb(final_share_url);
        web.setTitle(final_share_title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(final_share_desc);//描述


        View contentView = LayoutInflater.from(this).inflate(R.layout.news_detail_dialog, null);

        LinearLayout space_lay = (LinearLayout) contentView.findViewById(R.id.space_lay);
        ImageView space_avatar = (ImageView) contentView.findViewById(R.id.space_avatar);
        TextView space_name = (TextView) contentView.findViewById(R.id.space_name);

        // The author row and avatar show only when spaceBean exists; the avatar is loaded with
        // Glide, cut to a circle, with user_icon shown until it loads.
        if (spaceBean != null) {
            space_lay.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(spaceBean.getPhoto())
                    .placeholder(R.drawable.user_icon)
                    .transform(new GlideCircleTransform(BaseApplication.getInstance()))
                    .into(space_avatar);
        } else {
            space_lay.setVisibility(View.GONE);
        }


        contentView.findViewById(R.id.wechat_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "wxshare");
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        });

        contentView.findViewById(R.id.wechat_circle_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "wxzone");
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        });

        final String img_share_title = final_share_title;
        final String img_finish_share_url = final_share_url;
        final String img_finish_share_desc = final_share_desc;
        final String img_finish_share_image = final_share_image;
        contentView.findViewById(R.id.sina_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "sinashare");

                String img_text = "";
                if (!TextUtils.isEmpty(img_share_title)) {
                    img_text = img_share_title + img_finish_share_url;
                } else {
                    img_text = img_finish_share_desc + img_finish_share_url;
                }

                UMImage img_image = new UMImage(VideoDetailActivity.this, img_finish_share_image);
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(img_image)
                        .withText(img_text)
                        .setCallback(umShareListener).share();
            }
        });

        contentView.findViewById(R.id.qq_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkPermission();
                MobclickAgent.onEvent(mContext, "qqshare");
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.qq_zone_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                checkPermission();
                MobclickAgent.onEvent(mContext, "qqzone");
                new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(web)
                        .setCallback(umShareListener).share();
            }
        });

        // The row and the avatar run the same code, opening OtherPeopleActivity with the author's
        // space id under ATTENTION_ID.
        space_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Bundle bundle = new Bundle();
                bundle.putString(OtherPeopleActivity.ATTENTION_ID, spaceBean.getSpaceid());

                MobclickAgent.onEvent(mContext, "guanzhurenwu");

                Utils.startActivity(VideoDetailActivity.this, OtherPeopleActivity.class, bundle);
            }
        });

        space_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                Bundle bundle = new Bundle();
                bundle.putString(OtherPeopleActivity.ATTENTION_ID, spaceBean.getSpaceid());

                MobclickAgent.onEvent(mContext, "guanzhurenwu");

                Utils.startActivity(VideoDetailActivity.this, OtherPeopleActivity.class, bundle);
            }
        });

        contentView.findViewById(R.id.share_our_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.startActivity(VideoDetailActivity.this, ShareToFriendActivity.class);
            }
        });


        // The complaint screen receives the video's content id under the key "contentid".
        contentView.findViewById(R.id.complain_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle = new Bundle();
                bundle.putString("contentid", modelNew.contentid);
                Utils.startActivity(VideoDetailActivity.this, ComplainActivity.class, bundle);
            }
        });

        // Closes this menu before opening the font menu, so only one bottom popup is on screen at
        // a time.
        contentView.findViewById(R.id.font_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cyjSharePopWindow.dismiss();
                showFontSettingPopWindow();
            }
        });

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cyjSharePopWindow.dismiss();
            }
        });

        // Set up the same way as the SMS popup: focusable, touches passed through, same animation,
        // alpha restored on dismiss and the same background.
        cyjSharePopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cyjSharePopWindow.setTouchable(true);

        cyjSharePopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });

        //设置动画
        cyjSharePopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 设置好参数之后再show
        cyjSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        cyjSharePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_tab_badge_bg));
    }

    /**
     * Builds the font-size popup: the slider starts at the stored size and each choice updates the
     * text zoom and the saved preference.
     */
    private void createFontSettingPopwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.font_setting_popwindow, null);
        SlideSelectView slideSelectView = (SlideSelectView) contentView.findViewById(R.id.slide_sel_view);
        // Labels are indexed by slider position 0 to 4. The stored font size code's position in
        // the order the slider writes them (1, 5, 2, 3, 4) picks the initial selection.
        textStrings = new String[]{"小", "较小", "标准", "大", "超大"};
        // For example, a stored code of 5 is found at index 1 of "15234", so the slider starts on
        // "较小"; a code not in that string gives -1.
        slideSelectView.setString(textStrings, "15234".indexOf("" + PreferenceUtil.getFontSize()));
        slideSelectView.setOnSelectListener(new SlideSelectView.onSelectListener() {
            @Override
            public void onSelect(int position) {
                VdsAgent.showToast(Toast.makeText(VideoDetailActivity.this, textStrings[position], Toast.LENGTH_SHORT));

                // Here, web is the inherited view whose getSettings() returns WebSettings, not the
                // UMWeb local to the share menus.
                WebSettings settings = web.getSettings();

                // Positions 0 to 4 set text zoom 80, 90, 100, 120 and 140 percent and save codes
                // 1, 5, 2, 3 and 4, the same order used to read the code back. Every case also
                // flags news_font and college_font as changed.
                switch (position) {
                    case 0:
                        settings.setTextZoom(80);
                        PreferenceUtil.setFontSize(1);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    case 1:
                        settings.setTextZoom(90);
                        PreferenceUtil.setFontSize(5);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    case 2:
                        settings.setTextZoom(100);
                        PreferenceUtil.setFontSize(2);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    case 3:
                        settings.setTextZoom(120);
                        PreferenceUtil.setFontSize(3);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    case 4:
                        settings.setTextZoom(140);
                        PreferenceUtil.setFontSize(4);
                        PreferenceUtil.setIsFontChange("news_font", true);
                        PreferenceUtil.setIsFontChange("college_font", true);
                        break;
                    default:
                        break;
                }

            }
        });

        // The font menu closes only through this cancel button or the PopupWindow's own dismissal;
        // choosing a size leaves it open.
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                fontSettingPopWindow.dismiss();
            }
        });

        // Uses the same focusable, pass-through, alpha-restoring setup as the two share popups.
        fontSettingPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        fontSettingPopWindow.setTouchable(true);

        fontSettingPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });

        //设置动画
        fontSettingPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // 设置好参数之后再show
        fontSettingPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        fontSettingPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_tab_badge_bg));
    }

    //分享上报数据给服务器
    private void reportDataForShare(ReportDataModel reportDataModel) {
        // Turns the report into JSON with Gson, encrypts it with AESCrypt, then Base64-encodes the
        // UTF-8 bytes without line breaks, and sends the result asynchronously through the
        // user-center service.
        String retString = (new Gson()).toJson(reportDataModel);
        String share = "";
        try {
            AESCrypt aesCrypt = new AESCrypt("YOUR_AES_KEY_HERE");
            share = aesCrypt.encrypt(retString);
            // NO_WRAP keeps the Base64 text on one line, so the payload contains no newline
            // characters.
            share = new String(Base64.encode(share.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
        }
        // enqueue runs the request off the main thread; the callback changes nothing in the
        // activity, it can only show a toast.
        Call<CallBackReportShareModel> reportShareCall = AppClient.getInstance().getUserCenterService().reportDataForShare(share);
        reportShareCall.enqueue(new Callback<CallBackReportShareModel>() {

            @Override
            public void onResponse(Call<CallBackReportShareModel> call, Response<CallBackReportShareModel> response) {
                // A toast appears only when the body exists, its code is 0 and it reports more
                // than zero points; for example, 5 points shows "+5金币". Failures are silent.
                if(response != null && response.body() != null && response.body().getCode() == 0){
                    if(response.body().getContent() != null && response.body().getContent().getPoints() > 0){
                        ToastUtils.showCustomToast("+" + response.body().getContent().getPoints() + "金币" ,4,2);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallBackReportShareModel> call, Throwable t) {

            }
        });
    }

    /**
     * Warns before playback only for a remote URL (not starting with "file" or "/") when a network
     * is connected but Wi-Fi is not.
     */
    private void showWifiDialog() {
        if (!url.startsWith("file") && !url.startsWith("/") && !JCUtils.isWifiConnected(VideoDetailActivity.this) && JCUtils.isNetConnected(VideoDetailActivity.this)) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(VideoDetailActivity.this);
            customBuilder.setMessage(getResources().getString(R.string.tips_not_wifi))
                    .setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            // Confirming the warning starts playback on the static player.
                            videoPlayer.startVideo();
                        }
                    });
            CustomDialog dialog = customBuilder.create();
            // Tapping outside the dialog closes it just as the cancel button does, without
            // starting the video.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

}
