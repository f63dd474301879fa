/*
 * Runs the third-party login from the login screen's WeChat button. That login lands, already
 * logged in, on the phone-binding screen, and a number is then bound using the login helpers.
 * weChatLogin lets the login response settle before following to the next screen. A failed SMS
 * request must leave the send button usable.
 */
package com.gallenia.topnews.ui.activity.login;

import static com.gallenia.topnews.AppStart.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat sign-in (stand-in), the app's third-party login, then binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPhoneBindActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    private static Activity weChatLogin() throws InterruptedException {
        Activity login = LoginActivityTest.openLogin(AppStart.start(null, "me"));
        login.findViewById(R.id.wechat_img).performClick();
        AppStart.settle();
        return AppStart.follow(login);
    }

    @Test
    public void weChatLoginOpensPhoneBindingThatBindsTheNumber() throws Exception {
        Activity bind = weChatLogin();
        assertTrue(bind instanceof ThirdPhoneBindActivity);
        assertTrue(PreferenceUtil.getIsLogin());
        // The provider name on the binding screen comes from the third-party login: weixin.
        assertEquals("weixin", ((TextView) bind.findViewById(R.id.name_tv)).getText().toString());

        LoginActivityTest.enterCode(bind, LoginActivityTest.askCode(bind, "13900000009"));
        assertEquals("绑定成功！", toast());
        assertTrue(bind.isFinishing());
        // Binding must go through account/check on the stub.
        assertTrue(stub.requests.contains("POST account/check"));
    }

    @Test
    public void failedCodeRequestDoesNotLockTheSendButton() throws Exception {
        Activity bind = weChatLogin();
        // Only the SMS request fails, so no countdown may start.
        stub.failing.add("sms/vcode");
        LoginActivityTest.askCode(bind, "13900000009");
        assertEquals("网络连接出错!", toast());
        assertTrue(bind.findViewById(R.id.send_authcode).isEnabled());
        // The button keeps its idle label and stays enabled, so the user can ask again.
        assertEquals("获取验证码", ((TextView) bind.findViewById(R.id.send_authcode)).getText().toString());
    }
}
