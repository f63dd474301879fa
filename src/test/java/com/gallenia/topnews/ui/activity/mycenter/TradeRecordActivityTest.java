/*
 * Robolectric tests of the transaction-record screen, opened from the wallet's business-record
 * entry after a reset, logged-in backend. Each test drives paging by scrolling the RecyclerView to
 * a row and calling AppStart.settle, so the next page's reply is bound before the item count is
 * read.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transaction list pages on: scrolling to the end adds the next page below the first. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordActivityTest {

    private Activity records;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        Backend.login();
        // The screen is fetched once per test, after the reset and login, so both tests start from
        // the same seeded first page.
        records = AlipayAccountDetailsActivityTest.open(MoneyAccountActivityTest.openWallet(), R.id.business_record_tv);
        list = records.findViewById(R.id.record_recycler);
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderRecordsBelow() throws Exception {
        assertEquals("3.50", AppStart.text(records, R.id.receive_tv));
        // The first page holds 10 rows, so row 9 is the last one and scrolling there asks for page
        // two.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        AppStart.settle();
        // 10 becomes 11, so the second page adds exactly one older record below the first page.
        assertEquals(11, list.getAdapter().getItemCount());
        // The new row needs a bound view holder, so it is scrolled into view first. Without this,
        // findViewHolderForAdapterPosition(10) returns null.
        list.scrollToPosition(10);
        AppStart.settle();
        TextView oldest = list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.money_tv);
        assertEquals("+0.30元", oldest.getText().toString());
    }

    /** 提现 with no withdrawal shows the empty view; 全部 chosen again after page 2 starts from page 1. */
    @Test
    public void eachTabShowsItsOwnRecordsFromPageOne() throws Exception {
        // The all tab is moved past page one before switching tabs, so the later count of 10
        // proves the page was reset rather than kept.
        list.scrollToPosition(9);
        AppStart.settle();
        records.findViewById(R.id.withdraw_rb).performClick();
        AppStart.settle();
        assertEquals("暂无交易记录", AppStart.text(records, R.id.tv_text));
        records.findViewById(R.id.all_rb).performClick();
        AppStart.settle();
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        AppStart.settle();
        // 11 again shows that paging after the reset loads page two once more.
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
