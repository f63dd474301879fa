/*
 * Drives a channel's news list through a real MainActivity under Robolectric, started on its news
 * tab. Each test checks what the list holds, which requests reach the BackendStub and which screen
 * a tap opens. channel() finds a channel's NewsListFragment among the home fragment's children by
 * the catid in its arguments. Rows are reached by scrolling the RecyclerView and idling the main
 * looper so that their holders bind, and binding the last row is what makes the adapter ask for
 * the next page. Tapping the home tab while it is shown refreshes the current channel, and the
 * dislike, hint and pull tests use that tap as their refresh.
 */
package com.gallenia.topnews.ui.fragment;

import static com.gallenia.topnews.Backend.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.ImageShowActivity;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Read a channel, mark a story not interested, follow from the list, the hot-search hint, a pull, an empty page. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    /**
     * Its requests collection holds entries such as "GET news/dislike?contentid=102&catid=0",
     * which the tests search for and print as their failure message; publish() adds a story for
     * later pulls.
     */
    private BackendStub stub;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        stub = Backend.fresh();
        main = (MainActivity) AppStart.start(null, "news");
    }

    /** The list of one channel of the home tab. */
    private NewsListFragment channel(String catid) {
        // The home fragment is found by the tag held in the news_fragment string, so that string
        // must match the tag the activity adds the fragment under.
        MyHomeFragment home = (MyHomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.news_fragment));
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // A channel is matched by the catid stored under "data" in its arguments, so only
            // channels the pager has already created can be found; the channel 3 tests turn the
            // pager there first.
            if (f instanceof NewsListFragment && catid.equals(f.getArguments().getString("data"))) return (NewsListFragment) f;
        }
        // Failing here means no fragment exists for that catid yet, not that its list is empty.
        throw new AssertionError("no channel " + catid);
    }

    /** Scrolls the row into view and returns it. */
    private static View row(NewsListFragment list, int position) {
        // scrollToPosition only requests the scroll, and idling runs the layout pass that binds
        // the row; without it findViewHolderForAdapterPosition returns null and itemView throws.
        list.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The position is an adapter position, which equals an index into mDatas only while the
        // adapter shows no header.
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int indexOf(NewsListFragment list, String contentid) {
        // Gives -1 when the story is absent, and tap() then fails, so tap() needs the story to be
        // in mDatas already.
        for (int i = 0; i < list.mDatas.size(); i++) if (contentid.equals(list.mDatas.get(i).getContentid())) return i;
        return -1;
    }

    private static Intent tap(NewsListFragment list, String contentid) {
        row(list, indexOf(list, contentid)).performClick();
        // Gives the intent of the next activity the click started, and null when it started none;
        // reading it also consumes it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the home tab while it is shown: the current channel refreshes. */
    private void tapHomeTab() throws InterruptedException {
        // Child 0 of the tab widget is taken to be the home tab, and settle() comes before
        // anything reads the refreshed list.
        main.mTabHost.getTabWidget().getChildAt(0).performClick();
        AppStart.settle();
    }

    @Test
    public void channelLoadsRefreshesPagesAndOpensRowsByType() throws Exception {
        NewsListFragment list = channel("0");
        // Channel 0 must open with this story first and one page of 5 stories.
        assertEquals("两万元起步：社区早餐店的账本", list.mDatas.get(0).getTitle());
        assertEquals(5, list.mDatas.size());
        // Binding the last row makes BaseQuickAdapter request load more, since it is open and the
        // list holds a page; the second page takes the count from 5 to 10.
        row(list, list.mAdapter.getItemCount() - 1);
        AppStart.settle();
        assertEquals(10, list.mDatas.size());
        // Counting before and after measures only the one list request the home-tab tap sends,
        // whatever the earlier loads sent.
        int before = count("GET news/list");
        tapHomeTab();
        assertEquals(before + 1, count("GET news/list"));
        // Story 101 must open as an article with its id passed as the contentid extra, and story
        // 107 must open the video screen.
        Intent article = tap(list, "101");
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("contentid"));
        assertEquals(VideoDetailActivity.class.getName(), tap(list, "107").getComponent().getClassName());
        // Story 105 starts a gallery instead, which follow() returns; its page label must show the
        // first of four pictures.
        row(list, indexOf(list, "105")).performClick();
        ImageShowActivity gallery = (ImageShowActivity) AppStart.follow(main);
        assertEquals("1/4", ((TextView) gallery.findViewById(R.id.page_tv)).getText().toString());
    }

    @Test
    public void notInterestedRemovesTheRowAndTheServerLeavesItOut() throws Exception {
        NewsListFragment list = channel("0");
        // Row 1 is expected to hold story 102; its popicon opens a popup, and the dislike entry is
        // tapped in the latest popup window.
        row(list, 1).findViewById(R.id.popicon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_dislike).performClick();
        AppStart.settle();
        assertEquals(-1, indexOf(list, "102"));
        // The request must name both the story and its channel.
        assertTrue(stub.requests.toString(), stub.requests.contains("GET news/dislike?contentid=102&catid=0"));
        // After a refresh the story must still be absent, so the server's next list must leave it
        // out, not just the client's copy.
        tapHomeTab();
        assertEquals(-1, indexOf(list, "102"));
    }

    @Test
    public void followAnAuthorFromTheList() throws Exception {
        // Login happens before the list is read; the follow button must change to 已关注 in place and
        // POST attention/add must be sent.
        Backend.login();
        NewsListFragment list = channel("0");
        TextView follow = row(list, indexOf(list, "104")).findViewById(R.id.att_btn_tv);
        follow.performClick();
        AppStart.settle();
        assertEquals("已关注", follow.getText().toString());
        assertTrue(stub.requests.toString(), stub.requests.contains("POST attention/add"));
    }

    @Test
    public void everyHotSearchTermFromTheServerCanBeTheHint() throws Exception {
        TextView hint = main.findViewById(R.id.ic_search);
        Set<String> seen = new HashSet<>();
        // Refreshes at most 20 times and stops as soon as this hint, with its two spaces, appears;
        // the cap ends the test with every hint seen in the failure message.
        for (int i = 0; i < 20 && !seen.contains("大家都在搜  社区"); i++) {
            tapHomeTab();
            seen.add(hint.getText().toString());
        }
        assertTrue(seen.toString(), seen.contains("大家都在搜  社区"));
    }

    @Test
    public void aPullAddsOnlyStoriesNotGivenYetOnTop() throws Exception {
        ((ViewPager) main.findViewById(R.id.news_viewpager)).setCurrentItem(3);
        // Settling after turning to page 3 lets channel 3's list be created before channel() looks
        // for it.
        AppStart.settle();
        NewsListFragment list = channel("3");
        tapHomeTab();
        // The first pull finds nothing new, so the list keeps its 5 stories and shows the
        // no-update tip.
        assertEquals(5, list.mDatas.size());
        assertEquals("暂无更新，休息一会儿", list.mTipView.getText().toString());
        // One new story published in category 3 means the next pull has exactly one story not yet
        // given.
        stub.publish(new Gson().fromJson("{contentid:'121',cats:[3],model:'article',title:'社区团购的新玩法',published:1735700000,url:'/h5/news/121'}", JsonObject.class));
        tapHomeTab();
        // The tip counts only that story, and it must sit on top: 5 old plus 1 new gives 6 entries
        // with 6 distinct ids, so no old story was added twice.
        assertEquals("为您推荐了1条新内容", list.mTipView.getText().toString());
        assertEquals("121", list.mDatas.get(0).getContentid());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.mDatas.size(); i++) ids.add(list.mDatas.get(i).getContentid());
        assertEquals(6, ids.size());
        assertEquals(6, list.mDatas.size());
    }

    @Test
    public void anEmptyPageEndsPaging() throws Exception {
        ((ViewPager) main.findViewById(R.id.news_viewpager)).setCurrentItem(3);
        AppStart.settle();
        NewsListFragment list = channel("3");
        assertEquals(5, list.mDatas.size());
        // The first bind of the last row asks for a page, which is expected to come back empty and
        // end paging; the second bind must then ask nothing.
        row(list, list.mAdapter.getItemCount() - 1);
        AppStart.settle();
        row(list, list.mAdapter.getItemCount() - 1);
        AppStart.settle();
        assertEquals(5, list.mDatas.size());
        // The list stays at 5, and a request with exactly this query must have been counted only
        // once.
        assertEquals(stub.requests.toString(), 1, count("GET news/list?catid=3&mode=0"));
    }
}
