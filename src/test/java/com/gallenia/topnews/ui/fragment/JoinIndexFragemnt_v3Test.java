/*
 * Robolectric tests of the join tab. join/index feeds the banner and star block, and join/list
 * feeds the project ListView, which load-more extends and onResume resets to page one. Filter
 * popups are driven by taking the most recent PopupWindow and clicking a row built from its
 * column's adapter. Region and industry choices combine, so two filters with no shared project
 * empty the list.
 */
package com.gallenia.topnews.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.ModelBusiness;
import com.gallenia.topnews.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The join tab with banner, star projects, the project list and its filters. */
@RunWith(RobolectricTestRunner.class)
public class JoinIndexFragemnt_v3Test {

    /**
     * The reset stub per test, for the request log and failing paths.
     */
    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    /**
     * Reads project names from a ListView adapter in row order; every item must be a
     * ModelBusiness.
     */
    public static List<String> names(ListAdapter adapter) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) r.add(((ModelBusiness) adapter.getItem(i)).getProject_name());
        return r;
    }

    /** Taps row {@code row} of column {@code column} in the filter popup shown last. */
    public static void pick(int column, int row) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(column);
        list.getAdapter().getView(row, null, list).performClick();
    }

    @Test
    public void regionFilterLoadMoreAndComingBack() throws Exception {
        MainActivity main = (MainActivity) AppStart.start(null, "join");
        ListView list = (ListView) main.findViewById(R.id.rec_view);
        // The first page shows 10 projects.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(stub.requests.contains("GET join/index"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.jingxuan_pager).getVisibility());

        // Load more appends page two, so index 10 is its first project.
        main.findViewById(R.id.load_more_tv).performClick();
        AppStart.settle();
        assertEquals("酸奶工坊", names(list.getAdapter()).get(10));
        // 回到本页时重新取第一页，列表与页码一致
        Fragment join = main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag());
        // Calling onResume directly stands in for returning to the tab. The list goes back to 10
        // rows, starting with page one's first project, rather than keeping the appended page.
        join.onResume();
        AppStart.settle();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("巷口烧饼", names(list.getAdapter()).get(0));

        main.findViewById(R.id.diyu_layout).performClick();
        // Row 1 of the region column selects 北京, which the label and the city_id=1 request
        // confirm.
        pick(R.id.listView2, 1);
        AppStart.settle();
        assertEquals("北京", ((TextView) main.findViewById(R.id.diyu_tv)).getText().toString());
        assertEquals(Arrays.asList("巷口烧饼", "邻里便利", "优选水果", "老街面馆"), names(list.getAdapter()));
        // The request log is the failure message, so a mismatch shows what was actually sent.
        assertTrue(stub.requests.toString(), stub.requests.contains("GET join/list?city_id=1&page=1"));
    }

    /** A server error on the banner and star block still takes the loading cover away. */
    @Test
    public void serverErrorOnTheIndexRemovesTheLoadingCover() throws Exception {
        // Only the index path fails; the project list still loads.
        stub.failing.add("join/index");
        MainActivity main = (MainActivity) AppStart.start(null, "join");
        assertTrue(stub.requests.contains("GET join/index"));
        Fragment join = main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag());
        // The loading cover is hidden even though the index request failed.
        assertEquals(View.GONE, join.getView().findViewById(R.id.loading_layout).getVisibility());
    }

    /** 教育 lists its two projects; adding 北京, where neither is, leaves the list empty. */
    @Test
    public void filterWithNoMatchEmptiesTheList() throws Exception {
        MainActivity main = (MainActivity) AppStart.start(null, "join");
        ListView list = (ListView) main.findViewById(R.id.rec_view);
        main.findViewById(R.id.hangye_layout).performClick();
        // Row 3 of the industry column selects 教育, which lists two projects.
        pick(R.id.listView2, 3);
        AppStart.settle();
        assertEquals(Arrays.asList("小书童托管", "星空画室"), names(list.getAdapter()));
        main.findViewById(R.id.diyu_layout).performClick();
        pick(R.id.listView2, 1);
        AppStart.settle();
        assertEquals("北京", ((TextView) main.findViewById(R.id.diyu_tv)).getText().toString());
        // Adding 北京 keeps the industry choice, and no project matches both, so the adapter is
        // empty.
        assertEquals(0, list.getAdapter().getCount());
    }
}
