/*
 * Opens the campaign page by tapping activity_img on the Me tab through
 * AlipayAccountDetailsActivityTest.open. It then checks the URL the WebView loaded and the token
 * header sent with it.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The campaign banner on the Me tab opens the campaign page as the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyRedPacketDetailActivityTest {

    @Test
    public void campaignPageOpensWithTheUsersToken() throws Exception {
        Backend.fresh();
        Backend.login();
        Activity page = AlipayAccountDetailsActivityTest.open(AppStart.start(null, "me"), R.id.activity_img);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.progress_webview));
        // The page URL is the stub's base URL plus the campaign path.
        assertEquals(Backend.get().url() + "h5/act/summer", web.getLastLoadedUrl());
        // The login token travels in a UserToken request header, not in the URL, and must equal
        // the seeded token.
        assertEquals("seed-token-1001", web.getLastAdditionalHttpHeaders().get("UserToken"));
    }
}
