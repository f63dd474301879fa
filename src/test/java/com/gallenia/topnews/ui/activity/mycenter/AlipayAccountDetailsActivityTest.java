/*
 * Walks an Alipay withdrawal from the wallet: the withdraw screen, then the Alipay page with the
 * balance and amount grid, then the details form. submit fills the account fields, asks for an SMS
 * code for PHONE, types either that code or a different one, and confirms through the dialog when
 * it shows. One test withdraws and reads back the record and the lower balance. The other runs
 * into the name, code and balance refusals on the same screens.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static com.gallenia.topnews.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Withdraw to Alipay with an SMS code; the record shows and the balance falls. */
@RunWith(RobolectricTestRunner.class)
public class AlipayAccountDetailsActivityTest {

    /**
     * Number the code is requested for and then read back from the stub.
     */
    private static final String PHONE = "13800000001";

    /** Wallet, then Withdraw: the screen offering WeChat and Alipay. */
    static Activity openWithdraw() throws InterruptedException {
        Activity wallet = MoneyAccountActivityTest.openWallet();
        wallet.findViewById(R.id.withdraw_money_tv).performClick();
        return AppStart.follow(wallet);
    }

    /**
     * Taps the view with the given id, lets the app settle and returns the screen that tap
     * started.
     */
    static Activity open(Activity from, int id) throws InterruptedException {
        from.findViewById(id).performClick();
        AppStart.settle();
        return AppStart.follow(from);
    }

    /** Fills the form, asks for a code (wrong: a code that was not sent), taps confirm and confirms. */
    static void submit(AlipayAccountDetailsActivity details, String name, boolean rightCode) throws InterruptedException {
        ((EditText) details.findViewById(R.id.account_et)).setText("li@example.com");
        ((EditText) details.findViewById(R.id.account_name_et)).setText(name);
        ((EditText) details.findViewById(R.id.phone_et)).setText(PHONE);
        details.findViewById(R.id.get_ver_code_tv).performClick();
        AppStart.settle();
        String code = Backend.get().smsCode(PHONE);
        ((EditText) details.findViewById(R.id.verify_et)).setText(rightCode ? code : code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        details.findViewById(R.id.confirm_tv).performClick();
        AppStart.settle();
        // The confirm dialog appears only when the form passes its checks; an empty name stops
        // before it.
        if (details.confirmDialog.isShowing()) {
            details.confirmDialog.getHolderView().findViewById(R.id.confirm_tv).performClick();
            AppStart.settle();
        }
    }

    @Before
    public void setUp() {
        Backend.fresh();
        Backend.login();
    }

    @Test
    public void withdrawWithSmsCodeShowsRecordAndLowerBalance() throws Exception {
        Activity withdraw = openWithdraw();
        Activity alipay = open(withdraw, R.id.alipay_withdraw_money_tv);
        // Starting balance is 3.5; withdrawing 1.00 leaves 2.5, which is checked at the end.
        assertEquals("账户余额￥3.5", text(alipay, R.id.account_tv));
        AlipayAccountDetailsActivity details = (AlipayAccountDetailsActivity) open(alipay, R.id.withdraw_money_tv);
        // Three withdrawals are allowed for the day, and a success takes the count to 2.
        assertEquals("今日还可提现3次", text(details, R.id.withdraw_times));
        submit(details, "李创", true);
        assertEquals("提现成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("今日还可提现2次", text(details, R.id.withdraw_times));

        Activity records = open(details, R.id.right_tv);
        RecyclerView list = records.findViewById(R.id.record_recycler);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.money_tv);
        assertEquals("-1.00元", first.getText().toString());
        assertEquals("1.00", text(records, R.id.pay_tv));
        // Reopening the Alipay page from the withdraw screen reads the balance again.
        assertEquals("账户余额￥2.5", text(open(withdraw, R.id.alipay_withdraw_money_tv), R.id.account_tv));
    }

    @Test
    public void emptyNameWrongCodeAndAmountAboveBalanceAreRefused() throws Exception {
        Activity alipay = open(openWithdraw(), R.id.alipay_withdraw_money_tv);
        AlipayAccountDetailsActivity details = (AlipayAccountDetailsActivity) open(alipay, R.id.withdraw_money_tv);
        submit(details, "", true);
        assertEquals("请填写账号姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(details.confirmDialog.isShowing());
        submit(details, "李创", false);
        // The altered code passes the form checks but is refused as wrong.
        assertEquals("提现失败！验证码错误", ShadowToast.getTextOfLatestToast());

        RecyclerView grid = alipay.findViewById(R.id.money_num_recycler);
        RecyclerView.ViewHolder five = grid.findViewHolderForAdapterPosition(1);
        // The test taps the row even though its label is disabled, then expects the withdrawal to
        // be refused for insufficient balance.
        assertFalse(five.itemView.findViewById(R.id.money_num_tv).isEnabled());
        five.itemView.performClick();
        submit((AlipayAccountDetailsActivity) open(alipay, R.id.withdraw_money_tv), "李创", true);
        assertEquals("提现失败！余额不足", ShadowToast.getTextOfLatestToast());
    }
}
