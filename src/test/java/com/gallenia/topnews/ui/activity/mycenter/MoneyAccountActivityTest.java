/*
 * Opens the wallet from the Me tab on a fresh, logged-in backend, checks the balance text, and
 * follows withdraw to the WeChat option, which must start a web page. openWallet is
 * package-visible so other tests can reach the wallet the same way.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet shows the balance; withdrawing to WeChat checks the account and opens the cash page. */
@RunWith(RobolectricTestRunner.class)
public class MoneyAccountActivityTest {

    /** Me tab, tap the balance. */
    static Activity openWallet() throws InterruptedException {
        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.money_account_layout).performClick();
        return AppStart.follow(main);
    }

    @Before
    public void setUp() {
        Backend.fresh();
        Backend.login();
    }

    @Test
    public void walletShowsBalanceAndWechatWithdrawOpensCashPage() throws Exception {
        Activity wallet = openWallet();
        // The balance is compared as text, so the screen's number formatting is part of the check.
        assertEquals("3.5", ((TextView) wallet.findViewById(R.id.money_num_tv)).getText().toString());
        wallet.findViewById(R.id.withdraw_money_tv).performClick();
        Activity withdraw = AppStart.follow(wallet);
        withdraw.findViewById(R.id.wechat_withdraw_money_tv).performClick();
        AppStart.settle();
        // The WeChat withdraw starts another screen; its web_url extra is read from the next
        // started intent.
        String next = shadowOf(withdraw).getNextStartedActivity().getStringExtra("web_url");
        // Only the suffix is checked because the host comes from the stub. The message argument
        // prints the actual URL when the check fails.
        assertTrue(next, next.endsWith("h5/withdraw?openid=weixin_openid"));
    }
}
