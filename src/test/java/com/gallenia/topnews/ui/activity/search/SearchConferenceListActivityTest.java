/*
 * Robolectric test of event search. The event list, built directly, opens the search screen, which
 * then searches twice through its own box: once with results and once with none.
 */
package com.gallenia.topnews.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.ConferenceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search events from the event list; a word with no event shows the empty page. */
@RunWith(RobolectricTestRunner.class)
public class SearchConferenceListActivityTest {

    /**
     * Types the keyword and taps search, then settles so mDatas reflects the reply.
     */
    private static void search(SearchConferenceListActivity screen, String keyword) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_search_keyword)).setText(keyword);
        screen.findViewById(R.id.iv_search_search).performClick();
        AppStart.settle();
    }

    @Test
    public void searchEventsThenNoResult() throws Exception {
        Backend.fresh();
        // Built and set up directly, not through AppStart, so the event list is the starting
        // screen.
        ConferenceListActivity events = Robolectric.buildActivity(ConferenceListActivity.class).setup().get();
        // Lets the list's initial load finish before the search button is tapped.
        AppStart.settle();
        events.findViewById(R.id.search_btn).performClick();
        SearchConferenceListActivity screen = (SearchConferenceListActivity) AppStart.follow(events);
        search(screen, "峰会");
        // Two events match the first keyword.
        assertEquals(2, screen.mDatas.size());
        search(screen, "火锅");
        assertTrue(screen.mDatas.isEmpty());
        // With no match, mDatas is emptied and the empty page shows its own text.
        assertEquals("会议活动列表为空", ((TextView) screen.findViewById(R.id.tv_text)).getText().toString());
    }
}
