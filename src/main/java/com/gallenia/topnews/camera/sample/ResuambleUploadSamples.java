/*
 * Wraps one resumable upload of a single local file. The constructor builds an OssService client
 * and passes it to BaseSamples through setOss. resumableUploadWithRecordPathSetting then uses the
 * inherited oss field. setCallbackAddress and setMimeType are read only when an upload starts, so
 * they must be called before it. Progress, success and failure reach the page only as messages on
 * the given Handler.
 */
package com.gallenia.topnews.camera.sample;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.File;
import java.util.HashMap;

/**
 * 断点续传上传，进度、成功、失败通过handler发回上传页（what与UGCVideoUploadActivity的消息标记一致）
 */
public class ResuambleUploadSamples extends BaseSamples {

    /**
     * These are the message what codes; the receiving Handler must switch on the same values.
     */
    private static final int UPLOAD_SUCCESS_TAG = 0x2000;
    private static final int UPLOAD_PROGRESS_TAG = 0x3000;
    private static final int UPLOAD_FAILURE_TAG = 0x4000;

    private Context context;
    private String bucketName;
    private String uploadFilePath;
    private Handler handler;
    private String callbackAddress;
    private String mimeType;

    public ResuambleUploadSamples(Context context, String endpoint, String bucketName, String uploadFilePath, Handler handler) {
        this.context = context;
        this.bucketName = bucketName;
        this.uploadFilePath = uploadFilePath;
        this.handler = handler;
        // initOSSClient runs before the oss field is read and passed to setOss, so the inherited
        // field holds an initialised client.
        OssService ossService = new OssService(context, endpoint, bucketName);
        ossService.initOSSClient();
        setOss(ossService.oss);
    }

    public void setCallbackAddress(String callbackAddress) {
        this.callbackAddress = callbackAddress;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * 断点记录保存在应用目录下的oss_record，中断后再次上传同一文件从断点继续
     */
    public void resumableUploadWithRecordPathSetting(String objectName) {
        File recordDir = new File(context.getFilesDir(), "oss_record");
        // The return value is ignored, so an existing directory is fine. Because the record stays
        // in the app's files directory, a later upload of the same file can find it and resume.
        recordDir.mkdirs();
        // For example, mimeType "video" and objectName "a.mp4" give "video/a.mp4". An unset
        // mimeType gives "null/a.mp4".
        final String objectKey = mimeType + "/" + objectName;
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey, uploadFilePath, recordDir.getAbsolutePath());
        // Without an address, no callback parameters are sent. The callback body carries only
        // objectName, not the full key.
        if (callbackAddress != null) {
            HashMap<String, String> cbackParam = new HashMap<>();
            cbackParam.put("callbackUrl", callbackAddress);
            cbackParam.put("callbackBody", "filename=" + objectName);
            request.setCallbackParam(cbackParam);
        }
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                // The message obj is a Double percentage: 512 of 2048 bytes gives 25.0. A
                // totalSize of 0 gives NaN or infinity.
                handler.obtainMessage(UPLOAD_PROGRESS_TAG, (double) currentSize / (double) totalSize * 100).sendToTarget();
            }
        });
        // The call returns at once. Results reach the page only through Handler messages, which
        // are handled on that Handler's Looper thread.
        oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // obj is the callback address joined to the key. For example, "X" and
                // "video/a.mp4" give "X/video/a.mp4". With no address set, the string starts
                // "null/".
                handler.obtainMessage(UPLOAD_SUCCESS_TAG, callbackAddress + "/" + objectKey).sendToTarget();
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, so both are checked before use.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ResuambleUpload", "ErrorCode : " + serviceException.getErrorCode() + " RawMessage : " + serviceException.getRawMessage());
                }
                // The failure message has no obj, so the receiver cannot tell a client error from
                // a service error.
                handler.obtainMessage(UPLOAD_FAILURE_TAG).sendToTarget();
            }
        });
    }
}
