/*
 * Robolectric tests of the coin-task screen. setUp rewrites the treasure-box time windows in the
 * stub's settings before the screen opens, so box 0 is open now and box 2 is not yet open. The
 * tests then check in, open a box, confirm a closed box sends no request, and rebind task rows.
 * The main looper is advanced by hand so that dialog dismissals and timed dismissals happen at
 * known points.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Check-in, treasure boxes, coin tasks and the coin rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone screen: the first-visit guide points at the first task row
public class UserTaskActivityTest {

    private Activity task;

    /** Box 1 open from half an hour ago, box 3 only from an hour on; then Me tab, tap the coin tasks. */
    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login();
        // Minutes since midnight. At 10:15, for example, now is 615, so box 0 gets 585–645 and box
        // 2 gets 675–735.
        int now = LocalTime.now().toSecondOfDay() / 60;
        JsonArray boxes = Backend.get().seed("settings").getAsJsonArray("boxes");
        window(boxes.get(0).getAsJsonObject(), now - 30, now + 30);
        // Box 2 only opens an hour from now, so during the test it shows the not-yet-time status.
        window(boxes.get(2).getAsJsonObject(), now + 60, now + 120);
        // The windows are written before the screen is opened, so they are in place when it loads.
        task = AlipayAccountDetailsActivityTest.open(AppStart.start(null, "me"), R.id.user_task_layout);
    }

    /**
     * Writes a box's from/to window in minutes, in place on the given settings object.
     */
    private static void window(JsonObject box, int from, int to) {
        box.addProperty("from", from);
        box.addProperty("to", to);
    }

    /**
     * Boxes are the children of box_layout in order, so index 0 is the first box and index 2 is
     * the third.
     */
    private View box(int i) {
        return ((ViewGroup) task.findViewById(R.id.box_layout)).getChildAt(i);
    }

    /** The first dialog card on screen. */
    private View card() {
        return task.findViewById(R.id.dialogplus_outmost_container);
    }

    private static String status(View box) {
        return ((TextView) box.findViewById(R.id.status_tv)).getText().toString();
    }

    @Test
    public void checkInThenOpenABoxWhoseTimeHasCome() throws Exception {
        // The check-in card shows on open, so the first card found is the check-in reward.
        assertEquals("获得5金币", ((TextView) card().findViewById(R.id.coin_num_tv)).getText().toString());
        // 125 is the 120 coins the Me tab shows for this account plus the 5 from check-in.
        assertEquals("金币余额:125个", AppStart.text(task, R.id.my_coin_tv));
        assertEquals("点击开启宝箱", status(box(0)));
        // tap beside the check-in card to close it, then open the box at once
        card().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        box(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the stub has recorded a user/open request. The idle that follows lets its
        // reply reach the screen.
        Backend.await(() -> Backend.get().requests.toString().contains("user/open"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Keeps only the digits of the reward title. A title containing 8, for example, gives won
        // = 8 and an expected balance of 133.
        String won = AppStart.text(task, R.id.open_box_title).replaceAll("\\D", "");
        assertEquals("金币余额:" + (125 + Integer.parseInt(won)) + "个", AppStart.text(task, R.id.my_coin_tv));
        // the check-in card's 3-second auto-dismiss leaves the box card open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(task.findViewById(R.id.open_box_title));
    }

    @Test
    public void boxNotYetOpenSendsNothing() throws Exception {
        View later = box(2);
        assertEquals("未到时间", status(later));
        // The request count before the click marks where to start looking, so requests from
        // opening the screen are ignored.
        int before = Backend.get().requests.size();
        later.performClick();
        AppStart.settle();
        assertFalse(Backend.get().requests.subList(before, Backend.get().requests.size()).toString().contains("user/open"));
    }

    @Test
    public void tasksKeepTheirStepsOnRebindAndRulesOpen() throws Exception {
        RecyclerView list = task.findViewById(R.id.task_recyclerview);
        // Rebinds every row. If binding appended step views again, row 1 would hold more than 3
        // children.
        list.getAdapter().notifyDataSetChanged();
        AppStart.settle();
        ViewGroup steps = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.task_detail_layout);
        assertEquals(3, steps.getChildCount());
        task.findViewById(R.id.question_img).performClick();
        // The question icon starts the rules page, and follow returns the activity it started.
        Activity rules = AppStart.follow(task);
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("gold-rule.html"));
    }
}
