/*
 * Robolectric tests of searching from the news tab. The search dialog fragment is opened on the
 * main activity, and a search starts the result screen. Its news, video and account tabs each
 * reload mDatas or the account list, and the keyword is written to the history the dialog shows
 * next time. Hot words come from the server and start the same result screen when tapped.
 */
package com.gallenia.topnews.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.AttentionModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Search from the news tab — news, videos and accounts, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchNewsFragmentActivityTest {

    /**
     * A reset stub per test, so history and requests do not carry over.
     */
    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    /**
     * Taps the search icon and idles so the dialog fragment tagged SearchFragment is shown.
     * Returns its root view; each call opens the dialog again.
     */
    static View searchBox(Activity main) {
        main.findViewById(R.id.ic_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((MySearchFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("SearchFragment")).getView();
    }

    /**
     * Runs a full search from the dialog and returns the result screen it starts.
     */
    static SearchNewsFragmentActivity search(Activity main, String keyword) throws Exception {
        View box = searchBox(main);
        ((EditText) box.findViewById(R.id.et_search_keyword)).setText(keyword);
        box.findViewById(R.id.iv_search_search).performClick();
        return (SearchNewsFragmentActivity) AppStart.follow(main);
    }

    /**
     * Joins titles with commas, so an ordered list compares as one string.
     */
    static String titles(SearchNewsFragmentActivity s) {
        return s.mDatas.stream().map(n -> n.title).collect(Collectors.joining(","));
    }

    @Test
    public void findsNewsVideosAndAccountsAndKeepsTheKeyword() throws Exception {
        Activity main = AppStart.start(null, "news");
        SearchNewsFragmentActivity s = search(main, "店");
        // The titles are passed as the failure message, so a miss prints what was actually found.
        assertTrue(titles(s), titles(s).contains("两万元起步：社区早餐店的账本"));

        s.rb_video_news.performClick();
        AppStart.settle();
        // The video tab replaces mDatas with exactly these three titles, in this order.
        assertEquals("三分钟学会门店短视频拍摄,奶茶店选址的三个误区,社区菜店怎样做会员", titles(s));

        s.rb_space.performClick();
        AppStart.settle();
        // The account list is a private field, so it is read by reflection.
        List<AttentionModel> accounts = ReflectionHelpers.getField(s, "attentionModelList");
        assertEquals("小店经营", accounts.stream().map(AttentionModel::getName).collect(Collectors.joining(",")));
        // Closing the result screen before reopening the dialog makes the history list reflect the
        // saved keyword.
        s.finish();

        // The most recent keyword sits at position 0 of the history adapter.
        ListView history = (ListView) searchBox(main).findViewById(R.id.history_list);
        assertEquals("店", history.getAdapter().getItem(0));
    }

    @Test
    public void theHotWordsFromTheServerAreShownAndSearched() throws Exception {
        Activity main = AppStart.start(null, "news");
        ViewGroup hot = searchBox(main).findViewById(R.id.hot_flow_layout);
        // Three hot words arrive from the server, and child 1 is the one tapped.
        assertEquals(3, hot.getChildCount());
        assertEquals("奶茶", ((TextView) hot.getChildAt(1)).getText().toString());
        // Tapping a hot word searches it at once and starts the result screen.
        hot.getChildAt(1).performClick();
        SearchNewsFragmentActivity s = (SearchNewsFragmentActivity) AppStart.follow(main);
        assertEquals("奶茶店选址的三个误区", titles(s));
    }

    @Test
    public void aWordWithNoResultsShowsTheEmptyPage() throws Exception {
        SearchNewsFragmentActivity s = search(AppStart.start(null, "news"), "无此词");
        assertEquals(0, s.mDatas.size());
        assertEquals("换个词试试", ((TextView) s.findViewById(R.id.tv_text)).getText().toString());
    }
}
