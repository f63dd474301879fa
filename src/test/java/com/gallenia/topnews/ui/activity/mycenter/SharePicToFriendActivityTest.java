/*
 * Builds a promo card from the Me tab's share entry. The share screen opens a picture chooser and
 * then a words chooser, and each choice is made by tapping a list row. Results are passed back by
 * hand through back, first from words to picture and then from picture to share, because
 * Robolectric does not deliver a finished activity's result by itself. Sharing to WeChat then
 * shows a coin toast.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Make a promo card from a chosen picture and words, share it and get the coins. */
@RunWith(RobolectricTestRunner.class)
public class SharePicToFriendActivityTest {

    /**
     * Taps the row at the given position of the list with the given id, then settles so the choice
     * takes effect.
     */
    private static void pick(Activity a, int list, int position) throws InterruptedException {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppStart.settle();
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    private static void back(Activity from, Activity to) {
        ShadowActivity done = shadowOf(from);
        // The request intent passed is from's own starting intent, together with the result code
        // and data that from set.
        shadowOf(to).receiveResult(from.getIntent(), done.getResultCode(), done.getResultIntent());
    }

    @Test
    public void chosenCardIsSharedForCoins() throws Exception {
        Backend.fresh();
        Backend.login();
        Activity share = AlipayAccountDetailsActivityTest.open(AppStart.start(null, "me"), R.id.my_share_tv);
        assertEquals("小生意也有大学问", AppStart.text(share, R.id.words_tv));

        Activity picture = AlipayAccountDetailsActivityTest.open(share, R.id.re_make_lay);
        // Position 2 of the picture list is picked; only the words choice is checked afterwards.
        pick(picture, R.id.small_img_recyclerview, 2);
        Activity words = AlipayAccountDetailsActivityTest.open(picture, R.id.next_tv);
        pick(words, R.id.words_recyclerview, 1);
        // next_tv on the words screen sets the result that the two back calls then pass up.
        words.findViewById(R.id.next_tv).performClick();
        back(words, picture);
        back(picture, share);
        AppStart.settle();
        // The share screen now shows the words chosen at position 1, in place of its starting
        // text.
        assertEquals("每天三分钟，读懂一门生意", AppStart.text(share, R.id.words_tv));

        share.findViewById(R.id.share_tv).performClick();
        AppStart.settle();
        share.findViewById(R.id.wechat_lay).performClick();
        AppStart.settle();
        // The coin toast uses a custom view, so its text is read from toast_msg_tv.
        assertEquals("+30金币", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_tv)).getText().toString());
    }
}
