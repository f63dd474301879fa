/*
 * Starts the app, opens LoginActivity over MainActivity through AppStart.follow, and checks
 * AppManager. It must still return the same MainActivity instance by class while reporting the
 * login screen as its last activity.
 */
package com.gallenia.topnews.tool;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens reach the running MainActivity through AppManager while another screen is on top. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @Test
    public void findsTheRunningMainActivityUnderAnotherScreen() throws Exception {
        Backend.fresh();
        Activity main = AppStart.start(null, null);
        // Only queued here; follow builds it as the system would.
        main.startActivity(new Intent(main, LoginActivity.class));
        Activity login = AppStart.follow(main);
        assertSame(LoginActivity.class, login.getClass());
        assertSame(main, AppManager.getActivity(MainActivity.class));
        assertSame(login, AppManager.getAppManager().getLastActivity());
    }
}
