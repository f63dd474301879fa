/*
 * Checks the video channel's feed, a video's detail page and player, the play report, and the
 * font-size setting reached from the share sheet. The static helpers videoChannel and
 * openFontSlider let tests in this package reach the feed fragment and the slider. The player is
 * read through the static VideoDetailActivity.videoPlayer, and a test must register media info for
 * its URL before pressing start. Request checks compare exact strings in stub.requests.
 */
package com.gallenia.topnews.ui.activity;

import static com.gallenia.topnews.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import backend.BackendStub;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.fragment.MyHomeFragment;
import com.gallenia.topnews.ui.fragment.MyVideoFragment;
import com.gallenia.topnews.ui.view.SlideSelectView;
import com.gallenia.topnews.utils.PreferenceUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The video channel's feed, a video's detail and player, the play report; the font slider. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    /**
     * Switches the home page to channel 2 and returns its MyVideoFragment. It throws
     * AssertionError when that channel holds no video fragment.
     */
    static MyVideoFragment videoChannel(Activity main) throws Exception {
        MyHomeFragment home = (MyHomeFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(main.getString(R.string.news_fragment));
        home.setCurrentChannel(2);
        AppStart.settle();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MyVideoFragment) {
                return (MyVideoFragment) f;
            }
        }
        throw new AssertionError("no video channel");
    }

    @Test
    public void theVideoChannelOpensAVideoThatPlaysAndIsReported() throws Exception {
        MyVideoFragment feed = videoChannel(AppStart.start(null, "news"));
        // The first feed load asks for mode 2, catalogue 0, page 1.
        assertTrue(stub.requests.contains("GET video/list?mode=2&catid=0&page=1"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = feed.recyclerView;
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("三分钟学会门店短视频拍摄", text(row, R.id.title));

        row.findViewById(R.id.video_layout).performClick();
        VideoDetailActivity detail = (VideoDetailActivity) AppStart.follow(feed.getActivity());
        // Counts the play reports made while the screen opens; the next check expects exactly one
        // more once playback starts.
        long reported = stub.requests.stream().filter(r -> r.equals("GET video/play?contentid=107")).count();
        assertTrue(reported > 0);
        // Registering a 185000 ms duration for the player's URL lets the shadow media player
        // prepare it. 185000 ms is 185 s, which is 3 min 5 s and is shown as "03:05".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VideoDetailActivity.videoPlayer.url), new ShadowMediaPlayer.MediaInfo(185000, 0));
        VideoDetailActivity.videoPlayer.startButton.performClick();
        // Idling lets the player's prepare and start run, so its state is playing before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, VideoDetailActivity.videoPlayer.currentState);
        AppStart.settle();
        assertEquals(reported + 1, stub.requests.stream().filter(r -> r.equals("GET video/play?contentid=107")).count());
        assertEquals("03:05", text(VideoDetailActivity.videoPlayer, R.id.tvDuration));
        detail.finish();
    }

    @Test
    public void serverErrorOnTheFeedShowsTheNetworkMessage() throws Exception {
        // Adding "video/list" to failing makes the feed request fail, so the list shows its
        // network-error text.
        stub.failing.add("video/list");
        MyVideoFragment feed = videoChannel(AppStart.start(null, "news"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("哎呀~网络不给力", text(feed.recyclerView, R.id.tv_text));
    }

    /** A refresh that failed must not make the next load-more page land at the top as well. */
    @Test
    public void loadMoreAfterAFailedRefreshAppendsThePageOnce() throws Exception {
        MyVideoFragment feed = videoChannel(AppStart.start(null, "news"));
        // Only the refresh fails; the list already loaded when the channel opened stays in place.
        stub.failing.add("video/list");
        feed.refreshNews();
        AppStart.settle();
        stub.failing.clear();
        feed.recyclerView.scrollToPosition(feed.recyclerView.getAdapter().getItemCount() - 1);
        AppStart.settle();
        // The load-more request after the failed refresh uses mode 0 and page 2.
        assertTrue(stub.requests.contains("GET video/list?mode=0&catid=0&page=2"));
        // Six items means page 2 was appended once, and not also put at the top as if it were a
        // refresh.
        assertEquals(6, ((BaseQuickAdapter) feed.recyclerView.getAdapter()).getData().size());
    }

    static SlideSelectView openFontSlider(VideoDetailActivity detail) {
        // The share button opens a sheet whose font_lay entry opens a second popup. The latest
        // popup is then the font popup holding the slider.
        detail.findViewById(R.id.share_btn).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.font_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SlideSelectView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.slide_sel_view);
    }

    @Test
    public void theFontSliderReopensOnTheSizeChosen() throws Exception {
        VideoDetailActivity detail = (VideoDetailActivity) AppStart.start("topnews://x/video_detail?contentid=107", null);
        SlideSelectView slider = openFontSlider(detail);
        // A new detail screen opens with the slider at index 2.
        assertEquals(2, (int) ReflectionHelpers.getField(slider, "mIndex"));
        // Laying out at 720 by 120 gives the slider a real size, so the touch position maps onto
        // it.
        slider.layout(0, 0, 720, 120);
        // x = 48 + 624 * 3 / 4 = 48 + 468 = 516. This is three quarters along the span from 48 to
        // 672, which the test expects to select index 3.
        float x = 24 * 2 + (720 - 96) * 3 / 4f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point, at half the 120 height, act as one tap.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 60, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 60, 0));
        // The choice is saved to preferences at once, before the popup is closed.
        assertEquals(3, PreferenceUtil.getFontSize());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();

        // Reopening the slider on the same screen starts from the saved index 3.
        assertEquals(3, (int) ReflectionHelpers.getField(openFontSlider(detail), "mIndex"));

        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.layout_my_page_activity).performClick();
        Activity settings = AppStart.follow(main);
        settings.findViewById(R.id.font_size_layout).performClick();
        Activity fonts = AppStart.follow(settings);
        // The settings font page then marks the large size and hides the normal one.
        assertEquals(View.VISIBLE, fonts.findViewById(R.id.large_font_iv).getVisibility());
        assertEquals(View.INVISIBLE, fonts.findViewById(R.id.normal_font_iv).getVisibility());
    }
}
