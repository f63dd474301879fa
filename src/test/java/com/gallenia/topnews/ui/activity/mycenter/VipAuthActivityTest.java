/*
 * Robolectric tests of the member-card screen, opened from the Me tab with a reset, logged-in
 * backend. One test redeems a code registered in the stub and opens the new card's details. The
 * other checks that the expired tab lists a trial card, fetches it with type=0, and starts nothing
 * when it is tapped.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Member and trial cards in the two tabs, and a valid card's details. */
@RunWith(RobolectricTestRunner.class)
public class VipAuthActivityTest {

    /**
     * The stub returned by the reset, kept so tests can register codes and read the request log.
     */
    private BackendStub stub;
    private VipAuthActivity cards;

    @Before
    public void openCards() throws Exception {
        stub = Backend.fresh();
        Backend.login();
        android.app.Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.vip_auth_layout).performClick();
        cards = (VipAuthActivity) AppStart.follow(main);
    }

    /**
     * Finds the card list inside either tab fragment.
     */
    static RecyclerView list(AvailableCardFragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads a row's title. The row must already have a view holder, so it has to be on screen.
     */
    static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.card_title_tv)).getText().toString();
    }

    @Test
    public void addedMemberCardIsAvailableAndShowsItsDetails() throws Exception {
        // The code is registered before it is typed, so the exchange request succeeds.
        stub.registerCode("VIP-2026", 2);
        cards.findViewById(R.id.right_tv).performClick();
        ((EditText) cards.exchange_dialog.getHolderView().findViewById(R.id.input_et)).setText("VIP-2026");
        cards.exchange_dialog.getHolderView().findViewById(R.id.confirm_tv).performClick();
        AppStart.settle();
        // The redeemed card appears first in the available tab.
        assertEquals("学院会员年卡", title(list(cards.availableCardFragment), 0));

        list(cards.availableCardFragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        VipCardDetailsActivity details = (VipCardDetailsActivity) AppStart.follow(cards);
        assertEquals("会员卡", ((TextView) details.findViewById(R.id.card_type_tv)).getText().toString());
        assertEquals("去听课", ((TextView) details.findViewById(R.id.action_tv)).getText().toString());
    }

    @Test
    public void expiredCardStaysExpiredAndOpensNothing() throws Exception {
        cards.findViewById(R.id.expired_rb).performClick();
        AppStart.settle();
        RecyclerView expired = list(cards.expiredCardFragment);
        assertEquals("课程试听卡", title(expired, 0));
        // The exact request string shows the expired tab asks for page 1, size 10, type 0.
        assertTrue(stub.requests.contains("GET business/exchangelist?page=1&size=10&type=0"));
        expired.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A null next started activity means tapping an expired card launched no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
