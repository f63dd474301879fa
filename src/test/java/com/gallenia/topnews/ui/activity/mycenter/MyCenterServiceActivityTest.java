/*
 * Checks MyCenterServiceActivity, opened from the Me tab with a fresh, logged-in stub. It covers
 * the first page of registrations in the order tab with their payment states, and the favourite
 * tab after one event is collected through the API client. It also checks the red dot on the Me
 * tab entry: visible before the screen is opened, gone when the Me tab is started again
 * afterwards. The text helper reads one TextView from a laid-out row of a tab's recyclerView.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My events: registrations from the first page, favourites; the entry's red dot goes once seen. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterServiceActivityTest {

    private static String text(Fragment tab, int row, int id) {
        View item = ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void registrationsAndFavouriteEvents() throws Exception {
        BackendStub stub = Backend.fresh();
        Backend.login();
        Activity main = AppStart.start(null, "me");
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_service_point).getVisibility());
        // The event is collected with a direct, synchronous service call rather than through the
        // UI, so the stub has it before the favourite tab loads.
        AppClient.getInstance().getUserService().collectActivity("803").execute();
        main.findViewById(R.id.layout_my_service_activity).performClick();
        MyCenterServiceActivity events = (MyCenterServiceActivity) AppStart.follow(main);
        // Both tabs ask for page 1 with size 10, so the paging parameters are part of the check.
        assertTrue(stub.requests.contains("GET hdb/orderlist?page=1&size=10"));
        assertEquals("北京创业者周末沙龙", text(events.myServiceOrderFragment, 0, R.id.order_title));
        assertEquals("已支付", text(events.myServiceOrderFragment, 0, R.id.order_status));
        // Rows 0 and 1 carry different payment states, so both status labels are covered.
        assertEquals("未支付", text(events.myServiceOrderFragment, 1, R.id.order_status));
        events.findViewById(R.id.favor_rb).performClick();
        AppStart.settle();
        assertTrue(stub.requests.contains("GET hdb/collectlist?page=1&size=10"));
        assertEquals("小店营销公开课", text(events.favoriteFragment, 0, R.id.order_title));

        // A newly started Me tab must hide the dot, so the visit to the events screen outlives
        // that screen.
        assertEquals(View.GONE, AppStart.start(null, "me").findViewById(R.id.my_service_point).getVisibility());
    }
}
