/*
 * Shows a video in a full-screen, portrait-locked preview that loops until the screen closes, with
 * a cancel button and a next button. processLogic plays videoPath, which loadViewLayout reads from
 * the intent. Both processLogic and setListener use views attached by bindViews, so BaseActivity
 * must call them after loadViewLayout and bindViews. Cancel deletes the thumbnail and video only
 * for a "recordVideo" source, then closes. Next hands the same four extras to
 * UGCVideoUploadActivity and closes.
 */
package com.gallenia.topnews.ui.activity.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.cyj0629.cameralibrary.util.FileUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class UGCPreviewActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.video_preview_callback_id)
    public ImageView preview_callback_btn;
    @BindView(R.id.video_preview_next_btn_id)
    public Button preview_next_btn;
    @BindView(R.id.video_preview)
    public VideoView mVideoView;
    @BindView(R.id.video_preview_parent_id)
    public RelativeLayout video_preview_parent_rel;
    /**
     * Container params saved when a landscape rotation arrives and restored at ROTATION_0. Null
     * until the first landscape turn.
     */
    ViewGroup.LayoutParams mVideoViewLayoutParams;
    String videoPath = null;
    String thumImagePath = null;
    /**
     * Source type from the caller. Only "recordVideo" makes cancel delete the files.
     */
    private String connnetType = null;
    /**
     * Not used here, only handed on unchanged to the upload screen.
     */
    private String curDurationProgress = null;
    @Override
    protected void loadViewLayout() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ugc_video_preview_layout);
        // These keys match the ones UGCVideoUploadActivity.startPreviewActivity writes, so going
        // back from upload rebuilds this screen with the same data. A missing extra leaves its
        // field null.
        Intent intent=getIntent();
        videoPath = intent.getStringExtra("url");
        thumImagePath = intent.getStringExtra("path");
        connnetType =intent.getStringExtra("current_screen_type");
        curDurationProgress =intent.getStringExtra("duration");
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        playVideo_too(videoPath);
    }

    @Override
    protected void setListener() {
        preview_callback_btn.setOnClickListener(this);
        preview_next_btn.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.video_preview_callback_id://取消
                  // "sysVideo", null or any other type keeps both files.
                  if(connnetType!=null&&connnetType.equals("recordVideo")){//视频文件是通过录制获得的
                      FileUtil.deleteFile(thumImagePath);
                      FileUtil.deleteFile(videoPath);
                  }else if(connnetType!=null&&connnetType.equals("sysVideo")){//视频文件是通过系统拉取得到的

                  }
                  finish();

                break;
            case R.id.video_preview_next_btn_id://继续
                Intent intent=new Intent(UGCPreviewActivity.this,UGCVideoUploadActivity.class);
                intent.putExtra("path",thumImagePath);
                intent.putExtra("url",videoPath);
                // The type extra is put only when non-null, but duration is put even when null.
                if(connnetType!=null) {
                    intent.putExtra("current_screen_type", connnetType);
                }
                intent.putExtra("duration",curDurationProgress);
                startActivity(intent);
                // Finishing here leaves no preview underneath, so the upload screen's back
                // handling starts a new one.
                finish();

                break;
        }
    }
    /**
     * The completion listener is registered before start, so even the first playthrough restarts.
     * The MediaController adds play, pause and seek controls over the view.
     */
    public void playVideo_too(String url){
             mVideoView.setMediaController(new MediaController(this));
             mVideoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
             mVideoView.setVideoPath(url);
             mVideoView.start();
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {//播放完成后重新开始播放
            mVideoView.start();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {//检测当前屏幕的旋转角度，横屏时让布局铺满父布局，竖屏时恢复原来的布局参数
        super.onConfigurationChanged(newConfig);
        // The branch follows the display rotation, not newConfig. ROTATION_180 matches neither
        // branch and leaves the current params in place.
        int rotaiton = getWindowManager().getDefaultDisplay().getRotation();//获取屏幕当前的旋转方向
        if (rotaiton == Surface.ROTATION_90 || rotaiton == Surface.ROTATION_270){
            mVideoViewLayoutParams = video_preview_parent_rel.getLayoutParams();//获取旋转前的布局参数
            // -1 is MATCH_PARENT for width and height, and the four ALIGN_PARENT rules pin every
            // edge, so the container fills its parent.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);//让子布局显示的时候是按照父布局的top去显示
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            video_preview_parent_rel.setLayoutParams(lp);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (rotaiton == Surface.ROTATION_0){
            video_preview_parent_rel.setLayoutParams(mVideoViewLayoutParams);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放资源  
        mVideoView.stopPlayback();
    }

}
