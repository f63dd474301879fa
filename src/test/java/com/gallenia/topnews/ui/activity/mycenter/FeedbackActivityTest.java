/*
 * Reaches FeedbackActivity the way a user would: a banner page on the Join tab opens a project
 * page, and that page's consult button opens the chat. @Before leaves the project page in page
 * without logging in. consult can be called again to reopen the chat, which is how the first case
 * reads back the message record. The cases check the detail request and the price shown, that a
 * sent message appears in the reopened list, and that a blank message only shows a toast.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.FeedbackMsgModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Consult about a project: join tab banner, the project page, its chat. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private BackendStub stub;
    private Activity page;

    @Before
    public void openProjectPage() throws Exception {
        stub = Backend.fresh();
        Activity main = AppStart.start(null, "join");
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner);
        ViewPager pages = null;
        // The loop stops at the first banner child that is a ViewPager and has no other bound, so
        // the banner must contain one.
        for (int i = 0; pages == null; i++) if (banner.getChildAt(i) instanceof ViewPager) pages = (ViewPager) banner.getChildAt(i);
        // Child 0 of the pager is the page tapped; it opens the project whose detail request is
        // checked below.
        pages.getChildAt(0).performClick();
        page = AppStart.follow(main);
    }

    private FeedbackActivity consult() throws InterruptedException {
        page.findViewById(R.id.consult_tv).performClick();
        return (FeedbackActivity) AppStart.follow(page);
    }

    @Test
    public void consultAboutAProjectAndSeeItInTheRecord() throws Exception {
        FeedbackActivity chat = consult();
        // The chat loads the project's detail, which supplies the money range shown in tvMoney.
        assertTrue(stub.requests.contains("GET zui/detail?project_id=901"));
        assertEquals("5-10万", ((TextView) chat.findViewById(R.id.tvMoney)).getText().toString());
        ((EditText) chat.findViewById(R.id.input_et)).setText("加盟费多少？");
        chat.findViewById(R.id.send_msg).performClick();
        AppStart.settle();
        assertTrue(stub.requests.contains("POST guestbook/add"));

        // Reopening the chat loads the record again, so a count of 1 shows the sent message was
        // stored and read back.
        ListAdapter record = ((ListView) consult().findViewById(R.id.list_view)).getAdapter();
        assertEquals(1, record.getCount());
        assertEquals("加盟费多少？", ((FeedbackMsgModel) record.getItem(0)).getContentStr());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        FeedbackActivity chat = consult();
        ((EditText) chat.findViewById(R.id.input_et)).setText("  ");
        chat.findViewById(R.id.send_msg).performClick();
        AppStart.settle();
        // This toast uses a custom view, so its text is read from toast_msg_tv rather than through
        // getTextOfLatestToast.
        assertEquals("请输入内容", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_tv)).getText().toString());
        // Input of only spaces counts as empty and is rejected on the device: no guestbook POST
        // reaches the stub.
        assertFalse(stub.requests.contains("POST guestbook/add"));
    }
}
