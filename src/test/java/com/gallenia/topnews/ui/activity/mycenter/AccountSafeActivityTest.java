/*
 * Opens account safety from settings as the logged-in user and checks the phone number and the two
 * third-party accounts shown as unbound.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account safety shows the linked phone and accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void showsLinkedPhoneAndUnboundAccounts() throws Exception {
        // This class has no @Before, so the stub reset and login happen inline before the screens
        // are opened.
        Backend.fresh();
        Backend.login();
        Activity settings = SettingActivityTest.openSettings(AppStart.start(null, "me"));
        settings.findViewById(R.id.account_safe_layout).performClick();
        Activity safe = AppStart.follow(settings);
        assertEquals("13800000001", ((TextView) safe.findViewById(R.id.tell_num_tv)).getText().toString());
        // WeChat and QQ both read 未绑定 because the logged-in account has neither linked.
        assertEquals("未绑定", ((TextView) safe.findViewById(R.id.wechat_tv)).getText().toString());
        assertEquals("未绑定", ((TextView) safe.findViewById(R.id.qq_tv)).getText().toString());
    }
}
