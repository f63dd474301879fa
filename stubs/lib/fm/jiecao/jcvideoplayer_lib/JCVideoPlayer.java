// Stand-in for the forked player JCVideoPlayer (modified fm.jiecao:jiecaovideoplayer 5.5.4): one MediaPlayer on a TextureView, no fullscreen.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public int currentState = -1;
    public String url;
    public String title = "";
    public String videoType = "";
    public String contentId = "";
    public ImageView startButton;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    protected MediaPlayer mediaPlayer;
    private JCVideoPlayerPlayBtnOnClickListener playBtnListener;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        textureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        topContainer = (ViewGroup) findViewById(R.id.layout_top);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        startButton.setOnClickListener(this);
    }

    /** objects: title, [videoType,] contentId. Re-binding the current player to its own url keeps its playback. */
    public void setUp(String url, int screen, Object... objects) {
        // The screen argument is ignored in this stub; the library stores it to choose the list,
        // normal or fullscreen layout.
        boolean playingThis = JCVideoPlayerManager.currentJcvd == this && TextUtils.equals(this.url, url);
        if (JCVideoPlayerManager.currentJcvd == this && !playingThis) {
            releaseAllVideos();
        }
        this.url = url;
        title = objects.length > 0 && objects[0] != null ? objects[0].toString() : "";
        videoType = objects.length > 2 && objects[1] != null ? objects[1].toString() : "";
        contentId = objects.length > 1 && objects[objects.length - 1] != null ? objects[objects.length - 1].toString() : "";
        if (!playingThis) {
            setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
        }
    }

    public void setOnJCVideoPlayerPlayBtnOnClickListener(JCVideoPlayerPlayBtnOnClickListener listener) {
        playBtnListener = listener;
    }

    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        setKeepScreenOn(state == CURRENT_STATE_PLAYING);
    }

    /** The start button: starts (user start, so list autoplay is allowed from now on), pauses or resumes. */
    @Override
    public void onClick(View v) {
        switch (currentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                JCUtils.isShowPlay = true;
                if (playBtnListener != null) {
                    playBtnListener.onJCVideoPlayerPlayBtnOnClickListener(getContext(), currentState,
                            currentState == CURRENT_STATE_AUTO_COMPLETE ? "playRestart" : "playStart");
                }
                startVideo();
                break;
            case CURRENT_STATE_PLAYING:
                mediaPlayer.pause();
                setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                mediaPlayer.start();
                setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
                break;
        }
    }

    /** Stops whatever else plays, then prepares this player's url on a new TextureView. */
    public void startVideo() {
        if (JCVideoPlayerManager.currentJcvd != this) {
            releaseAllVideos();
        }
        releaseMedia();
        JCVideoPlayerManager.currentJcvd = this;
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Each player makes and owns its own MediaPlayer here, where the library drives one shared
        // player through JCMediaManager.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void onPrepared() {
        mediaPlayer.start();
        setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
    }

    /** Stops playback and returns to the idle look. */
    public void onCompletion() {
        releaseMedia();
        if (JCVideoPlayerManager.currentJcvd == this) {
            JCVideoPlayerManager.currentJcvd = null;
        }
        setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    }

    private void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        textureViewContainer.removeAllViews();
    }

    public static void releaseAllVideos() {
        if (JCVideoPlayerManager.currentJcvd != null) {
            JCVideoPlayerManager.currentJcvd.onCompletion();
        }
    }

    /** There is no fullscreen or tiny window to leave, so back is never consumed. */
    public static boolean backPress() {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        releaseMedia();
        setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseMedia();
        setUiWitStateAndScreen(CURRENT_STATE_ERROR);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        View textureView = textureViewContainer.getChildAt(0);
        int w = textureViewContainer.getWidth(), h = textureViewContainer.getHeight();
        if (textureView != null && width > 0 && height > 0 && w > 0 && h > 0) {
            float scale = Math.min((float) w / width, (float) h / height);
            textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(texture));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    public interface JCVideoPlayerPlayBtnOnClickListener {
        void onJCVideoPlayerPlayBtnOnClickListener(Context context, int state, String button);
    }

    /** Registered for the accelerometer by the app; with no fullscreen it has nothing to switch. */
    public static class JCAutoFullscreenListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
