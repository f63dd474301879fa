/*
 * Shows toasts from any thread by posting to a main-looper Handler, keeping the last toast in a
 * static field so each new one cancels the one still visible. The plain variant shows only the
 * text; the custom variant inflates a centered layout with an icon chosen by type.
 */
package com.gallenia.topnews.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;

public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showToast(final Object msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first replaces the visible toast at once instead of letting toasts
                // queue up.
                cancel();
                // String.valueOf turns null into the text "null" and any other object into its
                // toString.
                toast = Toast.makeText(BaseApplication.getInstance(), String.valueOf(msg), Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * 带图标的居中提示
     *
     * @param type     1 成功，2 警告，3 提示/失败，4 金币
     * @param duration Toast 时长
     */
    public static void showCustomToast(final Object msg, final int type, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.toast_custom, null);
                int icon;
                switch (type) {
                    case 1:
                        icon = R.drawable.toast_success;
                        break;
                    case 2:
                        icon = R.drawable.toast_warn;
                        break;
                    case 4:
                        icon = R.drawable.toast_coin;
                        break;
                    // Type 3 and every unlisted value, such as 0 or 5, show the fail icon.
                    default:
                        icon = R.drawable.toast_fail;
                        break;
                }
                ((ImageView) view.findViewById(R.id.toast_icon_iv)).setImageResource(icon);
                ((TextView) view.findViewById(R.id.toast_msg_tv)).setText(String.valueOf(msg));
                toast = new Toast(BaseApplication.getInstance());
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // duration goes straight to setDuration, so it should be one of Toast's length
                // constants.
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    private static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
