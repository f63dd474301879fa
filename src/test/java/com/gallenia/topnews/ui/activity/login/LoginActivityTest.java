/*
 * Tests phone and SMS-code login starting from the Me tab, and supplies helpers that other login
 * tests reuse. askCode reads the code from the stub after the send request, so a test never needs
 * to know it in advance. enterCode types the code, ticks login_check, taps go_tv and settles.
 * backTo replays pause and resume on the screen underneath, which makes the Me tab reload user
 * data after login.
 */
package com.gallenia.topnews.ui.activity.login;

import static com.gallenia.topnews.AppStart.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in with phone and SMS code from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
    }

    /** Me tab, tap the avatar: the login screen. */
    public static Activity openLogin(Activity main) throws InterruptedException {
        main.findViewById(R.id.img_avatar).performClick();
        return AppStart.follow(main);
    }

    /** Types the phone, asks for a code and returns the one the server sent. */
    public static String askCode(Activity screen, String mobile) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.phone_edit)).setText(mobile);
        screen.findViewById(R.id.send_authcode).performClick();
        AppStart.settle();
        // Returns the code the stub holds for this number; it is only meaningful if the send
        // request reached the stub.
        return Backend.get().smsCode(mobile);
    }

    public static void enterCode(Activity screen, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.code_edit)).setText(code);
        // login_check is always ticked before go_tv, so callers never set it themselves.
        screen.findViewById(R.id.login_check).performClick();
        screen.findViewById(R.id.go_tv).performClick();
        AppStart.settle();
    }

    /** The screen on top closed: the one below comes back (pause, resume) as on a device. */
    public static void backTo(Activity below) throws InterruptedException {
        // Finishing the top screen here does not bring this one back by itself, so pause and
        // resume are called by hand to run its return logic.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(below);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
        AppStart.settle();
    }

    @Test
    public void phoneAndSmsCodeLogInAndFillTheMeTab() throws Exception {
        Activity main = AppStart.start(null, "me");
        Activity login = openLogin(main);
        assertTrue(login instanceof LoginActivity);
        String code = askCode(login, "13800000002");
        assertEquals("验证码已发送", toast());
        // A code was sent, so the send button stays locked during its countdown.
        assertFalse(login.findViewById(R.id.send_authcode).isEnabled());

        enterCode(login, code);
        assertTrue(login.isFinishing());
        assertTrue(PreferenceUtil.getIsLogin());
        // In the stub, 13800000002 belongs to user 1002, whose name and balances the Me tab shows
        // next.
        assertEquals(1002, PreferenceUtil.getUserId());

        backTo(main);
        assertEquals("王小满", ((TextView) main.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals("0.8元", ((TextView) main.findViewById(R.id.money_num_tv_big)).getText().toString());
        assertEquals("40个", ((TextView) main.findViewById(R.id.coin_num_tv_big)).getText().toString());
    }

    @Test
    public void emptyOrMalformedPhoneSendsNoCode() throws Exception {
        Activity login = openLogin(AppStart.start(null, "me"));
        // The first try has an empty field and the second a 7-digit number; both must fail before
        // any request.
        login.findViewById(R.id.send_authcode).performClick();
        AppStart.settle();
        assertEquals("请输入正确手机号", toast());
        askCode(login, "1380000");
        assertEquals("请输入正确手机号", toast());
        // Neither attempt may reach the SMS endpoint, and with no code sent the go button stays
        // disabled.
        assertTrue(stub.requests.stream().noneMatch(r -> r.contains("sms/vcode")));
        assertFalse(login.findViewById(R.id.go_tv).isEnabled());
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() throws Exception {
        Activity login = openLogin(AppStart.start(null, "me"));
        String first = askCode(login, "13800000003");
        // Advancing the main looper by 61 seconds ends the countdown, which the label check below
        // confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.send_authcode)).getText().toString());
        // Asking again issues a new code, so the first one is stale and must be refused.
        askCode(login, "13800000003");
        enterCode(login, first);
        assertEquals("验证码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(PreferenceUtil.getIsLogin());
    }

    @Test
    public void serverErrorOnLoginClosesTheProgressAndSaysSo() throws Exception {
        Activity login = openLogin(AppStart.start(null, "me"));
        String code = askCode(login, "13800000004");
        // Only the login call fails; the code was already sent successfully.
        stub.failing.add("account/login");
        enterCode(login, code);
        assertEquals("网络连接出错!", toast());
        // The progress dialog opened by the login attempt must be dismissed on error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }
}
