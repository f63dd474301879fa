/*
 * Captures an Activity's window as a bitmap cropped below the status bar, and inserts bitmaps into
 * the system media store.
 */
package com.gallenia.topnews.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;

public class ScreenShot {

    /**
     * 截取当前页面（不含状态栏）
     */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // frame.top is the height above the visible frame, so a 1080x1920 decor view with a top of
        // 72 yields a 1080x1848 bitmap.
        return Bitmap.createBitmap(bitmap, 0, frame.top, view.getWidth(), view.getHeight() - frame.top);
    }

    /**
     * 存入系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        try {
            // The title is DownAPKUtil.DHTOPNEWS plus the current milliseconds; failures are only
            // logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp,
                    DownAPKUtil.DHTOPNEWS + "_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
