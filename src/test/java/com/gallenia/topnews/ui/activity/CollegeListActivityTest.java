/*
 * Reaches the course list the way a member does: a trial code is redeemed on the stub, the
 * member-card screen is opened from the Me tab, and its "去听课" button is tapped. The test then
 * checks that scrolling to the last row loads page 2 of business/list, and that tapping a row
 * opens that course's detail screen.
 */
package com.gallenia.topnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.ui.fragment.CollegeIndexFragment_v3Test;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course list, reached from a member card's "去听课", page by page from business/list. */
@RunWith(RobolectricTestRunner.class)
public class CollegeListActivityTest {

    @Before
    public void backend() {
        Backend.fresh();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null; the
     * button is found by its text because it sits inside a card.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aMemberCardOpensTheCourseListWhoseCoursesOpen() throws Exception {
        Backend.login();
        Activity main = AppStart.start(null, "me");
        Backend.get().registerCode("TRIAL-7", 1);
        // The code is redeemed through the service synchronously, so the card exists before the
        // card screen is opened.
        AppClient.getInstance().getUserService().exchangeVipCards("TRIAL-7").execute();
        main.findViewById(R.id.vip_auth_layout).performClick();
        Activity cards = AppStart.follow(main);
        withText(cards.getWindow().getDecorView(), "去听课").performClick();
        CollegeListActivity list = (CollegeListActivity) AppStart.follow(cards);
        // The first page holds ten courses; scrolling to position 9 and settling loads page 2,
        // which adds one for eleven.
        assertEquals(10, list.mDatas.size());
        assertEquals("零基础开店训练营", list.mDatas.get(0).getBusiness_name());
        list.recyclerView.scrollToPosition(9);
        AppStart.settle();
        assertEquals(11, list.mDatas.size());
        assertTrue(Backend.get().requests.contains("GET business/list?page=2"));

        // Here position 1 opens a course other than the list's first entry, while on the college
        // tab the same position opens 零基础开店训练营.
        CollegeIndexFragment_v3Test.tapCourse(list.recyclerView, 1);
        CollegeLessionDetailActivity course = (CollegeLessionDetailActivity) AppStart.follow(list);
        assertEquals("小店营销实战课", course.lessionTitle.getText().toString());
    }
}
