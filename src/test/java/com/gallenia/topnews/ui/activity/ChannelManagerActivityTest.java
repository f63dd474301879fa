/*
 * Drives the channel-management flow from the main screen's tab strip: the test reads the tab
 * titles, edits the manager's grid with taps and a direct move call, adds a city from the area
 * list, and hands each closed screen's result back to its opener by hand. Grid cells are scrolled
 * into view and the main looper drained before reading, because a RecyclerView only binds holders
 * for laid-out positions. It ends by checking the new tab order and that the city channel appears
 * once, above the 频道推荐 header, in a freshly opened manager.
 */
package com.gallenia.topnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Channels from the server, chosen and reordered, a city channel added; the home tabs follow. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerActivityTest {

    /**
     * Titles come from the ViewPager's adapter in page order; String.valueOf turns a null title
     * into "null" instead of throwing.
     */
    private static List<String> tabs(MainActivity main) {
        PagerAdapter pages = ((ViewPager) main.findViewById(R.id.news_viewpager)).getAdapter();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) r.add(String.valueOf(pages.getPageTitle(i)));
        return r;
    }

    /**
     * Scrolling first and idling the main looper lets the grid bind a holder for the position; for
     * a position never laid out findViewHolderForAdapterPosition returns null and the next call
     * throws.
     */
    private static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.channel_name_tv)).getText().toString();
    }

    /** The grid's names, headers included; a city channel must stand once, under 我的频道. */
    private static void cityOnceInMine(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) names.add(name(grid, i));
        // A count of exactly one catches the city being added twice, once from the returned result
        // and again on reopening; if 北京 is missing this assertion fails first, so the index check
        // below never compares -1.
        assertEquals(names.toString(), 1, Collections.frequency(names, "北京"));
        assertTrue(names.toString(), names.indexOf("北京") < names.indexOf("频道推荐"));
    }

    /** Hands the closed screen's result back to the one that started it. */
    private static void back(Activity from, Activity to, Intent request) {
        // Robolectric does not pass a finished activity's result to its starter on its own, so the
        // closing screen's code and intent are handed to the opener, matched by the request intent
        // that started it.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void chooseReorderAndAddACityChannel() throws Exception {
        Backend.fresh();
        MainActivity main = (MainActivity) AppStart.start(null, "news");
        assertEquals(Arrays.asList("关注", "推荐", "视频", "创业", "科技"), tabs(main));

        main.findViewById(R.id.change_channel).performClick();
        // peek leaves the started-for-result record in place; the intent is kept so the manager's
        // result can be routed back to main at the end.
        Intent toManager = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChannelManagerActivity manager = (ChannelManagerActivity) AppStart.follow(main);
        RecyclerView grid = manager.findViewById(R.id.recyclerView);
        // With five tabs, cell 4 holding 创业 and 频道推荐 at 6, the grid starts as header, 关注, 推荐, 视频,
        // 创业, 科技 at 0–5, then the recommended header and 财经 at 7.
        assertEquals("频道推荐", name(grid, 6));
        assertEquals("财经", name(grid, 7));
        cell(grid, 7).performClick();                 // 财经 joins my channels
        cell(grid, 4).performClick();                 // 创业 leaves them
        // Trace: 财经 joins my channels after 科技 at 6, then 创业 leaves, giving 关注, 推荐, 视频, 科技, 财经 at
        // 1–5; moving 5 to 2 yields 关注, 财经, 推荐, 视频, 科技, the order asserted later.
        manager.onItemMove(5, 2);                      // 财经 dragged before 推荐

        manager.findViewById(R.id.local_channel_tv).performClick();
        Intent toCities = shadowOf(manager).peekNextStartedActivityForResult().intent;
        LocalChannelChooseActivity cities = (LocalChannelChooseActivity) AppStart.follow(manager);
        ExpandableListView areas = cities.findViewById(R.id.expandable_list);
        // getChildAt counts on-screen rows, so before any group is expanded child 0 is the first
        // area group.
        assertEquals("华北", ((TextView) areas.getChildAt(0).findViewById(R.id.label_group_indicator)).getText().toString());
        areas.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Once group 0 is expanded, row 1 is that group's first city.
        areas.getChildAt(1).performClick();            // 北京
        assertEquals("√ 已添加", ((TextView) areas.getChildAt(1).findViewById(R.id.add_tv)).getText().toString());
        cities.findViewById(R.id.icon_collapse).performClick();
        // The city screen is paused by hand after closing, so whatever it does on pause has run
        // before its result is delivered.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cities);
        back(cities, manager, toCities);
        cityOnceInMine(grid);

        manager.findViewById(R.id.icon_collapse).performClick();
        back(manager, main, toManager);
        // Settling lets the main screen finish reloading its channels before the tabs are read.
        AppStart.settle();
        // 北京 is appended after the reordered channels, and 创业 is gone.
        assertEquals(Arrays.asList("关注", "财经", "推荐", "视频", "科技", "北京"), tabs(main));
        main.findViewById(R.id.change_channel).performClick();
        // Reopening the manager checks the stored channel list, not just the grid that was edited
        // in memory.
        cityOnceInMine(((ChannelManagerActivity) AppStart.follow(main)).findViewById(R.id.recyclerView));
    }
}
