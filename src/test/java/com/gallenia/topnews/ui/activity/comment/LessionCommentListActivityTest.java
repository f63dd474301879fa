/*
 * Opens a course from the college tab and follows its all-reviews link. It checks the header
 * totals, the first page of ten reviews, and that scrolling to the last row fetches page two.
 */
package com.gallenia.topnews.ui.activity.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.fragment.CollegeIndexFragment_v3Test;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A course's reviews, from the course's "all reviews" link, page by page from business/commentlist. */
@RunWith(RobolectricTestRunner.class)
public class LessionCommentListActivityTest {

    @Before
    public void backend() {
        Backend.fresh();
    }

    @Test
    public void theReviewsOfACourseLoadPageByPage() throws Exception {
        MainActivity main = (MainActivity) AppStart.start(null, "college");
        CollegeIndexFragment_v3Test.tapCourse(CollegeIndexFragment_v3Test.collegeTab(main).recyclerView, 1);
        Activity course = AppStart.follow(main);
        course.findViewById(R.id.comment_more_tv).performClick();
        LessionCommentListActivity reviews = (LessionCommentListActivity) AppStart.follow(course);
        // The stub holds 11 reviews: the header shows the total while only the first page of 10 is
        // loaded.
        assertEquals("用户评价(11)", reviews.userCommentCount.getText().toString());
        assertEquals("90%", reviews.userCommentGood.getText().toString());
        assertEquals(10, reviews.mDatas.size());
        assertEquals("开店前必看", ((TextView) reviews.recyclerView.getChildAt(0).findViewById(R.id.content)).getText().toString());

        // Position 9 is the last row of the first page. Reaching it requests page 2 with size 10,
        // which brings in the one remaining review.
        reviews.recyclerView.scrollToPosition(9);
        AppStart.settle();
        assertEquals(11, reviews.mDatas.size());
        assertTrue(Backend.get().requests.contains("GET business/commentlist?business_id=701&page=2&size=10"));
    }
}
