/*
 * Receives push messages from the push SDK, turns the JSON body into a UMessage, records its
 * arrival and shows it as a custom notification that opens a detail screen. onMessage copies the
 * message extras and picks NewsDetailActivity, WebViewActivity or VideoDetailActivity from the
 * "type" extra. It fills a Bundle with the url, id and raw body for that screen and sends stat
 * event "103"; showNotification then wraps the intent in a PendingIntent. Any exception along the
 * way skips the notification and sends event "104" instead.
 */
package com.gallenia.topnews.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.NewsDetailActivity;
import com.gallenia.topnews.ui.activity.VideoDetailActivity;
import com.gallenia.topnews.ui.activity.WebViewActivity;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushIntentService extends UmengMessageService {

    private static final String TAG = PushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            // A missing body or malformed JSON throws here, which ends in the catch block below.
            UMessage msg = new UMessage(new JSONObject(message));
            Log.d(TAG, "message=" + message);      //消息体
            Log.d(TAG, "custom=" + msg.custom);    //自定义消息的内容
            Log.d(TAG, "title=" + msg.title);      //通知标题
            Log.d(TAG, "text=" + msg.text);        //通知内容
            UTrack.getInstance(getApplicationContext()).trackMsgArrival(msg);

            HashMap<String, String> parameter = new HashMap<String, String>();
            HashMap<String, String> extras = new HashMap<String, String>();
            // Copies the extras into a String map; a value that is not a String fails the cast and
            // is handled by the catch block.
            for (Map.Entry entry : msg.extra.entrySet()) {
                String key = (String) entry.getKey();
                String values = (String) entry.getValue();
                extras.put(key, values);
            }
            Intent intentAct = new Intent();
            Bundle bundle = new Bundle();
            // Without a "type" extra, no target class is set and no "103" event is sent, but the
            // notification is still shown.
            if (extras.size() > 0 && extras.containsKey("type")) {
                if ("news".equals(extras.get("type"))) {
                    String newsId = extras.get("id");
                    String articleUrl = extras.get("url");
                    parameter.put("type", extras.get("type"));
                    parameter.put("contentId", newsId);
                    parameter.put("url", articleUrl);
                    // A news push opens the article only when both id and url are non-empty;
                    // otherwise the intent gets no target class, though the "103" event still
                    // records the type, id and url.
                    if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(articleUrl)) {
                        bundle.putString("url", articleUrl);
                        bundle.putString("contentid", newsId);
                        bundle.putString("body", message);
                        bundle.putString("news_type", "article");
                        intentAct.setClass(context, NewsDetailActivity.class);
                    }
                } else if ("web".equals(extras.get("type"))) {
                    String url = extras.get("url");
                    parameter.put("type", extras.get("type"));
                    parameter.put("url", url);
                    // Web pushes pass the url under "web_url" rather than "url", and no id is
                    // read.
                    bundle.putString("web_url", url);
                    bundle.putString("body", message);
                    intentAct.setClass(context, WebViewActivity.class);
                } else if ("video".equals(extras.get("type"))) {
                    String newsId = extras.get("id");
                    String articleUrl = extras.get("url");
                    parameter.put("type", extras.get("type"));
                    parameter.put("contentId", newsId);
                    parameter.put("url", articleUrl);
                    // Unlike news, video pushes are not checked for an empty id or url before the
                    // screen is set.
                    bundle.putString("url", articleUrl);
                    bundle.putString("contentid", newsId);
                    bundle.putString("body", message);
                    bundle.putString("news_type", "video");
                    intentAct.setClass(context, VideoDetailActivity.class);
                }
                CYJStatInterface.onEvent("103", parameter);
            }
            // NEW_TASK is required because the activity is started from a service context, which
            // has no task of its own.
            intentAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentAct.putExtras(bundle);
            showNotification(context, msg, intentAct);
        } catch (Exception e) {
            Log.e(TAG, "Exception   : " + e.getMessage());
            CYJStatInterface.onEvent("104", null);
        }
    }

    /**
     * Builds the notification from the builder and then sets its public fields directly: icon,
     * default sound and vibration, ticker, and a RemoteViews layout carrying the icon, title and
     * text.
     */
    public void showNotification(Context context, UMessage msg, Intent intent) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        Notification mNotification = builder.build();
        mNotification.icon = R.drawable.icon;
        mNotification.defaults |= Notification.DEFAULT_SOUND;  //声音设定
        mNotification.defaults |= Notification.DEFAULT_VIBRATE;  // 指定震动

        mNotification.tickerText = msg.ticker;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.push_notif_layout);
        contentView.setImageViewResource(R.id.push_img, R.drawable.icon);
        contentView.setTextViewText(R.id.push_title_tv, msg.title);
        contentView.setTextViewText(R.id.push_content_tv, msg.text);
        mNotification.contentView = contentView;

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap always opens with the latest push's data.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Plain assignment replaces any flags set by the builder and leaves only auto-cancel,
        // which removes the notification once it is tapped.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.contentIntent = contentIntent;
        // The fixed id 103 makes each new push replace the previous notification instead of
        // stacking.
        mNotificationManager.notify(103, mNotification);
    }
}
