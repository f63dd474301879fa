// Stand-in for Umeng push's Meizu channel receiver (absent from the served push 4.2.0).
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    /**
     * Empty body: Meizu push broadcasts are dropped here, where the Umeng receiver hands them on
     * to the push SDK.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
