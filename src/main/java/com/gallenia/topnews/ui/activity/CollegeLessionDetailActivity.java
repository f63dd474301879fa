/*
 * Shows the detail screen of one college course: a video player, an HTML description, a numbered
 * lesson list and the latest user comments. Each onResume asks the presenter to load the course
 * for business_id, and the presenter answers through onGetLessionSuccess or onGetLessionError. On
 * success the collect, join and pay values are copied into fields, the share fields are refreshed,
 * and the lesson and comment rows are cleared and rebuilt. Click handlers created during that
 * rebuild read the shared fields (series_id, isJoin, pay_url, share_*) when they run, not when
 * they were created. Images inside the description load on background tasks, and the text is set
 * again once each image arrives.
 */
package com.gallenia.topnews.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CommentDetailModel;
import com.gallenia.topnews.model.LessionDetailModel;
import com.gallenia.topnews.model.ModelCollege;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.presenter.CollegeLessionDetailPresenter;
import com.gallenia.topnews.ui.activity.comment.LessionCommentListActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.activity.mycenter.FeedbackActivity;
import com.gallenia.topnews.ui.view.EasyJCVideoPlayer;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.ImageLoaderUtils;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.view.ILessionDetailView;
import com.gallenia.topnews.widget.StarBar;
import com.danikula.videocache.HttpProxyCacheServer;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 课程详情页面
 */

public class CollegeLessionDetailActivity extends SwipeBackActivity<CollegeLessionDetailPresenter> implements ILessionDetailView {


    /**
     * Maps each lesson's series id to the title TextView of its row; filled while rows are built
     * and read by setRefreshState to enable or disable titles. A repeated id replaces the earlier
     * view.
     */
    private HashMap<Integer,TextView> selectPosition = new HashMap<>();
    /**
     * -1 until a lesson is chosen; afterwards it holds the series id of the first locked lesson or
     * of the last clicked row, and setRefreshState compares map keys against it.
     */
    private int series_id = -1;

    /**
     * Starts from the server's is_collect value, and every setFavouriteDrawable call flips it.
     */
    private boolean isFavourite = false;
    /**
     * Taken from the server's is_join value; while it is true, the pay button and the pay overlay
     * open nothing.
     */
    private boolean isJoin = false;

    /**
     * The four share fields are seeded from intent extras in processLogic and overwritten by
     * setShareInfo when the response has a share block; the share button and the pay bundle read
     * them when clicked.
     */
    private String share_title = "";
    private String share_desc = "";
    private String share_link = "";
    private String share_image = "";
    /**
     * Empty until a detail response arrives; while empty, a logged-in pay click does nothing.
     */
    private String pay_url = "";

    public List<CommentDetailModel.ReplysBean> mDatas = new ArrayList<>();

    @BindView(R.id.pay_tv)
    TextView pay_tv;
    @BindView(R.id.favourite_tv)
    TextView favourite_tv;
    @BindView(R.id.jobs_tv)
    TextView jobs_tv;
    @BindView(R.id.news_loading)
    RelativeLayout news_loading;
    @BindView(R.id.lession_video)
    EasyJCVideoPlayer videoPlayer;
    @BindView(R.id.tvTitle)
    TextView lessionTitle;
    @BindView(R.id.lession_time_tv)
    TextView lessionCountTime;
    @BindView(R.id.lession_desc)
    TextView lessionDesc;
    @BindView(R.id.user_comment_count)
    TextView userCommentCount;
    @BindView(R.id.user_comment_good)
    TextView userCommentGood;
    @BindView(R.id.comment_more_tv)
    TextView commentMoreCount;
    @BindView(R.id.tag_lession_layout)
    TagContainerLayout tag_lession_layout;
    @BindView(R.id.ll_lessions)
    LinearLayout ll_lessions;
    @BindView(R.id.user_comment_des)
    LinearLayout userCommentLayout;
    @BindView(R.id.ll_comments)
    LinearLayout ll_comments;

    /**
     * Read from the intent extras; it is sent to the presenter on every resume, put into the
     * comment-list bundle and sent with the collect request.
     */
    private String business_id = "";

