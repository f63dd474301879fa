/*
 * Starts the app through AppStart against a fresh stub backend per test and checks the main
 * screen's behaviour: the four tabs, re-tapping news to refresh, double-back to exit, the
 * config-driven update and campaign prompts, deep links, the first-run guide, coins for time
 * spent, startup permissions, and how it copes with no network, a config error or an expired
 * login. texts flattens every visible TextView into one newline-separated string, so tests can
 * look for content without knowing view ids. The teardown stops the service timer and restores the
 * HTTP client so one test's host change does not leak into the next.
 */
package com.gallenia.topnews.ui.activity;

import static com.gallenia.topnews.AppStart.toast;
import static com.gallenia.topnews.Backend.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.MyIntentService;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.login.GuideChoossAttentionFragment;
import com.gallenia.topnews.ui.activity.login.GuideChooseHobbyFragment;
import com.gallenia.topnews.ui.activity.login.GuideFillInfoFragment;
import com.gallenia.topnews.utils.DateUtils;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A fixed 360x640dp xhdpi screen gives every test the same layout size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    @After
    public void stopTimer() throws Exception {
        // Stops the service's repeating timer, which a test such as timeInTheAppEarnsCoins leaves
        // running.
        MyIntentService.destroyTimer();
        // Puts the host property back to the stub's address and clears AppClient's cached
        // instance, undoing what noNetworkStillShowsTheTabs sets.
        System.setProperty("topnews.host", stub.url());
        newClient();
    }

    @Test
    public void tabsShowTheirContentNewsTapRefreshesBackAsksAgain() throws Exception {
        MainActivity main = (MainActivity) AppStart.start(null, null);
        assertTrue(texts(main).contains("两万元起步：社区早餐店的账本"));
        String[] shown = {"巷口烧饼", "零基础开店训练营", "未登录"};
        for (int i = 1; i <= 3; i++) {
            // Tabs 1 to 3 are checked against shown[0..2]; tab 0, the news tab, is checked by the
            // first assertion.
            main.mTabHost.getTabWidget().getChildAt(i).performClick();
            AppStart.settle();
            assertTrue(shown[i - 1], texts(main).contains(shown[i - 1]));
        }
        main.mTabHost.getTabWidget().getChildAt(0).performClick();
        AppStart.settle();
        // Counting after first returning to news keeps that switch out of the comparison; tapping
        // the already-selected news tab must add exactly one list request.
        int lists = count("GET news/list");
        main.mTabHost.getTabWidget().getChildAt(0).performClick();
        AppStart.settle();
        assertEquals(lists + 1, count("GET news/list"));

        // A single back press only warns, so the activity must not be finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.settle();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void configShowsUpdateOnceADayThenTheCampaignAndForcedAlways() throws Exception {
        MainActivity main = (MainActivity) AppStart.start(null, null);
        // The first start of the day shows the update dialog, shows the red point on the Me tab,
        // and saves the event filter and the channel version from config.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新"));
        assertEquals(View.VISIBLE, redPoint(main).getVisibility());
        assertTrue(PreferenceUtil.getActFilterModel().getContent().size() > 0);
        assertTrue(main.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("channelVersion", 0) > 0);

        ShadowDialog.reset();
        // A second start the same day shows no update dialog, and the campaign image appears
        // instead.
        main = (MainActivity) AppStart.start(null, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.findViewById(R.id.act_img).isShown());

        // Update type 2 is asserted below as a forced prompt that appears on every start and
        // offers no 以后再说.
        stub.seed("config").getAsJsonObject("update").addProperty("type", 2);
        int channels = count("GET guide/category");
        AppStart.start(null, null);
        assertEquals("same channel version: no channel request", channels, count("GET guide/category"));
        String forced = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(forced.contains("立即更新") && !forced.contains("以后再说"));
    }

    @Test
    public void deepLinksOpenTheirScreenAndPayBackCoins() throws Exception {
        Activity top = AppStart.start("topnews://link/news_detail?contentid=101", null);
        assertTrue(top.toString(), top instanceof NewsDetailActivity);
        // Opening a content deep link pays 20 coins and reports the content id 101 in the extra
        // field of task/back-count.
        assertEquals("+20金币", toast());
        assertTrue(stub.reports.stream().anyMatch(r -> r.get("path").getAsString().equals("task/back-count")
                && r.getAsJsonObject("data").get("extra").getAsInt() == 101));
        Activity main = AppManager.getActivity(MainActivity.class);
        // Pausing and resuming the main screen replays its return to the front, which must not
        // start the linked screen again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertNull("back on the main screen, the link is not opened again", shadowOf(main).getNextStartedActivity());
        top = AppStart.start("topnews://link/special_detail?special_id=110", null);
        assertTrue(top.toString(), top instanceof SpecialDetailActivity);
        top = AppStart.start("topnews://link/video_detail?contentid=107", null);
        assertTrue(top.toString(), top instanceof VideoDetailActivity);
    }

    @Test
    public void firstRunGuideSavesChoices() throws Exception {
        // Marking the update prompt as shown today and setting the campaign's close time keep
        // those prompts from appearing while the first-run guide is walked through.
        PreferenceUtil.setUpdateShowDate(DateUtils.getToday());
        PreferenceUtil.setActCloseTime(Utils.getTime());
        Activity guide = AppStart.start(null, null);
        assertTrue(guide instanceof GuideDialogInitConfigActivity);

        View fill = fragment(guide, GuideFillInfoFragment.class);
        fill.findViewById(R.id.man_img).performClick();
        pick(fill);
        fill.findViewById(R.id.next_tv).performClick();
        AppStart.settle();
        View hobby = fragment(guide, GuideChooseHobbyFragment.class);
        pick(hobby);
        hobby.findViewById(R.id.next_tv).performClick();
        AppStart.settle();
        fragment(guide, GuideChoossAttentionFragment.class).findViewById(R.id.next_tv).performClick();
        AppStart.settle();

        // man_img selects sex 1, and the interest may be any number; printing the requests makes a
        // failure show what was sent.
        assertTrue(stub.requests.toString(), stub.requests.stream().anyMatch(r -> r.matches("GET guide/save\\?sex=1&position=1&interest=\\d+")));
        assertTrue(stub.requests.stream().anyMatch(r -> r.startsWith("POST attention/multi-manage")));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void timeInTheAppEarnsCoins() throws Exception {
        AppStart.start(null, null);
        // Twelve runs of a five-second report make one minute, which earns 10 coins.
        stayAMinute();
        assertEquals("+10金币", toast());
    }

    @Test
    public void permissionsAskedAtStart() throws Exception {
        Activity main = AppStart.start(null, null);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)));
    }

    @Test
    public void noNetworkStillShowsTheTabs() throws Exception {
        // Port 0 binds a free port; closing it at the end of the block leaves a local address
        // where no server is listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("topnews.host", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        newClient();
        MainActivity main = (MainActivity) AppStart.start(null, null);
        // Even with no server reachable, all four tabs are built and no dialog or red point
        // appears.
        assertEquals(4, main.mTabHost.getTabWidget().getTabCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, redPoint(main).getVisibility());
    }

    @Test
    public void serverErrorOnConfigShowsNoPrompt() throws Exception {
        stub.failing.add("config/pull");
        MainActivity main = (MainActivity) AppStart.start(null, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, redPoint(main).getVisibility());
        assertTrue(texts(main).contains("两万元起步：社区早餐店的账本"));
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() throws Exception {
        Backend.login();
        // With the stored token replaced, the next request fails authentication, so the app logs
        // out, toasts and opens login.
        PreferenceUtil.setToken("expired-token");
        Activity top = AppStart.start(null, null);
        assertTrue(top.toString(), top instanceof com.gallenia.topnews.ui.activity.login.LoginActivity);
        assertFalse(PreferenceUtil.getIsLogin());
        assertTrue(ShadowToast.showedCustomToast("登录信息已过期，请重新登录", R.id.toast_msg_tv));
    }

    /** Starts the service MainActivity asked for and runs its five-second report twelve times. */
    private void stayAMinute() throws InterruptedException {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 are passed to onStartCommand, which sets up the timer task.
        Robolectric.buildService(MyIntentService.class, started).create().startCommand(0, 1);
        // The task field is polled until it is set, because creating the timer task may not finish
        // within the start call.
        Backend.await(() -> MyIntentService.mTimerTask != null);
        for (int i = 0; i < 12; i++) {
            // The task is run directly rather than waiting for the timer, so a minute passes
            // instantly.
            MyIntentService.mTimerTask.run();
        }
        AppStart.settle();
    }

    private static View redPoint(MainActivity main) {
        // Tab 3 is the Me tab whose red point is driven by config.
        return main.mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.red_point_img);
    }

    /**
     * Returns the view of the first attached support fragment of the given type and fails the test
     * with its name when none is attached.
     */
    private static View fragment(Activity host, Class<? extends Fragment> type) {
        for (Fragment f : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void pick(View page) {
        GridView grid = page.findViewById(R.id.grid_view);
        // The item view is made fresh from the adapter because the grid may not be laid out yet;
        // position 0 is clicked with id 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    private static void newClient() throws Exception {
        Field instance = AppClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static singleton forces the next AppClient.getInstance to build a new
        // client.
        instance.set(null, null);
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // A hidden view and its whole subtree add nothing, so text on an unselected tab or a
        // dismissed layer is not matched.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView adds its text and a newline, then children follow in order; a visible
        // layout holding TextViews "A" and "B" yields "A\nB\n".
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
