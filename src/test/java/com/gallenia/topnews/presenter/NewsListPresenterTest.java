/*
 * Gives NewsListPresenter a view that collects each delivered page into pages and counts error
 * callbacks, then requests pages over the stub's real HTTP. load waits for exactly one new
 * callback by polling and idling the main looper, so each test reads its results in request order.
 */
package com.gallenia.topnews.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.model.ModelNew;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.view.INewsListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A channel read through the presenter: pages of a channel, an empty page, a server error, an expired login. */
@RunWith(RobolectricTestRunner.class)
public class NewsListPresenterTest {

    private final List<List<ModelNew>> pages = new ArrayList<>();
    private int errors;
    /**
     * JUnit makes a new instance per test, so the presenter, pages and errors start empty each
     * time.
     */
    private final NewsListPresenter presenter = new NewsListPresenter(new INewsListView() {
        @Override
        public void onGetNewsListSuccess(List<ModelNew> modelNewList) {
            pages.add(modelNewList);
        }

        @Override
        public void onGetNewsListError() {
            errors++;
        }
    });

    @Before
    public void backend() {
        Backend.fresh();
    }

    /** Asks for one page and runs the main looper until the view has heard back. */
    private void load(String catid, int page) throws InterruptedException {
        int before = pages.size() + errors;
        presenter.getNewsList(catid, 0, 0, page);
        // Up to 100 rounds of 50 ms each; every round idles the main looper so callbacks posted to
        // it run, and the loop stops as soon as either counter grows.
        for (int i = 0; i < 100 && pages.size() + errors == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> ids(List<ModelNew> page) {
        List<String> r = new ArrayList<>();
        for (ModelNew n : page) r.add(n.getContentid());
        return r;
    }

    @Test
    public void pagesOfAChannelArriveInTurnUntilAnEmptyOne() throws Exception {
        // Pages 1 to 5 of channel 0, requested one after the other.
        for (int page = 1; page <= 5; page++) load("0", page);
        assertEquals(0, errors);
        assertEquals(5, pages.get(0).size());
        assertEquals(5, pages.get(1).size());
        assertTrue(Collections.disjoint(ids(pages.get(0)), ids(pages.get(1))));
        // The fourth page holds a single item and the fifth is empty, which marks the end of the
        // channel.
        assertEquals(1, pages.get(3).size());
        assertTrue(pages.get(4).isEmpty());
        // The request log shows how page 2 was requested, with catid, mode, refresh and page as
        // query parameters.
        assertTrue(Backend.get().requests.contains("GET news/list?catid=0&mode=0&refresh=0&page=2"));
    }

    @Test
    public void aChannelTheServerDoesNotKnowIsReportedAsAnError() throws Exception {
        load("99", 1);
        assertEquals(1, errors);
        assertTrue(pages.isEmpty());
        // Idled again so that a toast posted after the error callback is shown before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredLoginIsWipedAndLoginOpens() throws Exception {
        // Starts the app first; start's follow drains the started-activity queue, so the next
        // started intent read below is the one caused by the expired login.
        AppStart.start(null, null);
        Backend.login();
        // Keeps the login flag and the user but replaces the token with one the stub rejects.
        PreferenceUtil.setToken("expired-token");
        load("0", 1);
        assertEquals(1, errors);
        assertFalse(PreferenceUtil.getIsLogin());
        assertEquals("", PreferenceUtil.getToken());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
