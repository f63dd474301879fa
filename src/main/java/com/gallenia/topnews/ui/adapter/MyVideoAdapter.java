/*
 * Binds the user's own uploaded videos to rows, each holding an embedded video player plus a
 * comment count, play count, source, duration and review status. Each bind loads the thumbnail,
 * wires the share button, sets up playback through a local caching proxy, and marks the row
 * matching a stored refresh content id. The review status decides whether sharing and the play
 * count are shown. Player callbacks hide the duration and status badges while a video plays and
 * show them again when it finishes.
 */
package com.gallenia.topnews.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.theme.colorUi.util.ColorUiUtil;
import com.gallenia.topnews.ui.view.EasyJCVideoPlayer;
import com.gallenia.topnews.utils.ConfigUtil;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.danikula.videocache.HttpProxyCacheServer;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class MyVideoAdapter extends BaseQuickAdapter<ModelNew> {

    private Activity mContext;
    /**
     * Holds the player of the row bound most recently, not of any particular row, because convert
     * reassigns it on every call.
     */
    public EasyJCVideoPlayer videoPlayer;
    /**
     * Preference key under which the content id of the row to mark as the refresh point is stored.
     */
    private final String VIDEO;

    public MyVideoAdapter(Activity mContext, List<ModelNew> data) {
        super(R.layout.item_my_video_list, data);
        VIDEO = "video";
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ModelNew news) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        videoPlayer = (EasyJCVideoPlayer) baseViewHolder.getView(R.id.videoPlayer);
        // Only the first thumbnail is used; a null or empty list loads the default video image,
        // which also replaces a recycled row's old thumbnail.
        if(news.getThumb()!= null && news.getThumb().size()>0){
            Glide.with(BaseApplication.getInstance())
                    .load(news.getThumb().get(0).toString())
                    .placeholder(R.drawable.video_def_img)
                    .error(R.drawable.video_def_img)
                    .into(videoPlayer.thumbImageView);
        }else{
            Glide.with(BaseApplication.getInstance())
                    .load(R.drawable.video_def_img)
                    .into(videoPlayer.thumbImageView);
        }
       //添加分享事件
        videoPlayer.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Uses the video's own share data when present; otherwise it falls back to the
                // app-wide share config, with an empty image.
                if (news.getShare() != null) {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext,
                            "",
                            news.getShare().getShare_title(),
                            news.getShare().getShare_desc(),
                            news.getShare().getShare_link(),
                            news.getShare().getShare_image()).show();
                }else{
                    DialogHelper.createNewsShareSmsEmailDialog(mContext,
                            "",
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_title(),
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_desc(),
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_link(),
                            "").show();
                }
                // Records a statistics event for each share tap, whichever share data was used.
                CYJStatInterface.onEvent("1000050011", null);
            }
        });

        TextView tvRecomment = (TextView) baseViewHolder.getView(R.id.tvCommentCount);
        // Only a positive comment count is shown, e.g. 12 becomes "12评论" (12 comments); zero or
        // less hides the view.
        if (!TextUtils.isEmpty("" + news.getComments()) && news.getComments() > 0) {
            tvRecomment.setText(news.getComments() + "评论");
            tvRecomment.setVisibility(View.VISIBLE);
        }else{
            tvRecomment.setVisibility(View.GONE);
        }
        View refresh_line = baseViewHolder.getView(R.id.video_refresh_line);
        RelativeLayout refresh_view= (RelativeLayout) baseViewHolder.getView(R.id.video_refresh_view);
        String contentId= PreferenceUtil.getIsRefreshNews(VIDEO);
        // The row whose content id matches the stored value shows the refresh view in place of the
        // divider line; every other row shows the line.
        if(!TextUtils.isEmpty(contentId) && contentId.equals(news.contentid)){
            refresh_view.setVisibility(View.VISIBLE);
            refresh_line.setVisibility(View.GONE);
        }else{
            refresh_view.setVisibility(View.GONE);
            refresh_line.setVisibility(View.VISIBLE);
        }

        // The duration is multiplied by 1000 because JCUtils.stringForTime takes milliseconds,
        // e.g. a duration of 95 becomes 95000.
        baseViewHolder.setText(R.id.tvVideoTime, news.getPv() + mContext.getString(R.string.video_play_prefix))
                .setText(R.id.tvFrom, news.getSource())
                .setText(R.id.video_time_tv, JCUtils.stringForTime(news.getDuration() * 1000));

        if (news.getTitle() != null) {
            videoPlayer.titleTextView.setText(news.getTitle());
        } else {
            videoPlayer.titleTextView.setText("");
        }
        // Hides the player's own duration display; the row's video_time_tv shows the duration
        // instead.
        videoPlayer.setDurationVisible(View.GONE);
        setPlayer(videoPlayer, news, baseViewHolder);


        TextView status_tv= (TextView) baseViewHolder.getView(R.id.status_tv);

        // Status 6 (approved) shows sharing and the play count, while 3 (under review) and 2
        // (rejected) hide both, each with its own badge background. Other values leave these views
        // as a recycled row last set them.
        if(news.getStatus() == 6){
            status_tv.setText("审核通过");
            videoPlayer.shareButton.setVisibility(View.VISIBLE);
            videoPlayer.share_text.setVisibility(View.VISIBLE);
            status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_cor12_shape));
            baseViewHolder.setVisible(R.id.tvVideoTime,true);
        }else if(news.getStatus() == 3 ){
            status_tv.setText("审核中");
            videoPlayer.shareButton.setVisibility(View.GONE);
            videoPlayer.share_text.setVisibility(View.GONE);
            status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_cor12_shape));
            baseViewHolder.setVisible(R.id.tvVideoTime,false);
        }else if(news.getStatus() == 2){
            status_tv.setText("审核未通过");
            videoPlayer.shareButton.setVisibility(View.GONE);
            videoPlayer.share_text.setVisibility(View.GONE);
            status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_cor12_shape));
            baseViewHolder.setVisible(R.id.tvVideoTime,false);
        }

        // 播放完毕事件监听
        videoPlayer.setOnPlayerCompleteListener(new EasyJCVideoPlayer.OnPlayerCompleteListener() {
            @Override
            public void onComplete() {
                baseViewHolder.setVisible(R.id.video_time_tv,true).setVisible(R.id.status_tv,true);
            }

            @Override
            public void onStart() {
                baseViewHolder.setVisible(R.id.video_time_tv,false).setVisible(R.id.status_tv,false);
            }
        });
        // A tap on the delete icon goes to the adapter's item-child click callback with this row's
        // position.
        baseViewHolder.setOnClickListener(R.id.ivDelete, new OnItemChildClickListener());
    }
    //播放设置
    private void setPlayer(JCVideoPlayerStandard videoPlayer, final ModelNew video, final BaseViewHolder baseViewHolder){
        String vTitle;
        if (video.getTitle() == null) {
            vTitle = "";
        } else {
            vTitle = video.getTitle();
        }
        // A non-empty URL is swapped for the cache proxy's local URL, so playback goes through
        // HttpProxyCacheServer and can be cached; an empty or null URL is passed on unchanged.
        if (!TextUtils.isEmpty(video.getUrl())) {
            HttpProxyCacheServer proxy = BaseApplication.getInstance().getProxy();
            String proxyUrl = proxy.getProxyUrl(video.getUrl());
            videoPlayer.setUp(proxyUrl, 1, vTitle, video.getContentid());
        } else {
            videoPlayer.setUp(video.getUrl(), 1, vTitle, video.getContentid());
        }

        videoPlayer.setOnJCVideoPlayerPlayBtnOnClickListener(new JCVideoPlayer.JCVideoPlayerPlayBtnOnClickListener(){
            @Override
            public void onJCVideoPlayerPlayBtnOnClickListener(Context context,int currentState,String videoPlayScreenAllbuttonName) {
                // Logs a play-button statistics event before hiding the badges.
                CYJStatInterface.onEvent("1000050006", null);
                baseViewHolder.setVisible(R.id.video_time_tv,false).setVisible(R.id.status_tv,false);
            }
        });
    }
}
