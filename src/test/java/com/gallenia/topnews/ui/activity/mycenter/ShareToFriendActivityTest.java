/*
 * Starts on a news detail opened by a topnews deep link, without logging in, and goes through the
 * repost popup's share_our_lay to the recommend screen. It checks that the QR image has a drawable
 * and that copying the link puts the app name and the stub's download URL on the clipboard.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recommend the app from an article's share sheet: the download QR code and the link. */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendActivityTest {

    @Test
    public void showsQrCodeAndCopiesTheDownloadLink() throws Exception {
        Backend.fresh();
        Activity detail = AppStart.start("topnews://x/news_detail?contentid=101", null);
        detail.findViewById(R.id.action_repost).performClick();
        AppStart.settle();
        // The repost popup is reached as the application's latest popup window after settling.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_our_lay).performClick();
        Activity recommend = AppStart.follow(detail);
        // A non-null drawable shows that the QR code image was set.
        assertNotNull(((ImageView) recommend.findViewById(R.id.img_2_code)).getDrawable());
        recommend.findViewById(R.id.share_btn).performClick();
        AppStart.settle();
        recommend.findViewById(R.id.copy_url_lay).performClick();
        ClipboardManager clip = (ClipboardManager) recommend.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the app name, a newline, and the download page under the stub's URL.
        assertEquals("创业头条\n" + Backend.get().url() + "h5/download", clip.getText().toString());
    }
}
