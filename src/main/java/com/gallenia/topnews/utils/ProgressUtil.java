/*
 * Holds the current ProgressDialog in a static field; each show first dismisses the previous one
 * and creates a dialog that outside touches do not cancel.
 */
package com.gallenia.topnews.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 同一时间只有一个进度框
 */
public class ProgressUtil {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // dismiss can throw once the owning Activity's window is gone, so errors are only
            // logged, and the field is cleared anyway, which drops the Activity reference.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
