/*
 * Binds video news items into rows that embed a video player, with a thumbnail, title, duration,
 * play count, source, comment count and a refresh marker. Before setUp, the playback URL is routed
 * through the application's HttpProxyCacheServer whenever the URL is non-empty. The share button
 * and the "more" icon both open the same share dialog. That dialog uses the item's own share data,
 * or falls back to the global config. Taps on share and play report statistics events.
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

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<ModelNew> {

    /**
     * Hides the base adapter's field of the same name, so every mContext use in this class,
     * including the theme lookup, refers to this Activity.
     */
    private Activity mContext;

    /**
     * Key passed to PreferenceUtil to read the stored content id of the video list's refresh
     * position.
     */
    private final String VIDEO = "video";

    public VideoAdapter(Activity context, List<ModelNew> data) {
        super(R.layout.item_video_list, data);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final ModelNew news) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        EasyJCVideoPlayer videoPlayer = baseViewHolder.getView(R.id.videoPlayer);

        // Only the first thumbnail is used. The default image covers three cases: no thumbnails,
        // loading in progress, and a failed load.
        if (news.getThumb() != null && news.getThumb().size() > 0) {
            // Loads through the application context, so the request is not tied to this activity's
            // lifecycle.
            Glide.with(BaseApplication.getInstance())
                    .load(news.getThumb().get(0).toString())
                    .placeholder(R.drawable.video_def_img)
                    .error(R.drawable.video_def_img)
                    .into(videoPlayer.thumbImageView);
        } else {
            Glide.with(BaseApplication.getInstance()).load(R.drawable.video_def_img)
                    .into(videoPlayer.thumbImageView);
        }

        videoPlayer.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Per-item share data takes precedence. The fallback uses the global config's
                // title, description and link with an empty image.
                if (news.getShare() != null) {
                    DialogHelper.createNewsShareSmsEmailDialog(
                            mContext,
                            "",
                            news.getShare().getShare_title(),
                            news.getShare().getShare_desc(),
                            news.getShare().getShare_link(),
                            news.getShare().getShare_image()).show();
                } else {
                    DialogHelper.createNewsShareSmsEmailDialog(
                            mContext,
                            "",
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_title(),
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_desc(),
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_link(),
                            "").show();
                }
                // The statistics event is sent only from the player's share button, not from the
                // "more" icon below.
                CYJStatInterface.onEvent("1000050011", null);
            }
        });

        TextView tvRecomment = baseViewHolder.getView(R.id.tvCommentCount);
        // A count of zero or less hides the label. A count of 12 shows "12" followed by the
        // comment suffix.
        if (TextUtils.isEmpty("" + news.getComments()) || news.getComments() <= 0) {
            tvRecomment.setVisibility(View.GONE);
        } else {
            tvRecomment.setText(news.getComments() + "评论");
            tvRecomment.setVisibility(View.VISIBLE);
        }


        View refresh_line = baseViewHolder.getView(R.id.video_refresh_line);
        RelativeLayout refresh_view = baseViewHolder.getView(R.id.video_refresh_view);
        // The row whose content id matches the stored one shows the refresh view in place of the
        // divider line, and every other row shows the line. An empty stored id matches no row.
        String contentId = PreferenceUtil.getIsRefreshNews(VIDEO);
        if (!TextUtils.isEmpty(contentId) && contentId.equals(news.contentid)) {
            refresh_view.setVisibility(View.VISIBLE);
            refresh_line.setVisibility(View.GONE);

        } else {
            refresh_view.setVisibility(View.GONE);
            refresh_line.setVisibility(View.VISIBLE);
        }

        int pv = news.getPv();
        baseViewHolder.setText(R.id.tvVideoTime, pv + mContext.getString(R.string.video_play_prefix))
                .setText(R.id.tvFrom, news.getSource());
        videoPlayer.titleTextView.setText(news.getTitle());
        // The duration is stored in seconds and converted to milliseconds for
        // JCUtils.stringForTime, so 95 becomes 95000.
        videoPlayer.setDurationText(JCUtils.stringForTime(news.getDuration() * 1000));

        setPlayer(videoPlayer, news);
        // Sends taps on video_layout to the base adapter's item-child click handling.
        baseViewHolder.setOnClickListener(R.id.video_layout, new OnItemChildClickListener());


        ImageView ivMore = baseViewHolder.getView(R.id.ivMore);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (news.getShare() != null) {
                    DialogHelper.createNewsShareSmsEmailDialog(
                            mContext,
                            "",
                            news.getShare().getShare_title(),
                            news.getShare().getShare_desc(),
                            news.getShare().getShare_link(),
                            news.getShare().getShare_image()).show();
                } else {
                    DialogHelper.createNewsShareSmsEmailDialog(
                            mContext,
                            "",
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_title(),
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_desc(),
                            ConfigUtil.getInstance().getConfigModel().getShare().getShare_link(),
                            "").show();
                }
            }
        });
    }

    /**
     * A non-empty URL is swapped for the cache proxy's local URL so playback can be served through
     * the cache. An empty URL is passed to setUp unchanged.
     */
    private void setPlayer(JCVideoPlayerStandard videoPlayer, ModelNew video) {
        if (!TextUtils.isEmpty(video.getUrl())) {
            HttpProxyCacheServer proxy = BaseApplication.getInstance().getProxy();
            String proxyUrl = proxy.getProxyUrl(video.getUrl());
            videoPlayer.setUp(proxyUrl, 1, video.getTitle(), video.getContentid());
        } else {
            videoPlayer.setUp(video.getUrl(), 1, video.getTitle(), video.getContentid());
        }
        // The play button callback only reports a statistics event, and playback itself is left to
        // the player.
        videoPlayer.setOnJCVideoPlayerPlayBtnOnClickListener(new JCVideoPlayer.JCVideoPlayerPlayBtnOnClickListener() {
            @Override
            public void onJCVideoPlayerPlayBtnOnClickListener(final Context context,
                                                              final int currentState, final String videoPlayScreenAllbuttonName) {
                CYJStatInterface.onEvent("1000050006", null);
            }
        });
    }
}
