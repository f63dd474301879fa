/*
 * Opens the join tab on a fresh stub and clicks the first project row. It then checks the detail
 * screen's title, its visible consult button and the page its web view loaded.
 */
package com.gallenia.topnews.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A project row of the join tab opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ActServiceDetailActivityTest {

    @Test
    public void projectRowOpensItsPage() throws Exception {
        Backend.fresh();
        Activity main = AppStart.start(null, "join");
        ListView list = (ListView) main.findViewById(R.id.rec_view);
        // performItemClick goes through the list's item click listener, as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActServiceDetailActivity page = (ActServiceDetailActivity) AppStart.follow(main);
        assertEquals("巷口烧饼", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.consult_tv).getVisibility());
        String url = shadowOf((WebView) page.findViewById(R.id.progress_webview)).getLastLoadedUrl();
        // The URL serves as the failure message; only its ending is checked, for project 901's
        // page.
        assertTrue(url, url.endsWith("/h5/join/901"));
    }
}
