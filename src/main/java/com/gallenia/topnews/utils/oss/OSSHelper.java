/*
 * Uploads local image files to an OSS bucket under fixed object keys, using one client built once
 * through OssService. Each upload is asynchronous: progress is relayed to the caller straight from
 * the SDK callback, while success and failure go through the shared Handler.
 */
package com.gallenia.topnews.utils.oss;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.camera.sample.OssService;
import com.gallenia.topnews.utils.PreferenceUtil;

/**
 * 头像、直播间封面上传到 OSS。客户端（STS 鉴权）由 OssService 创建，结果回调在主线程。
 */
public class OSSHelper {
    private static final String ENDPOINT = "http://oss-cn-beijing.aliyuncs.com";
    private static final String BUCKET = "upload-avatar";
    private static OSSHelper instance;
    private OSS oss;
    /**
     * Bound to the main looper, so posted callbacks run on the thread that may touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface IUploadCallback {
        void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    private OSSHelper() {
        // The client is built once in the private constructor, so every upload shares it and its
        // credential setup.
        OssService ossService = new OssService(BaseApplication.getInstance(), ENDPOINT, BUCKET);
        ossService.initOSSClient();
        oss = ossService.oss;
    }

    /**
     * Synchronized so that two threads making the first call do not build two clients.
     */
    public static synchronized OSSHelper getInstance() {
        if (instance == null) {
            instance = new OSSHelper();
        }
        return instance;
    }

    /**
     * 存为 avatar/avatar_{userId}.jpg
     */
    public void uploadHeader(String path, IUploadCallback callback) {
        // The key depends only on the user id, so a new avatar replaces the old object.
        upload("avatar/avatar_" + PreferenceUtil.getUserId() + ".jpg", path, callback);
    }

    /**
     * 存为 studio/banner_{uuid}.jpg
     */
    public void uploadStudioBanner(String path, String uuid, IUploadCallback callback) {
        // Different uuids give different objects, and reusing a uuid overwrites its banner.
        upload("studio/banner_" + uuid + ".jpg", path, callback);
    }

    private void upload(String objectKey, String path, final IUploadCallback callback) {
        // The request reads the file at path and targets the same BUCKET the client was set up
        // with.
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Not posted, so onProgress runs on whichever thread the SDK calls it from and
                // must not touch views directly.
                callback.onProgress(request, currentSize, totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                // The parameters are final so the posted Runnable can use them after this callback
                // returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, result);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException,
                                  final ServiceException serviceException) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Either exception may be null, depending on whether the failure happened
                        // locally or was reported by the service.
                        callback.onFailure(request, clientException, serviceException);
                    }
                });
            }
        });
    }
}
