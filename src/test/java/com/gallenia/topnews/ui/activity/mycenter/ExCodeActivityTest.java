/*
 * Exercises ExCodeActivity, opened in @Before from the Me tab's exchange entry, against codes
 * registered on the backend stub. The redeem helper types a code, taps submit, settles and returns
 * the newest toast, so each case reads its outcome as toast text. The cases cover a success
 * followed by the history list, an empty code, and codes that are unknown or already used.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

/** Redeem a code from the personal centre and find it in the history. */
@RunWith(RobolectricTestRunner.class)
public class ExCodeActivityTest {

    private BackendStub stub;
    private ExCodeActivity exchange;

    @Before
    public void openExchange() throws Exception {
        stub = Backend.fresh();
        Backend.login();
        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.my_ex_code_tv).performClick();
        exchange = (ExCodeActivity) AppStart.follow(main);
    }

    /**
     * The toast is read only after settling, so it reflects the response to this submit and not an
     * earlier one.
     */
    private String redeem(String code) throws InterruptedException {
        ((EditText) exchange.findViewById(R.id.ex_input_et)).setText(code);
        exchange.findViewById(R.id.ex_code_tv).performClick();
        AppStart.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void redeemedCodeShowsInTheHistory() throws Exception {
        // A code must be registered with the stub before it can be redeemed; an unregistered code
        // is refused in the last case.
        stub.registerCode("TRIAL-7", 1);
        assertEquals("兑换成功", redeem("TRIAL-7"));
        exchange.findViewById(R.id.right_tv).performClick();
        RecyclerView history = (RecyclerView) AppStart.follow(exchange).findViewById(R.id.ex_his_recycle);
        // On a fresh stub the history holds 2 rows after this single redemption, and row 0 must
        // show the redeemed card's name.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("课程试听卡", ((TextView) history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ex_name_tv)).getText().toString());
    }

    @Test
    public void emptyCodeIsNotSent() throws Exception {
        assertEquals("请输入兑换码", redeem(""));
        // The empty-code check happens on the device: the stub's request log must contain no
        // exchange POST.
        assertFalse(stub.requests.contains("POST business/exchange"));
    }

    @Test
    public void unknownOrUsedCodeIsRefused() throws Exception {
        assertEquals("兑换码无效", redeem("NO-SUCH-CODE"));
        stub.registerCode("VIP-1", 2);
        assertEquals("兑换成功", redeem("VIP-1"));
        // Redeeming the same code a second time gives the already-used toast, so the stub
        // remembers codes that have been redeemed.
        assertEquals("兑换码已被使用", redeem("VIP-1"));
    }
}
