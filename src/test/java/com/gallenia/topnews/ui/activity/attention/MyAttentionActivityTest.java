/*
 * Tests the followed-accounts list opened from my_attention_tv on the "me" tab. A logged-in user's
 * list comes from the server, and unfollowing also clears the local map. A guest's list is built
 * from the locally saved map, whose ids go to the server in a spaceids query.
 */
package com.gallenia.topnews.ui.activity.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My followed accounts, unfollow — opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MyAttentionActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    private static MyAttentionActivity open() throws Exception {
        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.my_attention_tv).performClick();
        return (MyAttentionActivity) AppStart.follow(main);
    }

    private static String emptyText(MyAttentionActivity mine) {
        // The empty message is looked up inside the recyclerView, so it is found only while the
        // list shows its empty view.
        return ((TextView) mine.recyclerView.findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void loggedInUserUnfollowsFromTheList() throws Exception {
        Backend.login();
        MyAttentionActivity mine = open();
        assertEquals(1, mine.recyclerView.getAdapter().getItemCount());
        assertEquals("创业邦", ((TextView) mine.recyclerView.findViewById(R.id.tvName)).getText().toString());

        // Tapping the follow button and then tv_ok in the confirmation unfollows the only account.
        OtherPeopleActivityTest.tap(mine.recyclerView.findViewById(R.id.attention_bt));
        OtherPeopleActivityTest.tap(mine.findViewById(R.id.tv_ok));

        assertEquals("您还没有关注", emptyText(mine));
        assertTrue(PreferenceUtil.loadAttentionLocalMap().isEmpty());
        // Asking the server directly through AppClient shows that the unfollow reached it, not
        // only the local map.
        assertTrue(AppClient.getInstance().getUserService().getMyAttention().execute().body().getContent().isEmpty());
    }

    @Test
    public void guestSeesTheLocallyFollowedAccounts() throws Exception {
        ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<>();
        for (String id : new String[]{"502", "503"}) {
            // Only the space id is set; each map key equals that id.
            AttentionModel m = new AttentionModel();
            m.setSpaceid(id);
            map.put(id, m);
        }
        PreferenceUtil.saveAttentionLocalMap(map);
        MyAttentionActivity mine = open();
        assertEquals(2, mine.recyclerView.getAdapter().getItemCount());
        // Only the request prefix is checked, so the order of the two ids in the query does not
        // matter.
        assertTrue(stub.requests.stream().anyMatch(r -> r.startsWith("GET attention/my?spaceids=")));
    }

    @Test
    public void guestWithNoFollowsSeesTheEmptyList() throws Exception {
        MyAttentionActivity mine = open();
        assertEquals("您还没有关注", emptyText(mine));
    }
}
