/*
 * Tests MyVideoActivity, opened from the Me tab, on one uploaded video from the stub. Its row
 * shows the title, review state and length; its player starts; its share copy puts the title and
 * link on the clipboard; and deleting it leaves the empty-list message after the screen is
 * reopened. open and row are public so other tests can reuse them. row idles the main looper first
 * so that pending list layout has run.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static com.gallenia.topnews.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.view.EasyJCVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** My uploaded videos from the Me tab: list, play, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
        Backend.login();
    }

    public static MyVideoActivity open() throws Exception {
        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.layout_my_video).performClick();
        return (MyVideoActivity) AppStart.follow(main);
    }

    public static View row(MyVideoActivity mine, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return mine.my_video_recyclyer.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void myVideoPlaysSharesAndIsDeleted() throws Exception {
        MyVideoActivity mine = open();
        View row = row(mine, 0);
        EasyJCVideoPlayer player = (EasyJCVideoPlayer) row.findViewById(R.id.videoPlayer);
        assertEquals("社区菜店怎样做会员", player.titleTextView.getText().toString());
        assertEquals("审核通过", text(row, R.id.status_tv));
        // The length shows as minutes and seconds; 04:00 matches the 240000 ms given to the media
        // info below, which is 240 seconds, or four minutes.
        assertEquals("04:00", text(row, R.id.video_time_tv));

        // Robolectric's media player needs info registered for a data source before it can
        // prepare; here the duration is 240000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.url), new ShadowMediaPlayer.MediaInfo(240000, 0));
        player.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, the player must have reached JCVideoPlayer's playing state.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);

        player.shareButton.performClick();
        // copy_url_lay belongs to the share view on the window, not to the row, so it is found
        // from the decor view.
        mine.getWindow().getDecorView().findViewById(R.id.copy_url_lay).performClick();
        ClipboardManager clip = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the title, a newline, and the stub's media URL.
        assertEquals("社区菜店怎样做会员\n" + stub.url() + "media/v117.mp4", clip.getText().toString());

        row.findViewById(R.id.ivDelete).performClick();
        // The delete confirmation is in dialogPlus's holder view, and tv_ok confirms it.
        mine.dialogPlus.getHolderView().findViewById(R.id.tv_ok).performClick();
        AppStart.settle();
        assertTrue(stub.requests.contains("POST ugc/del"));
        mine.finish();
        // After reopening, row 0 is the empty-list message, so the list was loaded again from the
        // stub without the deleted video.
        assertEquals("暂时没有小视频，赶紧行动吧！", text(row(open(), 0), R.id.tv_text));
    }
}
