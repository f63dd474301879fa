/*
 * Robolectric test of project search. The join tab's search dialog runs the first search and opens
 * the result screen, which then searches again in place through its own box. The stub's request
 * log is sliced at a marked size, so each later search can be shown to send exactly one
 * join/search request.
 */
package com.gallenia.topnews.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.ModelBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search projects from the join tab's search box, search again on the result screen, find nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchBusinessListActivityTest {

    /**
     * Maps results to project names, so whole lists can be compared in order.
     */
    private static List<String> names(List<ModelBusiness> list) {
        List<String> r = new ArrayList<>();
        for (ModelBusiness b : list) r.add(b.getProject_name());
        return r;
    }

    /**
     * Types a keyword into the result screen's own box and taps search, then settles so mDatas
     * holds the reply.
     */
    private static void search(SearchBusinessListActivity screen, String keyword) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_search_keyword)).setText(keyword);
        screen.findViewById(R.id.iv_search_search).performClick();
        AppStart.settle();
    }

    @Test
    public void searchProjectsOneRequestEachThenNoResult() throws Exception {
        BackendStub stub = Backend.fresh();
        FragmentActivity main = (FragmentActivity) AppStart.start(null, "join");
        main.findViewById(R.id.ic_search).performClick();
        // Runs the pending dialog show, so the fragment and its view exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment box = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("JoinSearchFragment");
        ((EditText) box.getView().findViewById(R.id.et_search_keyword)).setText("饮");
        box.getView().findViewById(R.id.iv_search_search).performClick();
        // The dialog's search starts the result screen, and follow returns it with the first
        // keyword's results.
        SearchBusinessListActivity screen = (SearchBusinessListActivity) AppStart.follow(main);
        assertEquals(Arrays.asList("一杯鲜茶", "鲜榨时光", "酸奶工坊"), names(screen.mDatas));

        // The log size before the second search, so only the requests it sent are counted.
        int before = stub.requests.size();
        search(screen, "烧饼");
        assertEquals(Arrays.asList("巷口烧饼"), names(screen.mDatas));
        assertEquals(1, stub.requests.subList(before, stub.requests.size()).stream().filter(r -> r.startsWith("GET join/search")).count());

        search(screen, "火锅");
        // An empty result leaves mDatas empty and shows the no-result text.
        assertTrue(screen.mDatas.isEmpty());
        assertEquals("搜索君找不到结果，换个词试试", ((TextView) screen.findViewById(R.id.tv_text)).getText().toString());
    }
}
