/*
 * Covers MyCollegeActivity from the Me tab: its bought tab, its saved tab, and rating a bought
 * course through ServiceCommentDetailsActivity. Purchases and saves are put into the stub
 * directly, through markBought and synchronous API calls, before the screen opens, so its first
 * load already includes them. The second case saves eleven courses to force a second page, makes
 * that page fail, then switches tabs to refresh and checks that page one is not shown twice.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static com.gallenia.topnews.AppStart.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.BackendStub;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.widget.StarBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bought and saved courses; rate a bought course and read the rating back. */
@RunWith(RobolectricTestRunner.class)
public class MyCollegeActivityTest {

    private static View row(Fragment tab, int position) {
        return ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void boughtAndSavedCoursesAndMyRating() throws Exception {
        BackendStub stub = Backend.fresh();
        Backend.login();
        // markBought runs before the screen starts, so the bought tab's first load includes this
        // course.
        stub.markBought("1001", "702");
        Activity main = AppStart.start(null, "me");
        AppClient.getInstance().getUserService().collectCollegeLession("703").execute();
        main.findViewById(R.id.my_college_tv).performClick();
        MyCollegeActivity college = (MyCollegeActivity) AppStart.follow(main);
        View bought = row(college.alreadBuyCollegeFragment, 0);
        assertEquals("小店营销实战课", text(bought, R.id.service_title_tv));
        college.findViewById(R.id.save_rb).performClick();
        AppStart.settle();
        assertEquals("餐饮成本控制", text(row(college.saveCollegeFragment, 0), R.id.tvTitle));

        // The comment button on the bought row opens the rating screen. After a rating is saved,
        // the same button opens the screen in its read-back form.
        bought.findViewById(R.id.comment_tv).performClick();
        ServiceCommentDetailsActivity rate = (ServiceCommentDetailsActivity) AppStart.follow(college);
        ((StarBar) rate.findViewById(R.id.star_bar)).setStarMark(4);
        ((EditText) rate.findViewById(R.id.comment_input_et)).setText("案例很多，讲得清楚实用");
        rate.findViewById(R.id.commit_tv).performClick();
        AppStart.settle();
        assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());

        row(college.alreadBuyCollegeFragment, 0).findViewById(R.id.comment_tv).performClick();
        ServiceCommentDetailsActivity mine = (ServiceCommentDetailsActivity) AppStart.follow(college);
        // The second opening shows the saved comment and score in display views instead of the
        // input fields.
        assertEquals("案例很多，讲得清楚实用", text(mine.getWindow().getDecorView(), R.id.comment_show_tv));
        assertEquals("4分", text(mine.getWindow().getDecorView(), R.id.star_num_tv));
    }

    /** A load-more that hit a server error must not make the next refresh show page 1 twice. */
    @Test
    public void refreshAfterAFailedLoadMoreShowsPageOneOnce() throws Exception {
        BackendStub stub = Backend.fresh();
        Backend.login();
        Activity main = AppStart.start(null, "me");
        // Saves ids 701 to 711, which is eleven courses: one more than the page size of 10, so a
        // second page exists.
        for (int id = 701; id <= 711; id++) {
            AppClient.getInstance().getUserService().collectCollegeLession("" + id).execute();
        }
        main.findViewById(R.id.my_college_tv).performClick();
        MyCollegeActivity college = (MyCollegeActivity) AppStart.follow(main);
        college.findViewById(R.id.save_rb).performClick();
        AppStart.settle();
        RecyclerView list = (RecyclerView) college.saveCollegeFragment.getView().findViewById(R.id.recyclerView);
        // The first load shows 10 of the 11 saved courses.
        assertEquals(10, ((BaseQuickAdapter) list.getAdapter()).getData().size());

        // Marking the collect-list path as failing makes the stub answer the page-2 request with
        // an error.
        stub.failing.add("business/collectlist");
        // Scrolling to the last item triggers the adapter's load-more, which requests page 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.settle();
        // Exactly one page-2 request shows the load-more ran once and received the error.
        assertEquals(1, Backend.count("GET business/collectlist?page=2"));
        // Failures are cleared before the refresh so page 1 loads normally again.
        stub.failing.clear();
        list.scrollToPosition(0);
        // Switching to the bought tab and back to saved refreshes the saved list.
        college.findViewById(R.id.buy_rb).performClick();
        college.findViewById(R.id.save_rb).performClick();
        AppStart.settle();
        // Ten items rather than twenty means the refresh replaced the list instead of adding page
        // 1 to what remained after the failed load-more.
        assertEquals(10, ((BaseQuickAdapter) list.getAdapter()).getData().size());
    }
}
