// Stand-in for the forked player JCVideoPlayerStandard (modified fm.jiecao:jiecaovideoplayer 5.5.4): thumb, title, loading, progress and the end/pay layers.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer implements SeekBar.OnSeekBarChangeListener {

    public ImageView thumbImageView;
    public TextView titleTextView;
    public ProgressBar loadingProgressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public SeekBar progressBar;
    /** Only in layouts that have them (the app's own player layout): end-of-play layer and pay layer with its price. */
    public View layout_over;
    public View lession_pay_rl;
    public TextView lession_price;

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // Progress is refreshed by posting to this view every 500 ms while playing; the
            // library's JCVideoPlayer refreshes it from a Timer every 300 ms instead.
            if (mediaPlayer != null && currentState == CURRENT_STATE_PLAYING) {
                setProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                postDelayed(this, 500);
            }
        }
    };

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        titleTextView = (TextView) findViewById(R.id.title);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        currentTimeTextView = (TextView) findViewById(R.id.current);
        totalTimeTextView = (TextView) findViewById(R.id.total);
        progressBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        layout_over = findViewById(R.id.layout_over);
        lession_pay_rl = findViewById(R.id.lession_pay_rl);
        lession_price = (TextView) findViewById(R.id.lession_price);
        thumbImageView.setOnClickListener(this);
        textureViewContainer.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        if (layout_over != null) {
            layout_over.setOnClickListener(this);
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleTextView.setText(title);
    }

    /** Start button, the thumb of an idle player and the end layer go to the start button; the video area shows or hides the controls. */
    @Override
    public void onClick(View v) {
        // Only the start button, the end layer and the thumb of an idle player are passed on to
        // JCVideoPlayer.onClick, and they are passed as the start button. The library's
        // JCVideoPlayerStandard passes every click to JCVideoPlayer.onClick first, so its back and
        // fullscreen buttons are handled there.
        if (v == startButton || v == layout_over || v == thumbImageView && currentState == CURRENT_STATE_NORMAL) {
            super.onClick(startButton);
        } else if (currentState == CURRENT_STATE_PLAYING) {
            showControls(startButton.getVisibility() != VISIBLE);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        removeCallbacks(hideControls);
        removeCallbacks(updateProgress);
        boolean active = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        thumbImageView.setVisibility(active ? INVISIBLE : VISIBLE);
        loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPARING ? VISIBLE : INVISIBLE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? R.drawable.jc_click_pause_selector
                : state == CURRENT_STATE_ERROR ? R.drawable.jc_click_error_selector : R.drawable.jc_click_play_selector);
        startButton.setVisibility(state == CURRENT_STATE_PREPARING ? INVISIBLE : VISIBLE);
        topContainer.setVisibility(state == CURRENT_STATE_PREPARING ? INVISIBLE : VISIBLE);
        bottomContainer.setVisibility(active ? VISIBLE : INVISIBLE);
        if (state == CURRENT_STATE_PLAYING) {
            post(updateProgress);
            postDelayed(hideControls, 2500);
        } else if (state == CURRENT_STATE_NORMAL) {
            setProgress(0, 0);
        }
    }

    private void showControls(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        startButton.setVisibility(visibility);
        topContainer.setVisibility(visibility);
        bottomContainer.setVisibility(visibility);
        removeCallbacks(hideControls);
        if (show) {
            postDelayed(hideControls, 2500);
        }
    }

    private void setProgress(int position, int duration) {
        currentTimeTextView.setText(JCUtils.stringForTime(position));
        totalTimeTextView.setText(JCUtils.stringForTime(duration));
        progressBar.setProgress(duration > 0 ? (int) (position * 100L / duration) : 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        removeCallbacks(hideControls);
        removeCallbacks(updateProgress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / 100));
        }
        if (currentState == CURRENT_STATE_PLAYING) {
            post(updateProgress);
            postDelayed(hideControls, 2500);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
