/*
 * Uploads one local file to an OSS bucket asynchronously and reports progress, success and failure
 * through a ProgressCallback. Calls must come in order: construct, call initOSSClient to build the
 * client from the endpoint and a credential provider, set the mime type, optionally set a callback
 * address and progress callback, then call beginupload. The object key combines a mime-type
 * prefix, a time-based path from getTimestamp and the file name, so uploads with the same name at
 * different milliseconds get different keys.
 */
package com.gallenia.topnews.camera.sample;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.camera.customprovider.CyjOSSAuthCredentialsProvider;
import com.gallenia.topnews.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 上传服务类
 */

public class OssService {

    /**
     * Used to create the OSSClient, and the toast in beginupload uses this field, not that
     * method's context argument.
     */
    private Context context;
    /**
     * Replaced in initOSSClient by the host-adjusted value before the client is built.
     */
    private String endpoint;
    private String bucketName;
    /**
     * Null until initOSSClient runs; beginupload dereferences it when the path is non-empty.
     */
    public OSS oss;
    /**
     * When set, OSS is asked to call this URL after the upload, and it prefixes the route passed
     * to onSuccess.
     */
    private String callbackAddress;
    /**
     * Only "video" and "image" produce an object key; any other value, including null, makes
     * beginupload show a toast and upload nothing.
     */
    private String mimeType;
    private ProgressCallback progressCallback;

    /**
     * 初始化
     * @param context    上下文，必须
     * @param endpoint   上传文件位置
     * @param bucketName 存储空间name
     */
    public OssService(Context context, String endpoint, String bucketName) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
    }

    /**
     * 初始化OSSClinet
     */
    public void initOSSClient() {
        // Each token fetch calls the auth endpoint and sends this device id as a header. The system
        // property topnews.host, if set, replaces its scheme and host, as in AppClient.
        OSSCredentialProvider credentialProvider = new CyjOSSAuthCredentialsProvider(
          AppClient.withHost("https://sapi.example/v2/ugc/auth"), Utils.getDeviceId(
          BaseApplication.getInstance()));

        // Both timeouts are 15 seconds; at most 8 requests run at once, and a failed request is
        // retried up to 2 times.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(8);
        conf.setMaxErrorRetry(2);
        // topnews.host, if set, also replaces the endpoint. An IP endpoint is addressed by path and
        // needs its Host header given.
        endpoint = AppClient.withHost(endpoint);
        conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());

        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * 正式开始上传
     * @param context   上下文
     * @param filename  包含文件格式的文件名，例如video.mp4
     * @param path      需要上传的文件路径
     */
    public void beginupload(Context context, final String filename, String path) {
        String objectname = null;
        // The key is the prefix, then the timestamp path, then filename, e.g. "video" +
        // "/yyyy/MM/dd/HH/mm/ss/SSS/" + "video.mp4".
        String dataForm = getTimestamp();
        if ("video".equals(mimeType)) {
            objectname = "video" + dataForm + filename;
        } else if ("image".equals(mimeType)) {
            objectname = "image" + dataForm + filename;
        }

        // Once set, objectname is never empty because it always starts with a prefix, so only an
        // unmatched mimeType reaches the toast.
        if (objectname == null || objectname.equals("")) {
            Toast.makeText(this.context, "文件名不能为空", Toast.LENGTH_LONG).show();
        } else {
            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(bucketName, objectname, path);
            // Asks the SDK to verify the upload with a CRC64 checksum.
            put.setCRC64(OSSRequest.CRC64Config.YES);
            if (callbackAddress != null) {
                HashMap<String, String> cbackParam = new HashMap<>();
                cbackParam.put("callbackUrl", callbackAddress);
                // The callback body carries only the plain file name, not the timestamped key.
                cbackParam.put("callbackBody", "filename=" + filename);
                put.setCallbackParam(cbackParam);
            }
            // The path is checked only here: a null or empty path logs and returns without calling
            // any ProgressCallback method.
            if (path != null && !path.equals("")) {
                Log.d("onFailure_ossservices", "正在上传中....");
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("onFailure_ossservices", "currentSize: " + currentSize + " totalSize: " + totalSize);
                        // Gives a percentage from 0 to 100; for example, 512 of 2048 bytes gives
                        // 25.0. Because the division is in double, a totalSize of 0 gives NaN or
                        // Infinity instead of throwing.
                        double progress = (double) currentSize * 1.0 / (double) totalSize * 100;
                        if (progressCallback != null) {
                            progressCallback.onProgressCallback(progress);
                        }
                    }
                });
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("onFailure_ossservices", "UploadSuccess");
                        if (progressCallback != null) {
                            // Without a callback address, callbackUrl is null and the route starts
                            // with the text "null/".
                            String callbackUrl = request.getCallbackParam() != null
                                    ? request.getCallbackParam().get("callbackUrl") : null;
                            String getObjectKey = request.getObjectKey();
                            progressCallback.onSuccess(callbackUrl + "/" + getObjectKey);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        Log.d("onFailure_ossservices", "UploadFailure");
                        // 请求异常。
                        if (clientExcepion != null) {
                            Log.e("onFailure_ossservices", "UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\n" +
                                    "  *例如，当网络不可用时，这个异常将被抛出");
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            Log.e("onFailure_ossservices", "UploadFailure：表示在OSS服务端发生错误");
                            Log.e("onFailure_ossservices", "ErrorCode : " + serviceException.getErrorCode());
                            Log.e("onFailure_ossservices", "RequestId : " + serviceException.getRequestId());
                            Log.e("onFailure_ossservices", "HostId : " + serviceException.getHostId());
                            Log.e("onFailure_ossservices", "RawMessage : " + serviceException.getRawMessage());
                        }
                        // The listener learns only that the upload failed; the cause is only in
                        // the log.
                        if (progressCallback != null) {
                            progressCallback.onFailure();
                        }
                    }
                });

            } else {
                Log.d("onFailure_ossservices", "请选择图片....");
            }
        }

    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    /**
     * Builds "/yyyy/MM/dd/HH/mm/ss/SSS/". Dash-separated groups become path segments, and "SSS" is
     * the milliseconds.
     */
    String getTimestamp() {
        String result = "";
        // SimpleDateFormat built from a pattern alone uses the device's default time zone and
        // locale, so the path follows local time.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");
        Date date = new Date();
        String dataForm = df.format(date);
        // Splitting on spaces gives the date, time and milliseconds parts; the first two each
        // split on dashes into exactly three pieces, so "HH-mm-ss" becomes HH, mm and ss.
        String[] dataFormArray = dataForm.split(" ");
        for (int i = 0; i < dataFormArray.length; i++) {
            String dfa = dataFormArray[i];
            if (dfa.contains("-")) {
                String[] dfaArray = dfa.split("-");
                result = result + "/" + dfaArray[0] + "/" + dfaArray[1] + "/" + dfaArray[2];
            } else {
                result = result + "/" + dfa;
            }
        }
        return result + "/";
    }

    /**
     * onSuccess receives the route built in the success handler, onProgressCallback receives a
     * percentage, and onFailure carries no detail.
     */
    public interface ProgressCallback {
        void onSuccess(String route);

        void onProgressCallback(double progress);

        void onFailure();
    }
}
