package com.gallenia.topnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.fragment.CollegeIndexFragment_v3Test;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C2: the course list, reached from a member card's "去听课", page by page from business/list. */
@RunWith(RobolectricTestRunner.class)
public class CollegeListActivityTest {

    @Before
    public void backend() {
        Backend.fresh();
    }

    @Test
    public void aMemberCardOpensTheCourseListWhoseCoursesOpen() throws Exception {
        Backend.login();
        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.vip_auth_layout).performClick();
        Activity cards = AppStart.follow(main);
        assertEquals("去听课", ((TextView) cards.findViewById(R.id.action_tv)).getText().toString());
        cards.findViewById(R.id.action_tv).performClick();
        CollegeListActivity list = (CollegeListActivity) AppStart.follow(cards);
        assertEquals(10, list.mDatas.size());
        assertEquals("零基础开店训练营", list.mDatas.get(0).getBusiness_name());
        list.recyclerView.scrollToPosition(9);
        AppStart.settle();
        assertEquals(11, list.mDatas.size());
        assertTrue(Backend.get().requests.contains("GET business/list?page=2"));

        CollegeIndexFragment_v3Test.tapCourse(list.recyclerView, 1);
        CollegeLessionDetailActivity course = (CollegeLessionDetailActivity) AppStart.follow(list);
        assertEquals("小店营销实战课", course.lessionTitle.getText().toString());
    }
}
