/*
 * Opens a course from the college tab against a freshly reset stub backend and checks what the
 * detail screen shows and sends: the lesson rows and comments, playback of a free lesson through
 * Robolectric's media player, the pay layer on a locked lesson, and the state after a purchase is
 * recorded. It also covers favouriting, sharing, asking a question, and an empty screen when the
 * server fails. openCourse starts the app once per test and then opens a new detail screen on each
 * call, so reopening shows the state the server now returns.
 */
package com.gallenia.topnews.ui.activity;

import static com.gallenia.topnews.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.activity.mycenter.FeedbackActivity;
import com.gallenia.topnews.ui.fragment.CollegeIndexFragment_v3;
import com.gallenia.topnews.ui.fragment.CollegeIndexFragment_v3Test;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A course from the college tab — lessons, play, the pay layer, favourite, share, ask. */
@RunWith(RobolectricTestRunner.class)
public class CollegeLessionDetailActivityTest {

    /**
     * Set on the first openCourse call and reused after it, so reopening a course stacks a new
     * detail screen on the same main screen instead of restarting the app.
     */
    private MainActivity main;

    @Before
    public void backend() {
        Backend.fresh();
    }

    /** Taps the first best course (701) on the college tab. */
    private CollegeLessionDetailActivity openCourse() throws Exception {
        if (main == null) {
            main = (MainActivity) AppStart.start(null, "college");
        }
        CollegeIndexFragment_v3 tab = CollegeIndexFragment_v3Test.collegeTab(main);
        // Adapter position 1 on the college tab holds course 701.
        CollegeIndexFragment_v3Test.tapCourse(tab.recyclerView, 1);
        return (CollegeLessionDetailActivity) AppStart.follow(main);
    }

    private static View lesson(CollegeLessionDetailActivity course, int i) {
        return course.ll_lessions.getChildAt(i);
    }

    /**
     * Reading from the application's shadow catches an intent started by any activity; each call
     * consumes the record it returns.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCourseListsItsLessonsAndPlaysAFreeOne() throws Exception {
        CollegeLessionDetailActivity course = openCourse();
        assertEquals("零基础开店训练营", course.lessionTitle.getText().toString());
        assertEquals(3, course.ll_lessions.getChildCount());
        assertEquals("第2节 进货与库存", text(lesson(course, 1), R.id.lession_title));
        // tvAuth marks a lesson the viewer may play: it is shown on the first lesson and hidden on
        // the second until the course is bought, as the purchase test confirms.
        assertEquals(View.VISIBLE, lesson(course, 0).findViewById(R.id.tvAuth).getVisibility());
        assertEquals(View.GONE, lesson(course, 1).findViewById(R.id.tvAuth).getVisibility());
        assertEquals("用户评价(11)", course.userCommentCount.getText().toString());
        assertEquals(3, course.ll_comments.getChildCount());

        String url = Backend.get().url() + "media/c701_1.mp4";
        // Without registered info for this data source the shadow player cannot prepare it;
        // MediaInfo takes a duration in milliseconds and a preparation delay, here zero.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(750_000, 0));
        lesson(course, 0).performClick();
        // Settling lets preparation finish, so the player can reach the playing state.
        AppStart.settle();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, course.videoPlayer.currentState);
        assertEquals(url, course.videoPlayer.url);
        assertEquals(View.GONE, course.videoPlayer.lession_pay_rl.getVisibility());
    }

    @Test
    public void aLockedLessonShowsThePayLayerAndStaysLockedUntilBought() throws Exception {
        Backend.login();
        CollegeLessionDetailActivity course = openCourse();
        assertEquals("加入生意学院", course.pay_tv.getText().toString());
        lesson(course, 1).performClick();
        // Idling the main looper lets the custom toast be shown before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先加入生意学院", text(ShadowToast.getLatestToast().getView(), R.id.toast_msg_tv));
        assertEquals(View.VISIBLE, course.videoPlayer.lession_pay_rl.getVisibility());
        assertNotEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, course.videoPlayer.currentState);
        // The player keeps the course's own video rather than switching to the locked lesson's
        // file.
        assertTrue(course.videoPlayer.url.endsWith("media/c701.mp4"));

        course.videoPlayer.lession_pay_rl.performClick();
        Intent pay = started();
        assertEquals(ActServiceDetailActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page is opened as a web screen whose address carries the course id 701.
        assertEquals(Backend.get().url() + "h5/pay?business_id=701", pay.getStringExtra("web_url"));

        // 付款页没有付款：再进课程仍是锁着的；只有后台记下购买后才解锁
        course = openCourse();
        // The second lesson's tvAuth stays hidden because opening the pay page recorded no
        // purchase.
        assertEquals(View.GONE, lesson(course, 1).findViewById(R.id.tvAuth).getVisibility());
        // Records a purchase on the stub backend; the next openCourse fetches the course again and
        // shows it as joined.
        Backend.get().markBought("1001", "701");
        course = openCourse();
        assertEquals("已加入生意学院", course.pay_tv.getText().toString());
        assertEquals(View.VISIBLE, lesson(course, 1).findViewById(R.id.tvAuth).getVisibility());
    }

    @Test
    public void notLoggedInJoiningOpensLogin() throws Exception {
        CollegeLessionDetailActivity course = openCourse();
        // Without a login, tapping join starts LoginActivity instead of the pay page.
        course.pay_tv.performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void favouriteShareAndAsk() throws Exception {
        Backend.login();
        CollegeLessionDetailActivity course = openCourse();
        course.favourite_tv.performClick();
        AppStart.settle();
        // The favourite call is checked by its exact request line, course id included.
        assertTrue(Backend.get().requests.contains("GET business/collect?business_id=701"));
        course = openCourse();
        // Index 1 of getCompoundDrawables is the top drawable; reopening the course shows the
        // favourite state as read back from the server.
        assertEquals(R.drawable.lession_favourite_selected,
                shadowOf(course.favourite_tv.getCompoundDrawables()[1]).getCreatedFromResId());

        course.findViewById(R.id.share_tv).performClick();
        // Idling lets the share panel appear before its copy button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        course.findViewById(R.id.copy_url_lay).performClick();
        ClipboardManager clip = (ClipboardManager) course.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the course title, a newline, then the course's h5 link on the stub's
        // address.
        assertEquals("零基础开店训练营\n" + Backend.get().url() + "h5/college/701", clip.getText().toString());

        course.jobs_tv.performClick();
        Intent ask = started();
        assertEquals(FeedbackActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("零基础开店训练营", ask.getStringExtra(FeedbackActivity.BUSINESS_NAME));
        assertEquals("business", ask.getStringExtra(FeedbackActivity.FEED_BACK_TYPE));
    }

    @Test
    public void aServerErrorLeavesAnEmptyCourse() throws Exception {
        // Makes the stub fail every business/detail request, so the course never loads.
        Backend.get().failing.add("business/detail");
        CollegeLessionDetailActivity course = openCourse();
        // The loading indicator is hidden even when the request fails, leaving an empty title and
        // no lesson rows.
        assertEquals(View.GONE, course.news_loading.getVisibility());
        assertEquals("", course.lessionTitle.getText().toString());
        assertEquals(0, course.ll_lessions.getChildCount());
    }
}
