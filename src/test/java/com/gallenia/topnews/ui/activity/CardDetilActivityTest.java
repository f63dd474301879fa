/*
 * Builds CardDetilActivity directly with a card_id extra against a reset stub. It checks the
 * loaded card, a vote, and the screens that its news row and its tag open. A second test makes
 * card/info fail and expects an empty card with the loading view hidden.
 */
package com.gallenia.topnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tag card (nothing in the app starts it; it runs when started with a card_id). */
@RunWith(RobolectricTestRunner.class)
public class CardDetilActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    /**
     * Runs setup and then settles, so the card's requests have returned before any field is read.
     */
    static CardDetilActivity card(String id) throws Exception {
        CardDetilActivity card = Robolectric.buildActivity(CardDetilActivity.class,
                new Intent().putExtra(CardDetilActivity.CARD_ID, id)).setup().get();
        AppStart.settle();
        return card;
    }

    @Test
    public void aCardShowsItsVotesTagsAndRelatedItems() throws Exception {
        CardDetilActivity card = card("31");
        assertEquals("我看早餐", card.center_tv_title.getText().toString());
        assertEquals("12", card.good_tv.getText().toString());
        assertEquals("#小本创业#", ((TextView) card.tag_flow_layout.getChildAt(0)).getText().toString());

        // The vote is checked twice: the request reached the stub, and a newly built card 31 shows
        // 13 instead of 12, so the stub kept the count.
        card.good_tv.performClick();
        AppStart.settle();
        assertTrue(stub.requests.contains("POST card/agree"));
        assertEquals("13", card("31").good_tv.getText().toString());

        // Idled so the recycler has laid out its rows before the holder at position 1 is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        card.news_recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // follow builds the NewsDetailActivity the row started; its intent carries contentid 101.
        assertEquals("101", ((NewsDetailActivity) AppStart.follow(card)).getIntent().getStringExtra("contentid"));

        card.tag_flow_layout.getChildAt(0).performClick();
        assertEquals("我看小本创业", ((CardDetilActivity) AppStart.follow(card)).center_tv_title.getText().toString());
    }

    @Test
    public void serverErrorLeavesTheCardEmpty() throws Exception {
        // Listed in stub.failing before the card is built, so the card's first card/info request
        // already fails.
        stub.failing.add("card/info");
        CardDetilActivity card = card("31");
        assertEquals("", card.card_name_tv.getText().toString());
        assertEquals(android.view.View.GONE, card.loading_layout.getVisibility());
    }
}
