/*
 * Exercises video publishing end to end. The app's camera screen sends a capture intent, and the
 * test plays the device camera by writing a file where the intent asks and registering shadow
 * metadata for it. The results then travel back to my videos. From there the flow goes to the
 * upload screen, back to preview, forward to upload again, then publish. The stub's stored objects
 * and request log show the upload happened. recorded builds an upload screen directly for the
 * title and failure cases, reusing record so the same metadata is in place.
 */
package com.gallenia.topnews.ui.activity.camera;

import static com.gallenia.topnews.AppStart.text;
import static com.gallenia.topnews.AppStart.toast;
import static com.gallenia.topnews.ui.activity.mycenter.MyVideoActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.mycenter.MyVideoActivity;
import com.gallenia.topnews.ui.activity.mycenter.MyVideoActivityTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Record (the device camera answered by the test), preview and publish a video from my videos. */
@RunWith(RobolectricTestRunner.class)
public class UGCVideoUploadActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
        Backend.login();
    }

    /** What the device camera leaves: a short portrait MP4 at the given place, with the metadata and middle frame the device reads from it. */
    static File record(File video) throws Exception {
        // The output folder may not exist yet; without mkdirs the write below fails.
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm', 0, 0, 0, 8, 'm', 'd', 'a', 't'});
        // Shadow metadata is keyed by this data source, so the path must match the one the app
        // later opens, or the retriever finds none of it.
        DataSource at = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(at, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "270");
        ShadowMediaMetadataRetriever.addMetadata(at, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(at, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // Duration is in milliseconds: 15300 ms is what the list later shows as 00:15.
        ShadowMediaMetadataRetriever.addMetadata(at, MediaMetadataRetriever.METADATA_KEY_DURATION, "15300");
        // Frame times are in microseconds: 7650000 µs is 7.65 s, half of the 15.3 s duration, and
        // the bitmap has the video's 270 by 360 size.
        ShadowMediaMetadataRetriever.addFrame(at, 7650000, Bitmap.createBitmap(270, 360, Bitmap.Config.ARGB_8888));
        return video;
    }

    @Test
    public void aRecordedVideoIsPreviewedPublishedAndListed() throws Exception {
        // Grants storage, audio and camera up front so no permission prompt stops the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ResolveInfo camApp = new ResolveInfo();
        camApp.activityInfo = new ActivityInfo();
        camApp.activityInfo.packageName = "device.camera";
        camApp.activityInfo.name = "Camera";
        // Registers a camera app for ACTION_VIDEO_CAPTURE so the capture intent resolves to an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camApp);

        MyVideoActivity mine = MyVideoActivityTest.open();
        mine.findViewById(R.id.right_iv).performClick();
        // the camera screen hands recording to the device camera: the test opens it, then answers its capture request
        UGCCameraActivity camera = Robolectric.buildActivity(UGCCameraActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // The app chooses where the recording goes. The test writes the file under that URI's last
        // path segment in the external files folder, which assumes the URI points there.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        record(new File(camera.getExternalFilesDir(null), output.getLastPathSegment()));
        // Data is null because the camera writes the video to EXTRA_OUTPUT and returns nothing in
        // the result.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        // Hands the camera screen's result back to my videos under request code 102, as if my
        // videos had started it for a result.
        shadowOf(mine).receiveResult(new Intent(mine, UGCCameraActivity.class), 102, shadowOf(camera).getResultIntent());

        UGCVideoUploadActivity upload = (UGCVideoUploadActivity) AppStart.follow(mine);
        // Back on the upload screen opens the preview instead of closing, as the next line
        // expects.
        upload.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        UGCPreviewActivity preview = (UGCPreviewActivity) AppStart.follow(upload);
        // Preview plays the recorded file: its path ends with the same name the capture intent
        // asked for.
        assertTrue(shadowOf(preview.mVideoView).getVideoPath().endsWith(output.getLastPathSegment()));
        preview.preview_next_btn.performClick();
        upload = (UGCVideoUploadActivity) AppStart.follow(preview);

        upload.edit_des_title_content.setText("门店开业第一天");
        upload.ok_btn.performClick();
        // The upload finishes on its own schedule, so the test waits for the stub to log the
        // upload POST before settling.
        Backend.await(() -> stub.requests.stream().anyMatch(r -> r.startsWith("POST ugc/upload")));
        AppStart.settle();
        assertEquals("上传视频成功", toast());
        assertTrue(upload.isFinishing());
        // A stored key of the form video/, a four-digit group, five two-digit groups, a
        // three-digit group, then ugc_ with a number and .mp4, shows the file itself reached
        // storage.
        assertTrue(stub.objects.keySet().stream().anyMatch(k -> k.matches("video/\\d{4}(/\\d\\d){5}/\\d{3}/ugc_\\d+\\.mp4")));

        // Pull-to-refresh is triggered directly. The new video then appears first, pending review,
        // with its 15300 ms shown as 00:15.
        mine.onBGARefreshLayoutBeginRefreshing(null);
        AppStart.settle();
        View row = row(mine, 0);
        assertEquals("门店开业第一天", text(row, R.id.title));
        assertEquals("审核中", text(row, R.id.status_tv));
        assertEquals("00:15", text(row, R.id.video_time_tv));
    }

    static UGCVideoUploadActivity recorded() throws Exception {
        File video = record(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ugc_1.mp4"));
        // The jpg path is only passed as an extra; nothing here creates that file.
        return Robolectric.buildActivity(UGCVideoUploadActivity.class, new Intent()
                .putExtra("url", video.getAbsolutePath()).putExtra("path", new File(video.getParent(), "ugc_1.jpg").getAbsolutePath())).setup().get();
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        UGCVideoUploadActivity upload = recorded();
        // A title of only spaces must be refused like an empty one.
        upload.edit_des_title_content.setText("   ");
        upload.ok_btn.performClick();
        AppStart.settle();
        assertEquals("视频名称不能为空", toast());
        // The refusal must come before any storage PUT or ugc call leaves the app.
        assertTrue(stub.requests.stream().noneMatch(r -> r.startsWith("PUT") || r.contains("ugc/")));
    }

    @Test
    public void aFailedUploadIsShownAndCanBeRetried() throws Exception {
        // Failing ugc/auth breaks the upload. Afterwards ok_btn must be enabled again so the user
        // can retry.
        stub.failing.add("ugc/auth");
        UGCVideoUploadActivity upload = recorded();
        upload.edit_des_title_content.setText("门店开业第一天");
        upload.ok_btn.performClick();
        AppStart.settle();
        assertEquals("上传视频失败", toast());
        assertTrue(upload.ok_btn.isEnabled());
    }
}
