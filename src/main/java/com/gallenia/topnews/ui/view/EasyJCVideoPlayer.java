/*
 * Extends the library's standard video player with a duration badge, a title bar, back and share
 * controls, a pay layout and an optional listener. init binds the extra views, and
 * setUiWitStateAndScreen first lets the superclass apply its UI for a state and then adjusts these
 * views for that state, reporting a play event when preparing begins. onPrepared and onCompletion
 * forward to the listener after the superclass has handled them. The inherited videoType decides
 * between two looks: exactly "video" shows the title bar, and any other value shows the duration
 * badge.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.ReportDataUtil;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;

public class EasyJCVideoPlayer extends JCVideoPlayerStandard {

    private RelativeLayout llDuration;
    private TextView tvDuration;
    private TextView tvTime;
    private RelativeLayout videoTitle;
    /**
     * These four views are public so callers can reach them directly; the private views above
     * change only through this class's methods.
     */
    public ImageView back_btn;
    public ImageView share_more;
    public ImageView shareButton;
    public TextView share_text;

    private OnPlayerCompleteListener onPlayerCompleteListener;

    public EasyJCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyJCVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // The superclass runs first so its own views are set up before these extra ones are looked
        // up.
        super.init(context);
        llDuration = (RelativeLayout) findViewById(R.id.llDuration);
        tvDuration = ((TextView) findViewById(R.id.tvDuration));
        tvTime = ((TextView) findViewById(R.id.tvTime));
        videoTitle = (RelativeLayout) findViewById(R.id.video_title_rl);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        share_more = (ImageView) findViewById(R.id.share_btn);
        shareButton = (ImageView) findViewById(R.id.share);
        share_text = (TextView)findViewById(R.id.share_text);
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);

        // This switches on the inherited currentState, which the superclass call above has set for
        // the new state, rather than on the argument.
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
                // In the normal state a "video" type shows the title bar and hides the badge, and
                // any other type does the reverse; the end panel layout_over is hidden either way.
                if(videoType.equals("video")){
                    llDuration.setVisibility(View.GONE);
                    videoTitle.setVisibility(View.VISIBLE);
                }else {
                    llDuration.setVisibility(View.VISIBLE);
                    videoTitle.setVisibility(View.GONE);
                }
                layout_over.setVisibility(View.GONE);

                break;
            case CURRENT_STATE_PREPARING:
                lession_pay_rl.setVisibility(View.GONE);
                llDuration.setVisibility(View.GONE);

                // Each entry into preparing sends one play report through ReportDataUtil and one
                // "VideoPlayValue" analytics event keyed by contentId and title, so a replay is
                // counted again.
                ReportDataUtil.reportVideoPlayValue(contentId);

                HashMap<String,String> map = new HashMap<>();
                map.put("VideoId",contentId);
                map.put("VideoTitle",title);

                MobclickAgent.onEvent(getContext(),"VideoPlayValue",map);
                break;

            case CURRENT_STATE_ERROR:
                llDuration.setVisibility(View.GONE);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                // On auto-complete the start button and both control bars are hidden and only the
                // end panel stays visible; then the listener is told, and onCompletion below also
                // calls onComplete.
                startButton.setVisibility(View.GONE);
                layout_over.setVisibility(View.VISIBLE);
                llDuration.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                if (onPlayerCompleteListener != null) {
                    onPlayerCompleteListener.onComplete();
                }
                break;
            case CURRENT_STATE_PLAYING:
                llDuration.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // This runs after the superclass finishes, hides the end panel and the pay layout, and
        // restores the same title-or-badge choice as the normal state.
        layout_over.setVisibility(View.GONE);
        lession_pay_rl.setVisibility(View.GONE);
        if(videoType.equals("video")){
            llDuration.setVisibility(View.GONE);
            videoTitle.setVisibility(View.VISIBLE);
        }else {
            llDuration.setVisibility(View.VISIBLE);
            videoTitle.setVisibility(View.GONE);
        }


        if (onPlayerCompleteListener != null) {
            onPlayerCompleteListener.onComplete();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // onStart fires once the media is prepared, after the superclass has handled it.
        if (onPlayerCompleteListener != null) {
            onPlayerCompleteListener.onStart();
        }
    }

    /**
     * 设置播放时间时长
     *
     * @param duration 时长
     */
    public void setDurationText(String duration) {
        tvDuration.setText(duration);
    }
    /**
     * flag takes a View visibility constant such as View.GONE; it changes only the duration text,
     * not its llDuration container.
     */
    public void setDurationVisible(int flag){
        tvDuration.setVisibility(flag);

    }

    /**
     * 设置播放时间
     *
     * @param time 时间
     */
    public void setTimeText(String time) {
        tvTime.setText(time);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_easy_video_player;
    }


    /**
     * This shows the title bar and hides the top bar and the badge, whatever videoType is.
     */
    public void dimssVideoLayout() {
        topContainer.setVisibility(View.INVISIBLE);
        llDuration.setVisibility(View.GONE);
        videoTitle.setVisibility(View.VISIBLE);

    }
    public void showLessionPayLayout(){
        // The pay layout stays visible until the player enters preparing or completes, since both
        // of those hide it.
        lession_pay_rl.setVisibility(VISIBLE);
    }


    /**
     * 设置播放回调
     *
     * @param onPlayerCompleteListener listener
     */
    public void setOnPlayerCompleteListener(OnPlayerCompleteListener onPlayerCompleteListener) {
        this.onPlayerCompleteListener = onPlayerCompleteListener;
    }

    /**
     * Both callbacks run on the player's state changes; onComplete can come from the auto-complete
     * state or from onCompletion.
     */
    public interface OnPlayerCompleteListener {
        void onComplete();

        void onStart();
    }
}
