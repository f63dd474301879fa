/*
 * Opens reading history from the Me tab against a fresh stub and checks three paths: edit mode
 * with per-row selection and delete, choose-all confirmed through a dialog button, and the empty
 * and error pages. A second test reads twelve articles first so the history spans two pages; it
 * then checks that a selection made on page one still produces the right delete request after page
 * two loads. The static helpers read rows from the activity's mDatas and tap rows through the
 * RecyclerView.
 */
package com.gallenia.topnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;

import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading history from the Me tab — list, delete selected, clear all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryNewsFragmentActivityTest {

    /**
     * Kept from the reset so tests can inspect its requests and mark routes as failing.
     */
    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    static HistoryNewsFragmentActivity open() throws Exception {
        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.layout_my_history_activity).performClick();
        return (HistoryNewsFragmentActivity) AppStart.follow(main);
    }

    /**
     * Joins the loaded titles in list order with commas; an empty list gives the empty string.
     */
    static String titles(HistoryNewsFragmentActivity h) {
        return h.mDatas.stream().map(n -> n.title).collect(Collectors.joining(","));
    }

    static void tapRow(HistoryNewsFragmentActivity h, int row) {
        // Idling first lets the list bind holders, so findViewHolderForAdapterPosition does not
        // return null for a visible row.
        shadowOf(Looper.getMainLooper()).idle();
        h.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    static String emptyText(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void listsWhatWasReadDeletesTheSelectedAndClearsAll() throws Exception {
        Backend.login();
        HistoryNewsFragmentActivity h = open();
        assertEquals("两万元起步：社区早餐店的账本,图集：夜市摊位的十种招牌设计", titles(h));

        h.edit_tv.performClick();
        // In edit mode a row tap selects the row rather than opening the article.
        tapRow(h, 0);
        h.delete_tv.performClick();
        AppStart.settle();
        assertEquals("图集：夜市摊位的十种招牌设计", titles(h));

        h.all_choose_tv.performClick();
        // tv_ok is looked up in the activity's own window to confirm clearing everything.
        h.getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        AppStart.settle();
        assertEquals(0, h.mDatas.size());
        // With nothing left the edit button is hidden.
        assertEquals(View.GONE, h.edit_tv.getVisibility());
        h.finish();
        // Reopening after finishing shows the clear was done on the server, not just in the list.
        assertEquals(0, open().mDatas.size());
    }

    @Test
    public void aSelectionMadeBeforeTheNextPageLoadsIsKept() throws Exception {
        Backend.login();
        for (int id = 101; id <= 112; id++) {
            // Reading 101 through 112 while logged in fills the history with twelve entries, more
            // than one page.
            AppClient.getInstance().getUserService().getNewsDetail("" + id).execute();
        }
        HistoryNewsFragmentActivity h = open();
        // One page holds ten; scrolling to position 9 loads the remaining two.
        assertEquals(10, h.mDatas.size());
        h.edit_tv.performClick();
        tapRow(h, 0);
        h.recyclerView.scrollToPosition(9);
        AppStart.settle();
        assertEquals(12, h.mDatas.size());
        h.delete_tv.performClick();
        AppStart.settle();
        // Row 0, selected before page two arrived, is content 112; the delete request naming only
        // 112 shows the selection survived the reload and no other row was added.
        assertTrue(stub.requests.contains("GET news/clear-history?contentids=112"));
    }

    @Test
    public void nothingReadShowsTheEmptyPage() throws Exception {
        HistoryNewsFragmentActivity h = open();
        // A logged-out user has no history, so the empty page shows its own message and the edit
        // button stays hidden.
        assertEquals("您还没有看过任何内容", emptyText(h));
        assertEquals(View.GONE, h.edit_tv.getVisibility());
    }

    @Test
    public void serverErrorShowsTheNetworkMessage() throws Exception {
        Backend.login();
        stub.failing.add("news/history");
        // A failing news/history route shows the network message on the same empty page.
        assertEquals("哎呀~网络不给力", emptyText(open()));
    }
}
