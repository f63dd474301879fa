/*
 * Sends one header and body pair as a URL-encoded form POST, synchronously and over several
 * attempts, and reports progress through IUpLoadlistener. excute owns the retry loop and the
 * listener calls. post opens one connection per attempt and returns its status code.
 */
package com.drarania.burialpoint.statsdk.http;

import android.content.Context;

import com.drarania.burialpoint.statsdk.constants.NetConfig;
import com.drarania.burialpoint.statsdk.core.IUpLoadlistener;
import com.drarania.burialpoint.statsdk.util.StatLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 以表单 POST 上传：NetConfig.HEADERS_KEY=header&NetConfig.PARAMS_KEY=body，HTTP 200 即成功，
 * 失败重试 NetConfig.RETRY_TIMES 次。在调用线程上同步执行，须从 Platform 的线程调用。
 */
public class TcHttpClient {
    private static final String TAG = "TcHttpClient";

    public void excute(Context context, String url, String header, String body, IUpLoadlistener listener) {
        listener.onStart();
        // RETRY_TIMES is the total number of attempts. With 0 the loop is skipped, and onFailure
        // follows onStart directly.
        for (int i = 0; i < NetConfig.RETRY_TIMES; i++) {
            try {
                listener.onUpLoad();
                // Each name and value is percent-encoded in UTF-8, so '&' and '=' inside the JSON
                // cannot split the form; for example, {"a":1} becomes %7B%22a%22%3A1%7D.
                int code = post(url, URLEncoder.encode(NetConfig.HEADERS_KEY, "UTF-8") + "=" + URLEncoder.encode(header, "UTF-8")
                        + "&" + URLEncoder.encode(NetConfig.PARAMS_KEY, "UTF-8") + "=" + URLEncoder.encode(body, "UTF-8"));
                if (code == HttpURLConnection.HTTP_OK) {
                    listener.onSucess();
                    listener.onShowHeaderAndBodyData(header, body);
                    return;
                }
                // Any other status, such as 500, counts as a failed attempt, and the loop tries
                // again.
                StatLog.d(TAG, "upload http " + code);
            } catch (IOException e) {
                // Network errors are logged and retried in the same way as a bad status.
                StatLog.d(TAG, "upload: " + e);
            }
        }
        // Reached only after every attempt has failed.
        listener.onFailure();
    }

    private int post(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The same TIME_OUT, in milliseconds, applies to connecting and to reading.
            conn.setConnectTimeout(NetConfig.TIME_OUT);
            conn.setReadTimeout(NetConfig.TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // getResponseCode sends the request and waits for the status; the response body is not
            // read.
            return conn.getResponseCode();
        } finally {
            // The connection is disconnected in finally, so each attempt releases it even when
            // writing throws.
            conn.disconnect();
        }
    }
}
