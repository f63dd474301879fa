/*
 * Opens SettingActivity from the Me tab and checks that the font size, user agreement and about
 * rows each start their own screen, then logs out. rows and screens are paired by index, and after
 * each click the check reads the application's next started activity. Log out needs the confirm
 * button; after it, settings finishes, the login flag is cleared, and the Me tab shows the
 * logged-out name once it is returned to.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.login.LoginActivityTest;
import com.gallenia.topnews.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings — font, agreement, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Me tab, tap Settings. */
    static Activity openSettings(Activity main) throws InterruptedException {
        main.findViewById(R.id.layout_my_page_activity).performClick();
        return AppStart.follow(main);
    }

    @Test
    public void entriesOpenTheirScreensAndLogOutEmptiesTheCentre() throws Exception {
        Backend.fresh();
        Backend.login();
        Activity main = AppStart.start(null, "me");
        Activity settings = openSettings(main);
        int[] rows = {R.id.font_size_layout, R.id.user_protocol_layout, R.id.my_aboutus_layout};
        Class<?>[] screens = {FontSizeActivity.class, UserProtocolActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            AppStart.settle();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        settings.findViewById(R.id.my_logout_layout).performClick();
        AppStart.settle();
        // tv_ok is looked up on the settings screen after settling, once the logout confirmation
        // is showing.
        settings.findViewById(R.id.tv_ok).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(PreferenceUtil.getIsLogin());
        // The name is read only after backTo has returned to main, so the Me tab shows the cleared
        // login.
        LoginActivityTest.backTo(main);
        assertEquals("未登录", ((TextView) main.findViewById(R.id.txt_user_name)).getText().toString());
    }
}
