/*
 * Opens the report screen from an article deep link, through the complain entry of the repost
 * popup. It checks that a report is sent, that empty content is refused, and the length limit on
 * the content field. The @Before reopens the screen, logged in, for every test, so each test
 * starts with empty fields.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Report an article from its page. */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    private BackendStub stub;
    /**
     * Set by openReport; each test works on its own instance.
     */
    private ComplainActivity report;

    @Before
    public void openReport() throws Exception {
        stub = Backend.fresh();
        Backend.login();
        Activity article = AppStart.start("topnews://x/news_detail?contentid=101", null);
        article.findViewById(R.id.action_repost).performClick();
        // Complain sits in the popup the repost button opens, so it is reached through the latest
        // popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.complain_lay).performClick();
        report = (ComplainActivity) AppStart.follow(article);
    }

    @Test
    public void reportIsSentAndClosesTheScreen() throws Exception {
        ((EditText) report.findViewById(R.id.content_et)).setText("未经授权转载了我的文章");
        ((EditText) report.findViewById(R.id.tell_num_et)).setText("13900000009");
        report.findViewById(R.id.tv_sub).performClick();
        AppStart.settle();
        assertTrue(stub.requests.contains("POST guestbook/report"));
        // Success uses a custom toast view, so the text is read from toast_msg_tv and not from the
        // toast's plain text.
        assertEquals("投诉成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg_tv)).getText().toString());
        assertTrue(report.isFinishing());
    }

    @Test
    public void emptyReportIsNotSent() throws Exception {
        report.findViewById(R.id.tv_sub).performClick();
        AppStart.settle();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(stub.requests.contains("POST guestbook/report"));
        assertFalse(report.isFinishing());
    }

    @Test
    public void aPastePastTheLimitIsCutAtTheCursor() throws Exception {
        EditText content = report.findViewById(R.id.content_et);
        // 300 copies of 字, which fills the field to its limit.
        content.setText(new String(new char[300]).replace('\0', '字'));
        content.setSelection(50, 60);
        // Replacing the 10 chars at 50..60 with 11 would make 301, so the field keeps 300 by
        // dropping the last new char. Chars 50..61 then read ten 多 and the original 字, and the
        // cursor ends at 60.
        content.getText().replace(50, 60, "多多多多多多多多多多多");
        assertEquals(300, content.length());
        assertEquals("多多多多多多多多多多字", content.getText().toString().substring(50, 61));
        assertEquals(60, content.getSelectionEnd());
        assertEquals("300/300", ((TextView) report.findViewById(R.id.text_count)).getText().toString());
    }
}
