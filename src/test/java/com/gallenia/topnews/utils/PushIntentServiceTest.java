/*
 * Feeds push messages to PushIntentService the way the push SDK would, fires the notification the
 * service posts and checks which activity it opens for each message type. push() builds the
 * message JSON with a fixed notification part and the given extra, which carries the type, id and
 * url. The second test reads the package manager to check that the push service, a receiver and
 * the WeChat entry activity are declared, and that the WeChat activity is exported.
 */
package com.gallenia.topnews.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.PushMeizuReceiver;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.activity.WebViewActivity;
import com.gallenia.topnews.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed message's notification opens a news, web or video screen; push and WeChat entries in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    @Before
    public void backend() {
        Backend.fresh();
    }

    /** Delivers a message as the push SDK does, taps the notification and returns the screen it opens. */
    static Activity push(String extra) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only the extra varies between calls, and its type field is what selects the screen.
        String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"ticker\":\"t\",\"title\":\"创业头条\",\"text\":\"新消息\"},\"extra\":" + extra + "}";
        Robolectric.setupService(PushIntentService.class).onMessage(app, new Intent().putExtra("body", body));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 103; for any other id getNotification gives null,
        // and this line throws.
        shadowOf(nm).getNotification(103).contentIntent.send();
        return AppStart.follow(null);
    }

    @Test
    public void aPushedMessageOpensItsScreen() throws Exception {
        // The backend url is joined straight to a path, so it is expected to end with a slash.
        Activity news = push("{\"type\":\"news\",\"id\":\"101\",\"url\":\"" + Backend.get().url() + "h5/news/101\"}");
        assertEquals(NewsDetailActivity.class, news.getClass());
        assertEquals("101", news.getIntent().getStringExtra("contentid"));

        // A web push must open WebViewActivity and pass the pushed url on unchanged as web_url.
        Activity web = push("{\"type\":\"web\",\"url\":\"" + Backend.get().url() + "h5/act/summer\"}");
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals(Backend.get().url() + "h5/act/summer", web.getIntent().getStringExtra("web_url"));

        Activity video = push("{\"type\":\"video\",\"id\":\"107\",\"url\":\"" + Backend.get().url() + "media/v107.mp4\"}");
        assertEquals(VideoDetailActivity.class, video.getClass());
        // The video screen gets its kind through the news_type extra.
        assertEquals("video", video.getIntent().getStringExtra("news_type"));
    }

    @Test
    public void pushReceiversAndTheWeChatCallbackAreDeclared() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(pm.getServiceInfo(new ComponentName(app, PushIntentService.class), 0));
        assertNotNull(pm.getReceiverInfo(new ComponentName(app, PushMeizuReceiver.class), 0));
        // The WeChat app runs in another process, so WXEntryActivity has to be exported for it to
        // start the activity with its callback.
        assertEquals(true, pm.getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
    }
}
