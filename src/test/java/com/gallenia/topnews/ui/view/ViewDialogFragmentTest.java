/*
 * Opens the phone-number dialog for the first project in the join tab's list and checks what
 * submitting a number does. Setup starts the app on the join tab, taps the first row's 咨询 button
 * and then the popup's phone entry, and finds the dialog by its fragment tag. Each test types into
 * the dialog's field, taps confirm and settles before reading the latest toast.
 */
package com.gallenia.topnews.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Leave a phone number for a project from the join tab's "咨询" popup. */
@RunWith(RobolectricTestRunner.class)
public class ViewDialogFragmentTest {

    private BackendStub stub;
    private DialogFragment dialog;

    @Before
    public void openPhoneDialog() throws Exception {
        stub = Backend.fresh();
        FragmentActivity main = (FragmentActivity) AppStart.start(null, "join");
        ListView list = (ListView) main.findViewById(R.id.rec_view);
        // getChildAt(0) needs the ListView to have laid out at least one row by the time the start
        // returns.
        list.getChildAt(0).findViewById(R.id.cus_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tell_tv).performClick();
        // Showing a DialogFragment commits its fragment transaction later, so the looper is idled
        // before findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ViewDialogFragment");
    }

    private void submit(String phone) throws InterruptedException {
        ((EditText) dialog.getDialog().findViewById(R.id.tell_et)).setText(phone);
        dialog.getDialog().findViewById(R.id.config_tv).performClick();
        AppStart.settle();
    }

    @Test
    public void leavePhoneNumber() throws Exception {
        // A valid 11-digit number must bring the 提交成功 toast and send POST join/call.
        submit("13912345678");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(stub.requests.contains("POST join/call"));
    }

    @Test
    public void emptyOrWrongPhoneNumberIsRefused() throws Exception {
        submit("");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the second check can't pass on the first message; neither the
        // empty field nor the 6-digit number may send a request.
        ShadowToast.reset();
        submit("139123");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(stub.requests.contains("POST join/call"));
    }

    @Test
    public void serverErrorIsShown() throws Exception {
        // With a logged-in state and an expired token, the toast is expected to carry the server's
        // error message.
        PreferenceUtil.setIsLogin(true);
        PreferenceUtil.setToken("expired-token");
        submit("13912345678");
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
