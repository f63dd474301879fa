/*
 * Binds each ModelNew item to an item_video_ugc_list row, filling an EasyJCVideoPlayer with
 * thumbnail, title, duration and a playable URL, plus comment count, play count, source and a
 * refresh marker. convert runs for each bound row and reads its values from the item, from a
 * content id stored in PreferenceUtil, and from the global share config in ConfigUtil when the
 * item has no share data of its own. convert calls setPlayer after the text fields are set.
 * setPlayer sends non-empty URLs through the application's HttpProxyCacheServer and registers a
 * play-button listener that reports a stat event.
 */
package com.gallenia.topnews.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 视频列表适配器
 */
public class VideoUGCAdapter extends BaseQuickAdapter<ModelNew> {
    /**
     * Activity that supplies the theme, the string resources and the host for share dialogs.
     */
    private Activity mContext;

    public VideoUGCAdapter(Activity context, List<ModelNew> data) {
        super(R.layout.item_video_ugc_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ModelNew news) {
        // Re-applies the activity theme to the recycled row view so its colors follow the current
        // theme.
        ColorUiUtil.changeTheme(baseViewHolder.convertView,mContext.getTheme());
        EasyJCVideoPlayer videoPlayer = baseViewHolder.getView(R.id.videoPlayer);
        // Only the first thumbnail URL is used; a null or empty list loads the default video image
        // directly, and a failed URL load shows that same image.
        if (news.getThumb() != null && news.getThumb().size() > 0) {
            Glide.with(BaseApplication.getInstance()).load(news.getThumb().get(0).toString()).placeholder(R.drawable.video_def_img).error(R.drawable.video_def_img).into(videoPlayer.thumbImageView);
        } else {
            Glide.with(BaseApplication.getInstance()).load(R.drawable.video_def_img).into(videoPlayer.thumbImageView);
        }
        // The listener captures this row's news item and is set again on every bind, so a recycled
        // row shares the item it currently shows.
        videoPlayer.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Item share data takes priority; otherwise title, description and link come from
                // the global config share, and the image argument is empty.
                if (news.getShare() != null) {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", news.getShare().getShare_title(), news.getShare().getShare_desc(), news.getShare().getShare_link(), news.getShare()
                            .getShare_image()).show();
                } else {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", ConfigUtil.getInstance().getConfigModel().getShare().getShare_title(), ConfigUtil.getInstance().getConfigModel().getShare().getShare_desc(),
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_link(), "").show();
                }
                // Reports a fixed-id stat event after the dialog is shown; the ivMore button below
                // opens the same dialog without this report.
                CYJStatInterface.onEvent("1000050011",null);
            }
        });

        TextView tvRecomment = baseViewHolder.getView(R.id.tvCommentCount);
        // A count of zero or less hides the view; for example 12 shows "12评论".
        if (TextUtils.isEmpty(news.getComments() + "") || news.getComments() <= 0) {
            tvRecomment.setVisibility(View.GONE);
        } else {
            tvRecomment.setText(news.getComments() + "评论");
            tvRecomment.setVisibility(View.VISIBLE);
        }

        View refresh_line = baseViewHolder.getView(R.id.video_refresh_line);
        RelativeLayout refresh_view = baseViewHolder.getView(R.id.video_refresh_view);
        // The content id stored under the "video" key selects one row, which shows the refresh
        // view instead of the separator line; every other row does the reverse, and an empty
        // stored id matches no row.
        String contentId = PreferenceUtil.getIsRefreshNews("video");
        if (!TextUtils.isEmpty(contentId) && contentId.equals(news.contentid)) {
            refresh_view.setVisibility(View.VISIBLE);
            refresh_line.setVisibility(View.GONE);
        } else {
            refresh_view.setVisibility(View.GONE);
            refresh_line.setVisibility(View.VISIBLE);
        }

        int pv = news.getPv();
        // Shows the play count followed by the video_play_prefix string.
        baseViewHolder.setText(R.id.tvVideoTime, pv + mContext.getString( R.string.video_play_prefix) )
                .setText(R.id.tvFrom, news.getSource());
        String vTitle = news.getTitle();
        // A null title is set as empty text so a recycled row does not keep the previous item's
        // title.
        if (null != vTitle) {
            videoPlayer.titleTextView.setText(vTitle);
        } else {
            videoPlayer.titleTextView.setText("");
        }
        // The model's duration is in seconds and is multiplied by 1000 for JCUtils.stringForTime;
        // for example 95 becomes 95000 ms before formatting.
        videoPlayer.setDurationText(JCUtils.stringForTime(news.getDuration() * 1000));

        setPlayer(videoPlayer, news);
        // Clicks on video_layout are passed to the adapter's OnItemChildClickListener.
        baseViewHolder.setOnClickListener(R.id.video_layout, new OnItemChildClickListener());
        ImageView ivMore = baseViewHolder.getView(R.id.ivMore);
        // Uses the same item-or-config share fallback as shareButton.
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (news.getShare() != null) {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", news.getShare().getShare_title(), news.getShare().getShare_desc(), news.getShare().getShare_link(), news.getShare().getShare_image()).show();
                } else {
                    DialogHelper.createNewsShareSmsEmailDialog(mContext, "", ConfigUtil.getInstance().getConfigModel().getShare().getShare_title(), ConfigUtil.getInstance().getConfigModel().getShare().getShare_desc(),
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_link(), "").show();
                }
            }
        });
    }

    /**
     * 设置播放地址及播放按钮点击统计
     */
    private void setPlayer(JCVideoPlayerStandard mPlayer, ModelNew video) {
        // A null title becomes an empty string before it reaches setUp.
        String getTitle;
        if (video.getTitle() == null) {
            getTitle = "";
        } else {
            getTitle = video.getTitle();
        }
        // A non-empty URL is replaced by the cache proxy's local URL, so playback goes through the
        // proxy; a null or empty URL is passed through unchanged. Both branches pass the same
        // title and content id.
        if ( !TextUtils.isEmpty(video.getUrl()) ) {
            HttpProxyCacheServer proxy =  BaseApplication.getInstance().getProxy();
            String proxyUrl = proxy.getProxyUrl(video.getUrl());
            mPlayer.setUp(proxyUrl,1, getTitle, video.getContentid());
        } else {
            mPlayer.setUp(video.getUrl(),1, getTitle, video.getContentid());
        }
        // Ignores the context, state and button name, and reports one fixed-id stat event for each
        // play-button tap.
        mPlayer.setOnJCVideoPlayerPlayBtnOnClickListener(new JCVideoPlayer.JCVideoPlayerPlayBtnOnClickListener() {
            @Override
            public void onJCVideoPlayerPlayBtnOnClickListener(Context context, int currentState, String videoPlayScreenAllbuttonName) {
                CYJStatInterface.onEvent("1000050006",null);
            }
        });
    }

    private final String VIDEO = "video";
}
