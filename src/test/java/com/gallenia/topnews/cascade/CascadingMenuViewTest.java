/*
 * Drives CascadingMenuView with the filter the stub serves, which has three ListView columns.
 * listView picks a category, listView2 shows that category's items, and listView3 shows a chosen
 * item's sub-list. Rows are tapped by index and read back as text after the main looper is idled.
 * Every map the menu hands to getValue(Map) on confirm is copied into sent.
 */
package com.gallenia.topnews.cascade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.CallBackFilterModel.ContentBean;
import com.gallenia.topnews.model.CallBackFilterModel.ContentBean.ListBeanX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The event filter: each column shows the list of the row picked to its left; confirm sends the picks. */
@RunWith(RobolectricTestRunner.class)
public class CascadingMenuViewTest {

    private CascadingMenuView menu;
    private CallBackFilterModel filter;
    private final List<Map<String, String>> sent = new ArrayList<>();

    @Before
    public void openMenu() throws Exception {
        Backend.fresh();
        // Fetched synchronously from the reset stub, so the test compares against the same data
        // the menu shows.
        filter = AppClient.getInstance().getUserService().actFilterPull().execute().body();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new CascadingMenuView(activity, filter);
        activity.setContentView(menu);
        menu.setCascadingMenuViewOnSelectListener(new CascadingMenuViewOnSelectListener() {
            @Override
            public void getValue(String typeId, String valueId, int position) {
            }

            @Override
            public void getValue(Map<String, String> kvMap) {
                // A copy keeps each recorded pick set as it was at confirm, whatever the menu
                // later does with its own map.
                sent.add(new HashMap<>(kvMap));
            }

            @Override
            public void closePopWindow() {
            }
        });
    }

    private ListView column(int id) {
        // Idles first so that adapter changes from the last tap are laid out before the column is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) menu.findViewById(id);
    }

    private List<String> rows(int id) {
        List<String> r = new ArrayList<>();
        ListView list = column(id);
        // Reads only the laid-out child rows, each of which is expected to be a TextView.
        for (int i = 0; i < list.getChildCount(); i++) r.add(((TextView) list.getChildAt(i)).getText().toString());
        return r;
    }

    private static List<String> names(List<ListBeanX> items) {
        List<String> r = new ArrayList<>();
        for (ListBeanX item : items) r.add(item.getName());
        return r;
    }

    private void tap(int id, int row) {
        column(id).getChildAt(row).performClick();
    }

    @Test
    public void columnsFollowThePicksAndConfirmSendsThem() throws Exception {
        ContentBean type = filter.getContent().get(0), area = filter.getContent().get(1);
        // Before any tap, the middle column lists the first category's items.
        assertEquals(names(type.getList()), rows(R.id.listView2));
        tap(R.id.listView2, 2);
        tap(R.id.listView, 1);
        assertEquals(names(area.getList()), rows(R.id.listView2));
        // Picks the first city with a non-empty sub-list, since only such a city fills listView3.
        int city = 0;
        while (area.getList().get(city).getList().isEmpty()) city++;
        tap(R.id.listView2, city);
        ListBeanX districts = area.getList().get(city);
        assertEquals(View.VISIBLE, column(R.id.listView3).getVisibility());
        // Compared by count only: districts.getList().size() rows must be laid out.
        assertEquals(districts.getList().size(), rows(R.id.listView3).size());
        tap(R.id.listView3, 1);
        menu.findViewById(R.id.confirm_tv).performClick();
        Map<String, String> picks = new HashMap<>();
        picks.put(type.getKey(), type.getList().get(2).getKey());
        // For the area, only the district's key is sent, not the city's; the type keeps the row-2
        // pick made before the category was switched.
        picks.put(area.getKey(), districts.getList().get(1).getKey());
        assertEquals(picks, sent.get(0));
        // resume_tv clears every pick, so the next confirm sends an empty map.
        menu.findViewById(R.id.resume_tv).performClick();
        menu.findViewById(R.id.confirm_tv).performClick();
        assertTrue(sent.get(1).isEmpty());
    }

    @Test
    public void goingBackToACityKeepsTheDistrictPicked() throws Exception {
        tap(R.id.listView, 1);
        tap(R.id.listView2, 2);
        tap(R.id.listView3, 1);
        // Tapping city row 2 again must not clear the district picked in row 1; the area value
        // sent is then "1_2".
        tap(R.id.listView2, 2);
        menu.findViewById(R.id.confirm_tv).performClick();
        assertEquals("1_2", sent.get(0).get("area"));
    }
}