    /**
     * Builds the presenter with this activity as the ILessionDetailView that receives its load
     * callbacks.
     */
    @Override
    protected CollegeLessionDetailPresenter createPresenter() {
        return new CollegeLessionDetailPresenter(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_college_lession_detail);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back)
    public void onBackClick(View v){
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The details are fetched again every time the screen returns to the foreground. Join and
     * collect state therefore refresh after the pay or comment screens close, and
     * onGetLessionSuccess clears the old rows before adding new ones.
     */
    @Override
    public void onResume() {
        super.onResume();

        mvpPresenter.getCollegeLessionDetail(business_id);
    }

    /**
     * Expects the launching intent to carry an extras bundle; a missing key gives a null string
     * for that field. The loading view stays visible until one of the presenter callbacks hides
     * it.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

            business_id = getIntent().getExtras().getString("business_id");
            share_title = getIntent().getExtras().getString("share_title");
            share_desc = getIntent().getExtras().getString("share_desc");
            share_link = getIntent().getExtras().getString("share_link");
            share_image = getIntent().getExtras().getString("share_image");

            news_loading.setVisibility(View.VISIBLE);

    }

    /**
     * Fills the header texts, the description and the tags, and wires the comment and feedback
     * clicks. The listeners capture this model, so they act on the response that built them.
     */
    private void initLessionInfo(final LessionDetailModel lessionDetailModel) {

        lessionTitle.setText(lessionDetailModel.getBusiness_name());
        lessionCountTime.setText(String.format(getString(R.string.lession_count_time),""+lessionDetailModel.getSeries().getTime_length()));

        HtmlImageGetter htmlImageGetter = new HtmlImageGetter();
        // Html.fromHtml calls HtmlImageGetter.getDrawable once for each img tag. It gets a
        // placeholder back straight away, while the real image loads in the background.
        CharSequence span =  Html.fromHtml(lessionDetailModel.getInfo(), htmlImageGetter, null);
        lessionDesc.setText(span);
        // Without LinkMovementMethod, links in the description would show but could not be tapped.
        lessionDesc.setMovementMethod(LinkMovementMethod.getInstance());
        userCommentCount.setText(String.format(getString(R.string.user_comment_count),""+lessionDetailModel.getComment().getTotal()));
        userCommentGood.setText(lessionDetailModel.getComment().getPercent());
        commentMoreCount.setText(String.format(getString(R.string.user_comment_more),""+lessionDetailModel.getComment().getTotal()));

        tag_lession_layout.setTags(lessionDetailModel.getTag());

        // A missing comment block, or a total of exactly "0", turns the "more" text into a taller,
        // padded no-comments label and hides the comment summary row.
        if(lessionDetailModel.getComment() == null || (lessionDetailModel.getComment() != null && lessionDetailModel.getComment().getTotal().equals("0"))){
            commentMoreCount.setText("暂无评论");
            userCommentLayout.setVisibility(View.GONE);
            commentMoreCount.setTextSize(18f);
            commentMoreCount.setHeight(260);
            commentMoreCount.setPadding(0,24,0,24);
            commentMoreCount.setTextColor(getResources().getColor(R.color.empty_comment_color));
        }

        // Run after onGetLessionSuccess has set isFavourite from the server, so the flip inside
        // chooses the icon. For example, is_collect 1 gives isFavourite true, which selects
        // lession_favourite_selected and leaves the flag false.
        setFavouriteDrawable(favourite_tv);

        // The label and background color of the pay button follow isJoin.
        if(isJoin){
            pay_tv.setText("已加入生意学院");
            pay_tv.setBackgroundColor(getResources().getColor(R.color.lession_pay_color));
        }else{
            pay_tv.setText("加入生意学院");
            pay_tv.setBackgroundColor(getResources().getColor(R.color.main_title_red));
        }

        // Opens the comment list only when the total parses to more than zero. A ModelCollege is
        // built from this model to carry the course header into that screen.
        userCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lessionDetailModel.getComment() != null && Integer.parseInt(lessionDetailModel.getComment().getTotal()) > 0){

                    Bundle b = new Bundle();
                    b.putString("business_id",business_id);

                    // Any exception while copying the fields is printed and swallowed. The comment
                    // list still starts, with only business_id in the bundle.
                    try {
                        ModelCollege modelCollege = new ModelCollege();

                        ModelCollege.ShareBean shareBean = new ModelCollege.ShareBean();
                        shareBean.setShare_desc(lessionDetailModel.getShare().getShare_desc());
                        shareBean.setShare_image(lessionDetailModel.getShare().getShare_image());
                        shareBean.setShare_link(lessionDetailModel.getShare().getShare_link());
                        shareBean.setShare_title(lessionDetailModel.getShare().getShare_title());

                        modelCollege.setShare(shareBean);

                        modelCollege.setImageurl(lessionDetailModel.getImageurl());
                        modelCollege.setBusiness_id(lessionDetailModel.getBusiness_id());
                        modelCollege.setBusiness_name(lessionDetailModel.getBusiness_name());
                        modelCollege.setMaster(lessionDetailModel.getMaster());
                        modelCollege.setTag(lessionDetailModel.getTag());
                        modelCollege.setPreview(lessionDetailModel.getPreview());

                        b.putSerializable("comment_detail_model", modelCollege);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.startActivity(CollegeLessionDetailActivity.this, LessionCommentListActivity.class, b);


                }
            }
        });

        // Same behaviour as the summary-row listener: the "more" text also opens the comment list
        // when there is at least one comment.
        commentMoreCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lessionDetailModel.getComment() != null && Integer.parseInt(lessionDetailModel.getComment().getTotal()) > 0){

                    Bundle b = new Bundle();
                    b.putString("business_id",business_id);

                    try {
                        ModelCollege modelCollege = new ModelCollege();

                        ModelCollege.ShareBean shareBean = new ModelCollege.ShareBean();
                        shareBean.setShare_desc(lessionDetailModel.getShare().getShare_desc());
                        shareBean.setShare_image(lessionDetailModel.getShare().getShare_image());
                        shareBean.setShare_link(lessionDetailModel.getShare().getShare_link());
                        shareBean.setShare_title(lessionDetailModel.getShare().getShare_title());

                        modelCollege.setShare(shareBean);

                        modelCollege.setImageurl(lessionDetailModel.getImageurl());
                        modelCollege.setBusiness_id(lessionDetailModel.getBusiness_id());
                        modelCollege.setBusiness_name(lessionDetailModel.getBusiness_name());
                        modelCollege.setMaster(lessionDetailModel.getMaster());
                        modelCollege.setTag(lessionDetailModel.getTag());
                        modelCollege.setPreview(lessionDetailModel.getPreview());

                        b.putSerializable("comment_detail_model", modelCollege);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.startActivity(CollegeLessionDetailActivity.this, LessionCommentListActivity.class, b);


                }
            }
        });

        // Opens the feedback form pre-filled with the course name, image, id, teacher and tags,
        // plus the share_link value at click time, tagged with type "business".
        jobs_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(FeedbackActivity.BUSINESS_NAME, lessionDetailModel.getBusiness_name());
                bundle.putString(FeedbackActivity.BUSINESS_IMG, lessionDetailModel.getImageurl());
                bundle.putString(FeedbackActivity.BUSINESS_ID, String.valueOf(lessionDetailModel.getBusiness_id()));
                bundle.putString(FeedbackActivity.BUSINESS_TEACHER_NAME, lessionDetailModel.getMaster());
                bundle.putStringArrayList(FeedbackActivity.BUSINESS_TAGS, lessionDetailModel.getTag());
                bundle.putString(FeedbackActivity.BUSINESS_link_url, share_link);
                bundle.putString(FeedbackActivity.FEED_BACK_TYPE, "business");
                Utils.startActivity(CollegeLessionDetailActivity.this, FeedbackActivity.class, bundle);
            }
        });

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /***
         * 按物理返回按钮，先交给JCVideoPlayer.backPress()处理，未处理时再finish()页面
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity closes only through this
            // branch; other keys fall through to super.
            if (!JCVideoPlayer.backPress()) {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the favourite, share and pay buttons bound by ButterKnife.
     */
    @OnClick({R.id.favourite_tv,  R.id.share_tv ,R.id.pay_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.favourite_tv:
                // The icon flips locally before the request is sent. collectCollegeLession only
                // prints failures, so the icon is never changed back from the response.
                setFavouriteDrawable(favourite_tv);
                collectCollegeLession(business_id);
                break;
            case R.id.share_tv:
                // Uses the share fields, which hold the intent values or the server's share block,
                // whichever was written last.
                DialogHelper.createNewsShareSmsEmailDialog(mContext, "", share_title, share_desc, share_link, share_image, "3").show();
                break;
           // A logged-in user goes to ActServiceDetailActivity with pay_url as web_url, but only
           // when pay_url is set and the course is not joined yet. A user who is not logged in
           // gets the login screen sliding up from the bottom.
           case R.id.pay_tv:
                if(PreferenceUtil.getIsLogin()){
                    if(!TextUtils.isEmpty(pay_url)){
                        if(!isJoin){
                            Bundle b = new Bundle();
                            b.putString("share_title",share_title);
                            b.putString("share_desc",share_desc);
                            b.putString("share_link",share_link);
                            b.putString("share_image",share_image);
                            b.putString("web_url",pay_url);
                            b.putString("service_title_name","service_lession_name");
                            Utils.startActivity(CollegeLessionDetailActivity.this, ActServiceDetailActivity.class, b);
                        }
                    }
                }else{
                    Utils.startActivityFromBottom((Activity) mContext, LoginActivity.class);
                }

                break;
        }
    }

    /**
     * Flips isFavourite and picks the matching icon. setBounds is required because
     * setCompoundDrawables draws with the drawable's own bounds, unlike the intrinsic-bounds
     * variant. The icon sits above the text.
     */
    private void setFavouriteDrawable(TextView favourite_tv) {
        Drawable drawable;
        if(isFavourite){
            isFavourite = false;
            drawable = getResources().getDrawable(R.drawable.lession_favourite_selected);
        }else{
            isFavourite = true;
            drawable = getResources().getDrawable(R.drawable.lession_favourite);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        favourite_tv.setCompoundDrawables(null,drawable, null,null);
    }

    @Override
    public void onGetLessionSuccess(LessionDetailModel lessionDetailModel) {
        // The loading view is hidden whether or not a model came back; a null model leaves the
        // rest of the screen unchanged.
        news_loading.setVisibility(View.GONE);
        if (lessionDetailModel != null) {

            // Any nonzero is_collect or is_join value counts as true.
            if(lessionDetailModel.getIs_collect() == 0){
                isFavourite = false;
            }else{
                isFavourite = true;
            }
            if(lessionDetailModel.getIs_join() == 0){
                isJoin = false;
            }else{
                isJoin = true;
            }

            pay_url = lessionDetailModel.getPay_url();

            // Both containers are emptied because each resume triggers a reload; otherwise rows
            // would pile up on every return to this screen.
            ll_lessions.removeAllViews();
            ll_comments.removeAllViews();

            // setShareInfo runs first so the listeners built afterwards read current share values.
            // initVideoInfo runs before setLessionClasses, because setLessionClasses may replace
            // the course video setup with the pay overlay when the first lesson is locked.
            setShareInfo(lessionDetailModel);
            initVideoInfo(videoPlayer , lessionDetailModel);
            initLessionInfo(lessionDetailModel);
            setLessionClasses(lessionDetailModel);
            setUserComments(lessionDetailModel);

        }
    }

    /**
     * Only a non-null share block overwrites the fields; otherwise the intent values stay.
     */
    private void setShareInfo(LessionDetailModel lessionDetailModel) {
        if(lessionDetailModel.getShare() != null){
            share_title = lessionDetailModel.getShare().getShare_title();
            share_desc = lessionDetailModel.getShare().getShare_desc();
            share_image = lessionDetailModel.getShare().getShare_image();
            share_link = lessionDetailModel.getShare().getShare_link();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onGetLessionError() {
        news_loading.setVisibility(View.GONE);
    }

    /**
     * Prepares the player with the course trailer: thumbnail, title, a price prefixed with ￥, the
     * video URL and the course id. The player is prepared but not started here.
     */
    public void  initVideoInfo(final EasyJCVideoPlayer videoPlayer , final LessionDetailModel lessionDetailModel){

        if(!TextUtils.isEmpty(lessionDetailModel.getImageurl())){
            ImageLoaderUtils.displayVideoBigImage(lessionDetailModel.getImageurl(), videoPlayer.thumbImageView);
        }

        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.titleTextView.setText(lessionDetailModel.getBusiness_name());

        videoPlayer.lession_price.setText("￥"+lessionDetailModel.getPrice());

        // A non-empty URL is routed through the app's HttpProxyCacheServer, which returns a local
        // proxy URL that caches the stream while it plays. An empty URL is passed through
        // unchanged.
        if(!TextUtils.isEmpty(lessionDetailModel.getVideourl())){
            HttpProxyCacheServer proxy = BaseApplication.getInstance().getProxy();
            String proxyUrl = proxy.getProxyUrl(lessionDetailModel.getVideourl());
            videoPlayer.setUp(proxyUrl
                    , 1, lessionDetailModel.getBusiness_name(),"video",lessionDetailModel.getBusiness_id());
        }else{
            videoPlayer.setUp(lessionDetailModel.getVideourl()
                    , 1, lessionDetailModel.getBusiness_name(),"video",lessionDetailModel.getBusiness_id());
        }

        videoPlayer.dimssVideoLayout();

        // Hides a pay overlay left over from an earlier load; setLessionClasses may show it again.
        if(videoPlayer.lession_pay_rl.getVisibility() == View.VISIBLE){
            videoPlayer.lession_pay_rl.setVisibility(View.GONE);
        }

        // Both share controls read the model's share block at click time and do nothing when it is
        // null.
        videoPlayer.share_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lessionDetailModel.getShare() != null){
                    DialogHelper.createNewsShareSmsEmailDialog(mContext,
                            "", lessionDetailModel.getShare().getShare_title(),
                            lessionDetailModel.getShare().getShare_desc(),
                            lessionDetailModel.getShare().getShare_link(),
                            lessionDetailModel.getShare().getShare_image()).show();
                }
            }
        });

        videoPlayer.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lessionDetailModel.getShare() != null){
                    DialogHelper.createNewsShareSmsEmailDialog(mContext,
                            "", lessionDetailModel.getShare().getShare_title(),
                            lessionDetailModel.getShare().getShare_desc(),
                            lessionDetailModel.getShare().getShare_link(),
                            lessionDetailModel.getShare().getShare_image()).show();
                }
            }
        });

        // The player's own back button closes the whole activity.
        videoPlayer.back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollegeLessionDetailActivity.this.finish();
            }
        });
    }

    /**
     * Builds one row per lesson and decides whether the first lesson locks the player behind the
     * pay overlay.
     */
    private void setLessionClasses(final LessionDetailModel lessionDetailModel) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(CollegeLessionDetailActivity.this);

        // When the first lesson has auth 0, any playing video ends up released: if this series is
        // playing, releaseAllVideos runs, and otherwise releaseVideoPlayer releases whatever is in
        // state 2. After that the pay overlay is shown and its click runs the same pay flow as the
        // pay button.
        if(lessionDetailModel.getSeries().getList().size() > 0){
            if(lessionDetailModel.getSeries().getList().get(0).getAuth() == 0){
                series_id = lessionDetailModel.getSeries().getList().get(0).getSeries_id();

                if(!isVideoPlaying(""+series_id)){
                    releaseVideoPlayer();
                }else{
                    JCVideoPlayer.releaseAllVideos();
                }

                videoPlayer.dimssVideoLayout();

                videoPlayer.showLessionPayLayout();

                videoPlayer.lession_pay_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(PreferenceUtil.getIsLogin()){
                            if(!TextUtils.isEmpty(pay_url)){
                                if(!isJoin){
                                    Bundle b = new Bundle();
                                    b.putString("share_title",share_title);
                                    b.putString("share_desc",share_desc);
                                    b.putString("share_link",share_link);
                                    b.putString("share_image",share_image);
                                    b.putString("web_url",pay_url);
                                    b.putString("service_title_name","service_lession_name");
                                    Utils.startActivity(CollegeLessionDetailActivity.this, ActServiceDetailActivity.class, b);
                                }
                            }
                        }else{
                            Utils.startActivityFromBottom((Activity) mContext, LoginActivity.class);
                        }


                    }
                });
            }
        }

        // Each lesson row gets a 1-based number, its duration, an auth badge when auth is 1, and a
        // divider on every row except the last. For 3 lessons, rows 0 and 1 show the divider and
        // row 2 hides it.
        for (int i = 0; i < lessionDetailModel.getSeries().getList().size(); i++) {
            final LessionDetailModel.SeriesBean.ListBean listBean = lessionDetailModel.getSeries().getList().get(i);

            // 把每一个Item inflate 出来
            final View lession_view = inflater.inflate(R.layout.item_college_classes, null, false);

            final TextView lessionTitle = (TextView) lession_view.findViewById(R.id.lession_title);
            TextView lessionTime = (TextView) lession_view.findViewById(R.id.lession_time_tv);
            TextView tvAuth = (TextView) lession_view.findViewById(R.id.tvAuth);
            View line = lession_view.findViewById(R.id.line);

            // Registers this row's title under its series id so setRefreshState can switch the
            // highlight later.
            selectPosition.put(listBean.getSeries_id(),lessionTitle);

            lessionTitle.setText(String.format(getString(R.string.college_lession_name), ""+(i+1), listBean.getTitle()));
            lessionTime.setText(String.format(getString(R.string.lession_classses_time), ""+listBean.getTime_length()));
            if(listBean.getAuth() == 1){
                tvAuth.setVisibility(View.VISIBLE);
            }else{
                tvAuth.setVisibility(View.GONE);
            }
            if(i == lessionDetailModel.getSeries().getList().size()-1){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }

            lession_view.setLayoutParams(lp);

            ViewGroup parent = (ViewGroup) lession_view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // 子view添加到父View上去
            ll_lessions.addView(lession_view);

            // auth 0 shows a toast, locks the player and rebinds the pay overlay to the pay flow.
            // Otherwise the row starts its own video, but only when that series is not already
            // playing; clicking the playing row again does nothing.
            lession_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listBean.getAuth() == 0){
                        ToastUtils.showCustomToast("请先加入生意学院", 3, 1);
                        series_id = listBean.getSeries_id();
                        if(!isVideoPlaying(""+series_id)){
                            releaseVideoPlayer();
                        }else{
                            JCVideoPlayer.releaseAllVideos();
                        }
                        videoPlayer.dimssVideoLayout();
                        videoPlayer.showLessionPayLayout();

                        videoPlayer.lession_pay_rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if(PreferenceUtil.getIsLogin()){
                                    if(!TextUtils.isEmpty(pay_url)){
                                        if(!isJoin){
                                            Bundle b = new Bundle();
                                            b.putString("share_title",share_title);
                                            b.putString("share_desc",share_desc);
                                            b.putString("share_link",share_link);
                                            b.putString("share_image",share_image);
                                            b.putString("web_url",pay_url);
                                            b.putString("service_title_name","service_lession_name");
                                            Utils.startActivity(CollegeLessionDetailActivity.this, ActServiceDetailActivity.class, b);
                                        }
                                    }
                                }else{
                                    Utils.startActivityFromBottom((Activity) mContext, LoginActivity.class);
                                }
                            }
                        });
                    }else{
                        series_id = listBean.getSeries_id();
                        if(!isVideoPlaying(""+series_id)){
                            releaseVideoPlayer();
                            // The clicked title is disabled before playback starts, so the current
                            // lesson shows in its disabled style.
                            setRefreshState(lessionTitle);
                            startVideoPlayer(lessionDetailModel,listBean);
                    }
                }
                }
            });

        }
    }

    /**
     * Walks every registered row: the entry whose key equals series_id disables the passed title,
     * and every other entry's title is enabled. For example, with ids 5, 6 and 7 and a click on 6,
     * the titles of 5 and 7 are enabled and the clicked title is disabled. The Integer key is
     * unboxed for the comparison.
     */
    private void setRefreshState(TextView lessionTitle) {

        for (Map.Entry<Integer, TextView> entry : selectPosition.entrySet()) {
            if(entry.getKey() == series_id){
                lessionTitle.setEnabled(false);
            }else{
                entry.getValue().setEnabled(true);
            }

        }

    }

    /**
     * Builds one row per comment in the response, with the avatar, nickname, text, a short time
     * label and a read-only star rating.
     */
    private void setUserComments(LessionDetailModel lessionDetailModel) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = LayoutInflater.from(CollegeLessionDetailActivity.this);
        for (int i = 0; i < lessionDetailModel.getComment().getList().size(); i++) {

            LessionDetailModel.CommentBean.ListBeanX comment = lessionDetailModel.getComment().getList().get(i);

            // 把每一个Item inflate 出来
            final View view = inflater.inflate(R.layout.item_lession_comment, null, false);

            CircleImageView ivAvatar = (CircleImageView) view.findViewById(R.id.ivAvatar);
            final TextView userName = (TextView) view.findViewById(R.id.ss_user);
            final TextView commentContent = (TextView) view.findViewById(R.id.content);
            final TextView tvTime = (TextView) view.findViewById(R.id.tvTime);

            final StarBar star_bar = (StarBar) view.findViewById(R.id.star_bar);
            final View line = view.findViewById(R.id.line);

            // Glide loads the avatar with the application context and shows user_icon when the
            // load fails.
            Glide.with(BaseApplication.getInstance()).load(comment.getAvatar()).error(R.drawable.user_icon).into(ivAvatar);
            userName.setText(comment.getNickname());
            commentContent.setText(comment.getContent());
            // created holds seconds as a string and is multiplied by 1000 for milliseconds; for
            // example "60" becomes 60000.
            tvTime.setText(DateUtils.getShortTime(Long.parseLong(comment.getCreated())*1000));
            star_bar.setOnlyRead(true);
            star_bar.setStarMark(Float.parseFloat(comment.getStar()));

            // The divider is hidden only on the last comment row.
            if(i == lessionDetailModel.getComment().getList().size()-1){
                line.setVisibility(View.GONE);
            }else{
                line.setVisibility(View.VISIBLE);
            }

            view.setLayoutParams(lp);

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // 子view添加到父View上去
            ll_comments.addView(view);
        }
    }

    /**
     * Releases all videos only when a current player exists and is in state 2; a player in any
     * other state is left alone.
     */
    private void releaseVideoPlayer() {
        if (JCVideoPlayerManager.getCurrentJcvd() != null) {
            JCVideoPlayer videoPlayer = JCVideoPlayerManager.getCurrentJcvd();
            // 2: 正在播放
            if (videoPlayer.currentState == 2) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    /**
     * True only when a current player exists, is in state 2, and its contentId equals the given
     * string. Callers pass ""+series_id, so series 12 is compared as "12".
     */
    private boolean isVideoPlaying(String id) {
        boolean isPlaying = false;
        if (JCVideoPlayerManager.getCurrentJcvd() != null) {
            JCVideoPlayer videoPlayer = JCVideoPlayerManager.getCurrentJcvd();
            if (videoPlayer.currentState == 2 && videoPlayer.contentId.equals(id)){
                isPlaying =  true;
            }else{
                isPlaying = false;
            }
         }
        return isPlaying;
    }

    /**
     * Like initVideoInfo, but it uses the lesson's own URL, title and series id and calls
     * startVideo at once. It leaves the price text and the pay overlay as they are.
     */
    private void startVideoPlayer(final LessionDetailModel lessionDetailModel,LessionDetailModel.SeriesBean.ListBean lessionBean) {

        if(!TextUtils.isEmpty(lessionDetailModel.getImageurl())){
            ImageLoaderUtils.displayVideoBigImage(lessionDetailModel.getImageurl(), videoPlayer.thumbImageView);
        }

        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.titleTextView.setText(lessionDetailModel.getBusiness_name());

        if(!TextUtils.isEmpty(lessionBean.getVideourl())){
            HttpProxyCacheServer proxy = BaseApplication.getInstance().getProxy();
            String proxyUrl = proxy.getProxyUrl(lessionBean.getVideourl());

            videoPlayer.setUp(proxyUrl,0,lessionBean.getTitle(),"video",lessionBean.getSeries_id());
        }else{
            videoPlayer.setUp(lessionBean.getVideourl(),0,lessionBean.getTitle(),"video",lessionBean.getSeries_id());
        }

        videoPlayer.startVideo();
        videoPlayer.dimssVideoLayout();

        videoPlayer.share_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lessionDetailModel.getShare() != null){
                    DialogHelper.createNewsShareSmsEmailDialog(mContext,
                            "", lessionDetailModel.getShare().getShare_title(),
                            lessionDetailModel.getShare().getShare_desc(),
                            lessionDetailModel.getShare().getShare_link(),
                            lessionDetailModel.getShare().getShare_image()).show();
                }
            }
        });
        videoPlayer.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lessionDetailModel.getShare() != null){
                    DialogHelper.createNewsShareSmsEmailDialog(mContext,
                            "", lessionDetailModel.getShare().getShare_title(),
                            lessionDetailModel.getShare().getShare_desc(),
                            lessionDetailModel.getShare().getShare_link(),
                            lessionDetailModel.getShare().getShare_image()).show();
                }
            }
        });
        videoPlayer.back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollegeLessionDetailActivity.this.finish();
            }
        });
    }

    /**
     * Sends the collect request for the given id asynchronously, and the same call is made whether
     * the icon turned on or off. A code-0 response changes nothing on screen, and a failure is
     * only printed.
     */
    private void collectCollegeLession(String book_id) {
        Call<SimpleModel> call = AppClient.getInstance().getUserService().collectCollegeLession(book_id);
        call.enqueue(new retrofit2.Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 0) {
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Supplies drawables for img tags in the description. Each drawable starts with a placeholder
     * at level 0 and receives the downloaded bitmap at level 1 later.
     */
    class HtmlImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {

            LevelListDrawable d = new LevelListDrawable();
            Drawable empty = getResources().getDrawable(R.drawable.news_def_img);
            d.addLevel(0, 0, empty);
            // The placeholder spans the window width at its own intrinsic height until the real
            // image arrives.
            d.setBounds(0, 0, Utils.getWindowWidth(mContext), empty.getIntrinsicHeight());

            // The task runs after the placeholder has been returned to Html.fromHtml, so the first
            // layout uses the placeholder size.
            new LoadImage().execute(source, d);

            return d;
        }

        /**
         * params[0] is the image URL and params[1] is the LevelListDrawable to fill. The download
         * runs on a worker thread, and a null result leaves the placeholder in place.
         */
        class LoadImage extends AsyncTask<Object, Void, Bitmap> {

            private LevelListDrawable mDrawable;

            @Override
            protected Bitmap doInBackground(Object... params) {
                String source = (String) params[0];
                mDrawable = (LevelListDrawable) params[1];
                try {
                    // Any malformed URL or I/O error is printed and ends with null instead of a
                    // bitmap.
                    InputStream is = new URL(source).openStream();
                    return BitmapFactory.decodeStream(is);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Runs on the main thread. The bitmap becomes level 1, the bounds are rescaled,
                // and the text is set again because invalidate alone does not redo the line height
                // for the new bounds.
                if (bitmap != null) {
                    BitmapDrawable d = new BitmapDrawable(bitmap);
                    mDrawable.addLevel(1, 1, d);
                    mDrawable = getDrawableAdapter(mContext, mDrawable, bitmap.getWidth(), bitmap.getHeight());
                    mDrawable.setLevel(1);
                    lessionDesc.invalidate();
                    // 重新设置文本，让TextView显示加载完成的图片
                    CharSequence t = lessionDesc.getText();
                    lessionDesc.setText(t);


                }
            }
            /**
             * Changes and returns the same drawable, setting its width to the screen width and
             * scaling its height to keep the aspect ratio. For example, a 1080 screen and a
             * 600×400 bitmap give 1080*400/600 = 720; multiplying first keeps integer division
             * from losing the ratio.
             */
            public LevelListDrawable getDrawableAdapter(Context context, LevelListDrawable drawable, int width, int height) {

                LevelListDrawable newDrawable;
                newDrawable = drawable;
                int screenWidth = Utils.getWindowWidth(context);
                newDrawable.setBounds(0, 0, screenWidth, screenWidth*height/width);
                return newDrawable;

            }
        }
    }


}
