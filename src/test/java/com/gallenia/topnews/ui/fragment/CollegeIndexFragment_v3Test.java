/*
 * Robolectric tests of the college tab, which fills banners, the trial-lesson block and the course
 * list from business/index. Scrolling past the first five courses loads five more. Banners and
 * course rows open the lesson detail screen. A failing index shows the error view, and tapping
 * reload after the failure is cleared fetches again.
 */
package com.gallenia.topnews.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.CollegeLessionDetailActivity;
import com.gallenia.topnews.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The college tab shows the banners, the trial lesson and the best courses from business/index. */
@RunWith(RobolectricTestRunner.class)
public class CollegeIndexFragment_v3Test {

    /**
     * Set in each test once the app is started on the college tab.
     */
    private MainActivity main;

    @Before
    public void backend() {
        Backend.fresh();
    }

    /** The college tab as the app shows it after start. */
    public static CollegeIndexFragment_v3 collegeTab(MainActivity main) {
        // The college tab is registered under the attention_fragment string tag, so it is looked
        // up by that tag.
        return (CollegeIndexFragment_v3) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.attention_fragment));
    }

    /** Scrolls the course list to a row and taps it. */
    public static void tapCourse(RecyclerView list, int position) throws InterruptedException {
        // Scrolls first so the row has a view holder; otherwise the lookup returns null and the
        // tap throws.
        list.scrollToPosition(position);
        AppStart.settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theTabShowsBannersTrialLessonAndCoursesThatOpen() throws Exception {
        main = (MainActivity) AppStart.start(null, "college");
        CollegeIndexFragment_v3 tab = collegeTab(main);
        assertEquals("创业家-生意学院", tab.title.getText().toString());
        // The banner's first child holds one view per banner, two here.
        assertEquals(2, ((ViewGroup) tab.mBanner.getChildAt(0)).getChildCount());
        assertEquals(View.VISIBLE, tab.test_layout.getVisibility());
        assertEquals(5, tab.mDatas.size());
        RecyclerView list = tab.recyclerView;
        // Row 2 is scrolled into view so its title can be read from a bound holder.
        list.scrollToPosition(2);
        AppStart.settle();
        assertEquals("小店营销实战课", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvTitle)).getText().toString());
        // Scrolling to row 5, past the five loaded, fetches the next page and brings mDatas to 10.
        list.scrollToPosition(5);
        AppStart.settle();
        assertEquals(10, tab.mDatas.size());

        ((ViewGroup) tab.mBanner.getChildAt(0)).getChildAt(0).performClick();
        CollegeLessionDetailActivity course = (CollegeLessionDetailActivity) AppStart.follow(main);
        assertEquals("零基础开店训练营", ((TextView) course.findViewById(R.id.tvTitle)).getText().toString());
        // The course row opens the same detail screen and fetches that course's business/detail.
        tapCourse(list, 2);
        course = (CollegeLessionDetailActivity) AppStart.follow(main);
        assertEquals("小店营销实战课", ((TextView) course.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(Backend.get().requests.contains("GET business/detail?business_id=702"));
    }

    @Test
    public void aServerErrorShowsTheErrorViewUntilReload() throws Exception {
        // The failure is set before start, so the first index load fails.
        Backend.get().failing.add("business/index");
        main = (MainActivity) AppStart.start(null, "college");
        CollegeIndexFragment_v3 tab = collegeTab(main);
        assertEquals(View.VISIBLE, tab.error_view.getVisibility());
        assertTrue(tab.mDatas.isEmpty());

        // The failure is cleared before reload, so the retry gets the normal five courses and the
        // error view is hidden.
        Backend.get().failing.clear();
        tab.reload_tv.performClick();
        AppStart.settle();
        assertEquals(View.GONE, tab.error_view.getVisibility());
        assertEquals(5, tab.mDatas.size());
    }
}
