/*
 * Builds the details screen directly with Robolectric, checks its three-page pager and tab
 * buttons, and switches to the video page.
 */
package com.gallenia.topnews.ui.activity.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.ui.fragment.AttenAllNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app starts this screen; started directly it shows its pager, "all" first. */
@RunWith(RobolectricTestRunner.class)
public class AttentionDetailsActivityTest {

    @Test
    public void startsOnTheAllNewsPageAndSwitchesTabs() throws Exception {
        // Its result is not needed; it only resets the backend before the screen loads.
        Backend.fresh();
        AttentionDetailsActivity details = Robolectric.buildActivity(AttentionDetailsActivity.class).setup().get();
        AppStart.settle();
        assertEquals(3, details.view_pager.getAdapter().getCount());
        assertTrue(details.rb_all_news.isChecked());
        assertTrue(details.adapterViewPager.getItem(0) instanceof AttenAllNewsFragment);

        details.rb_video_news.performClick();
        AppStart.settle();
        // The video tab button selects page index 2 of the pager.
        assertEquals(2, details.view_pager.getCurrentItem());
        assertTrue(details.rb_video_news.isChecked());
    }
}
