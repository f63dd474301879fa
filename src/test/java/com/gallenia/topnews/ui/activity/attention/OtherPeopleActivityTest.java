/*
 * Drives the account page through the real screens. The logged-in path goes from the follow list
 * to an account and an unfollow that reaches the backend stub. The guest path ends in a follow
 * kept only in local preferences, and a third test opens an unknown id directly. Each test starts
 * from the stub returned by Backend.fresh, whose request log lets the guest test show that no
 * follow call went to the server. open and tap are package-level helpers that other tests can
 * reuse.
 */
package com.gallenia.topnews.ui.activity.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.ui.fragment.AttentionFragmentTest;
import com.gallenia.topnews.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An account's page — profile, its articles, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class OtherPeopleActivityTest {

    /**
     * Request log of the fresh backend, read by the guest test to show that nothing was sent.
     */
    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    /** Taps row {@code row} of a list and opens the screen it starts. */
    static Activity open(Activity screen, RecyclerView list, int row) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so row
        // must already be on screen or this throws NullPointerException.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return AppStart.follow(screen);
    }

    static void tap(View v) throws Exception {
        v.performClick();
        AppStart.settle();
    }

    @Test
    public void followedAccountShowsItsArticlesAndIsUnfollowedOnTheServer() throws Exception {
        Backend.login();
        Activity main = AppStart.start(null, "news");
        AttentionFragmentTest.follows(main).getView().findViewById(R.id.attention_head).performClick();
        MyAttentionActivity mine = (MyAttentionActivity) AppStart.follow(main);
        OtherPeopleActivity page = (OtherPeopleActivity) open(mine, mine.recyclerView, 0);
        assertEquals("创业邦", page.tv_name.getText().toString());
        assertEquals("3", page.article_num_tv.getText().toString());
        assertEquals(3, page.mDatas.size());
        assertEquals("已关注", page.attention_bt.getText().toString());
        // Drawables from separate lookups are distinct objects, so the followed style is checked
        // by comparing their shared constant state.
        assertEquals(page.getDrawable(R.drawable.atte_details_btn_h_shape).getConstantState(), page.attention_bt.getBackground().getConstantState());

        tap(page.attention_bt);
        // Unfollowing asks first: the button only opens the confirmation, and tv_ok commits it.
        tap(page.findViewById(R.id.tv_ok));

        assertEquals("+ 关注", page.attention_bt.getText().toString());
        // Asks the stub through the app's own client, so the check covers the server's follow list
        // and not just the button label.
        assertTrue(AppClient.getInstance().getUserService().getMyAttention().execute().body().getContent().isEmpty());
    }

    @Test
    public void guestFollowsLocallyAndCanFollowAgainAfterReloadAndUnfollow() throws Exception {
        Activity main = AppStart.start(null, "news");
        OtherPeopleActivity page = (OtherPeopleActivity) open(main, AttentionFragmentTest.follows(main).recyclerView, 1);
        assertEquals("餐饮老板内参", page.tv_name.getText().toString());
        tap(page.attention_bt);
        assertEquals("已关注", page.attention_bt.getText().toString());
        // A guest's follow lands in the local map under the account id, 502 for row 1.
        assertTrue(PreferenceUtil.loadAttentionLocalMap().containsKey("502"));

        // After reloading, the follow state has to come back from the local map, so the next tap
        // is an unfollow that needs confirmation.
        tap(page.reload_tv);
        tap(page.attention_bt);
        tap(page.findViewById(R.id.tv_ok));
        assertFalse(PreferenceUtil.loadAttentionLocalMap().containsKey("502"));
        tap(page.attention_bt);

        assertEquals("已关注", page.attention_bt.getText().toString());
        // Every guest step must stay local, so no add or cancel request may appear in the stub's
        // log.
        assertFalse(stub.requests.stream().anyMatch(r -> r.contains("attention/add") || r.contains("attention/cancel")));
    }

    @Test
    public void unknownAccountShowsTheEmptyPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPeopleActivity.class).putExtra(OtherPeopleActivity.ATTENTION_ID, "999");
        // No account 999 exists in the stub, so the page must show its empty view and hide the
        // profile header.
        OtherPeopleActivity page = Robolectric.buildActivity(OtherPeopleActivity.class, intent).setup().get();
        AppStart.settle();
        assertEquals(View.VISIBLE, page.space_empty.getVisibility());
        assertEquals(View.GONE, page.attention_other_head.getVisibility());
    }
}
