/*
 * Downloads the APK on an IntentService worker thread, streaming it to DownAPKUtil.updateFile and
 * broadcasting whole-percent progress. When the copy ends, it installs the file if
 * DownAPKUtil.isApkOk accepts it, and otherwise deletes it and shows a failure toast. installApk
 * is also called directly when a download is already complete, and toasts go through ToastUtils,
 * which posts them to the main thread.
 */
package com.gallenia.topnews.utils;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.gallenia.topnews.base.ApiService;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.ui.activity.mycenter.VersionUpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本 apk 到 DownAPKUtil 的位置，进度以 VersionUpdateActivity.ACTION_UPDATEUI 广播，下完自动安装
 */
public class UpdateService extends IntentService {
    public static final String APK_URL = ApiService.NEW_HOST + "apk/dhtopnews.apk";
    public static final String APP_NAME = "dhtopnews";

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * @param from 调用处：0 版本更新页，1 启动时的更新弹窗
     */
    public static void DownloadApk(Activity activity, int from) {
        // Each startService queues another onHandleIntent run, and IntentService handles them one
        // after another.
        activity.startService(new Intent(activity, UpdateService.class));
    }

    public static void installApk(Context context) {
        File apk = DownAPKUtil.getApk();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Grants the installer temporary read access to that content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DownAPKUtil.createFile(APP_NAME);
        if (!DownAPKUtil.isCreateFileSucess) {
            ToastUtils.showToast("无法创建安装包文件");
            return;
        }
        String url = AppClient.withHost(APK_URL);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            // getContentLength is -1 when the server sends no length, and progress then stays 0
            // throughout.
            int total = conn.getContentLength();
            // The expected size is stored before any bytes arrive.
            PreferenceUtil.setNewApkSize(total);
            in = conn.getInputStream();
            out = new FileOutputStream(DownAPKUtil.updateFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len, last = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // Long arithmetic avoids overflow: 1,000,000 bytes done of 2,000,000 gives 50.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Broadcasting only when the value changes keeps it to about 101 intents per
                // download.
                if (progress != last) {
                    last = progress;
                    sendBroadcast(new Intent(VersionUpdateActivity.ACTION_UPDATEUI)
                            .putExtra(VersionUpdateActivity.UPDATE_PROGRESS, progress));
                }
            }
        } catch (Exception e) {
            // Any failure ends the copy early, and the check below then decides between installing
            // and deleting the partial file.
            e.printStackTrace();
        } finally {
            // Streams and the connection are released on both success and failure, before the file
            // is checked.
            IOUtils.close(in);
            IOUtils.close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (DownAPKUtil.isApkOk()) {
            installApk(this);
        } else {
            DownAPKUtil.deleteDamageApk();
            ToastUtils.showToast("下载失败，请稍后重试");
        }
    }
}
