/*
 * Robolectric tests of the follow channel inside the news tab. A guest confirms the recommended
 * accounts, which stores four follows locally and posts a sync. A logged-in user gets the server's
 * follow list written locally and a feed from that source only. A failing recommendation request
 * shows the network message.
 */
package com.gallenia.topnews.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follow channel — recommended accounts, follow feed, sync after login. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFragmentTest {

    /**
     * The reset stub per test, used to read requests and mark paths as failing.
     */
    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    /** The follow channel: the first page of the news tab. */
    public static AttentionFragment follows(Activity main) {
        // The news tab is found by its string tag; its pages are the child fragments.
        Fragment home = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(main.getString(R.string.news_fragment));
        List<Fragment> pages = home.getChildFragmentManager().getFragments();
        // Returns the first AttentionFragment among the pages. If none is present, the test fails
        // with the page list in the message.
        for (Fragment f : pages) {
            if (f instanceof AttentionFragment) {
                return (AttentionFragment) f;
            }
        }
        throw new AssertionError("no follow channel in " + pages);
    }

    @Test
    public void guestConfirmsRecommendedAccountsAndSeesTheirArticles() throws Exception {
        AttentionFragment f = follows(AppStart.start(null, "news"));
        assertEquals("推荐关注", f.title.getText().toString());
        // Four recommended accounts are offered to a guest.
        assertEquals(4, f.attentionAdapter.getData().size());

        // Confirming follows every recommended account and switches the header from recommended to
        // my follows.
        f.complete_lay.performClick();
        AppStart.settle();

        assertEquals("我的关注", f.title.getText().toString());
        // The follow count label reads 全部(4), matching the four confirmed accounts.
        assertEquals("全部(4)", f.all_attention.getText().toString());
        // The four follows are also stored locally, and the feed loads from them.
        assertEquals(4, PreferenceUtil.loadAttentionLocalMap().size());
        assertTrue(f.mDatas.size() > 0);
        // The confirmation is also pushed to the server through sync/attspace.
        assertTrue(stub.requests.stream().anyMatch(r -> r.startsWith("POST sync/attspace")));
    }

    @Test
    public void loginSyncsTheServersFollowsIntoTheFeed() throws Exception {
        // Login happens before start, so the channel's first load already uses the server's
        // follows.
        Backend.login();
        AttentionFragment f = follows(AppStart.start(null, "news"));
        // The local map is replaced by the server's single follow, key 501.
        assertEquals("[501]", PreferenceUtil.loadAttentionLocalMap().keySet().toString());
        assertEquals("已关注：创业邦", f.text_names.getText().toString());
        assertTrue(f.mDatas.stream().allMatch(n -> "创业邦".equals(n.source)));
    }

    @Test
    public void serverErrorOnRecommendationsShowsTheNetworkMessage() throws Exception {
        // Only the recommendation path fails; other requests still succeed.
        stub.failing.add("attention/groom");
        AttentionFragment f = follows(AppStart.start(null, "news"));
        // The error text appears in the recycler view's empty view.
        assertEquals("哎呀~网络不给力", ((TextView) f.recyclerView.findViewById(R.id.tv_text)).getText().toString());
    }
}
