/*
 * Hands video recording to the device camera. It creates a target file in app-specific external
 * storage and grants the camera write access through a FileProvider URI. On success it writes a
 * JPEG thumbnail beside the video and returns both paths. The target path survives recreation
 * through saved state, and a static field points at the live instance so another screen can close
 * it.
 */
package com.gallenia.topnews.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 录制小视频：交给设备相机录制，录完把视频地址 url 和缩略图地址 path 以结果码 102 交还调用方；
 * 相机不可用时结果码 103。上传成功后 UGCVideoUploadActivity 通过 uGCCameraActivity 关闭本页。
 */
public class UGCCameraActivity extends Activity {

    /**
     * Cleared in onDestroy only while it still points at this instance, so destroying an older
     * instance leaves a newer one's reference in place.
     */
    public static UGCCameraActivity uGCCameraActivity;
    private static final int RECORD = 1;
    private File video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uGCCameraActivity = this;
        // On recreation the camera was already launched, so only the target path is restored and
        // no second capture starts.
        if (savedInstanceState != null && savedInstanceState.getString("video") != null) {
            video = new File(savedInstanceState.getString("video"));
            return;
        }
        // The timestamp gives each recording its own file, and the thumbnail name below is derived
        // from it.
        video = new File(getExternalFilesDir(null), "ugc_" + System.currentTimeMillis() + ".mp4");
        Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", video))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no app able to record video, the screen returns result 103 at once instead of
        // failing inside startActivityForResult.
        if (record.resolveActivity(getPackageManager()) == null) {
            setResult(103);
            finish();
            return;
        }
        startActivityForResult(record, RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel or failure finishes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        Uri recorded = data == null ? null : data.getData();
        // Prefers the file that was requested. The path of the returned URI is used only when that
        // file is missing and a URI came back.
        String url = video.exists() || recorded == null ? video.getAbsolutePath() : recorded.getPath();
        // The thumbnail sits next to the video with the extension swapped: ugc_123.mp4 becomes
        // ugc_123.jpg.
        File thumb = new File(getExternalFilesDir(null), video.getName().replace(".mp4", ".jpg"));
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
        // When no thumbnail can be made, nothing is written, but the path is still returned in the
        // result.
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setResult(102, new Intent().putExtra("url", url).putExtra("path", thumb.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (video != null) {
            // Saved so a recreated instance can find the recording in onActivityResult.
            outState.putString("video", video.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uGCCameraActivity == this) {
            uGCCameraActivity = null;
        }
    }
}
