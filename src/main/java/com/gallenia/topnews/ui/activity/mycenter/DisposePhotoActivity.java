/*
 * Lets the user crop an image from a path passed in the intent, then uploads the crop. The
 * FROM_WHERE extra picks the mode: 1 means a live-room banner read from STUDIO_PATH, any other
 * value an avatar read from AVATAR_PATH. loadViewLayout reads the extras and finishes early on an
 * empty path. initView loads a scaled bitmap into ClipImageLayout and only then attaches the two
 * button listeners. Confirming clips and saves the bitmap to a new local path, then uploads it
 * through OSSHelper; avatar success updates the stored avatar preferences, while banner success
 * returns the path and a UUID to the caller as the activity result.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.ui.fragment.ClipImageLayout;
import com.gallenia.topnews.utils.BitmapUtil;
import com.gallenia.topnews.utils.CommonUtils;
import com.gallenia.topnews.utils.ImageUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.utils.oss.OSSHelper;

import java.io.FileNotFoundException;

/**
 * desc   : 图片裁剪
 */
public class DisposePhotoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_cancel)
    LinearLayout ll_cancel;
    @BindView(R.id.ll_choose)
    LinearLayout ll_choose;

    /**
     * Looked up by id in loadViewLayout rather than bound by ButterKnife.
     */
    ClipImageLayout clipImageLayout = null;

    public static final String AVATAR_PATH = "avatarPath";
    public static final String STUDIO_PATH = "studioPath";

    private String avatarPath;
    private String studioPath;
    private String studioId;

    /**
     * Alias of this, used as the Context for bitmap loading and the progress dialog.
     */
    private Activity activity;
    //保证点击防抖动的时效性
    private long lastClickTime = 0;

    private final String TAG = "DisposePhotoActivity";

    public static final String ACTION_AVATAR_CHANGE = "com.gallenia.topnews.avatar_change";

    private int from_where = 0;
    public static final String FROM_WHERE = "from_where";
    public static final int FROM_CREATE_LIVE_ROOM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.dispose_photo_activity);
        ButterKnife.bind(this);
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        activity = this;

        if (Utils.hasBundle(activity)){//判断是否有值
            // Bundle.getInt returns 0 when the key is absent, so a missing FROM_WHERE selects
            // avatar mode.
            from_where = getIntent().getExtras().getInt(FROM_WHERE);
            if (from_where == FROM_CREATE_LIVE_ROOM) {

                studioPath = getIntent().getExtras().getString(STUDIO_PATH);
                if (TextUtils.isEmpty(studioPath)) {
                    ToastUtils.showToast("操作失败");
                    dispose();
                    // finish() does not stop this method, so the return is what keeps initView
                    // from loading a bitmap from an empty path.
                    return;
                }
            }else{
                avatarPath = getIntent().getExtras().getString(AVATAR_PATH);
                if (TextUtils.isEmpty(avatarPath)) {
                    ToastUtils.showToast("操作失败");
                    dispose();
                    return;
                }
            }

        }
        // Also reached when the intent has no extras; from_where is then 0 and avatarPath null, so
        // the avatar branch gets a null path.
        initView();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void bindViews() {

    }

    /**
     * 判断点击是否有效
     */
    private boolean isCanClick(long lastClick, long current) {
        // Example: lastClick 10,000 and current 10,500 give 500, not over 800, so the click is
        // ignored; current 10,900 gives 900 and passes.
        if (Math.abs(current - lastClick) > 800L) {
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        Bitmap bmp = null;
        if (from_where == FROM_CREATE_LIVE_ROOM) {
            bmp = BitmapUtil.getScaleDraw(studioPath, activity);
        }else{
            bmp = BitmapUtil.getScaleDraw(avatarPath, activity);
        }

        // With no bitmap the screen closes and the buttons never get listeners.
        if (bmp == null){
            ToastUtils.showToast("操作失败");
            dispose();
        }else{
            clipImageLayout.setImageBitmap(bmp);
            ll_choose.setOnClickListener(this);
            ll_cancel.setOnClickListener(this);
        }
    }

    /**
     * 关闭当前页面.
     */
    private void dispose(){
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_cancel:
                dispose();
                break;
            case R.id.ll_choose:
                ProgressUtil.showProgressDialog(activity, "请稍等");
                long currenTime = System.currentTimeMillis();
                if (isCanClick(lastClickTime, currenTime)) {
                    // The time is recorded only for accepted clicks, so rejected taps do not
                    // extend the 800 ms window.
                    lastClickTime = currenTime;

                    //根据截取框图截图,并保存到了本地
                    Bitmap bitmap = clipImageLayout.clip();
                    String resultPath = ImageUtil.getImagePath();
                    try {
                        ImageUtil.saveFileByPath(resultPath, bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // A new UUID per accepted click; only banner mode passes it on, both to the
                    // upload and back to the caller.
                    String uuid = CommonUtils.getUUID();
                    //点击确定所回传信息
                    if (from_where == FROM_CREATE_LIVE_ROOM) {
                        uploadStudioBanner(resultPath, uuid);
                    } else {
                        uploadHeader(resultPath);
                    }
                }

                break;
        }
    }

    private void uploadHeader(String resultPath) {
        OSSHelper.getInstance().uploadHeader(resultPath, new OSSHelper.IUploadCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                ToastUtils.showToast("上传成功");
                //设置头像地址
                PreferenceUtil.setAvatar("http://oss-bucket.example/avatar/avatar_" + PreferenceUtil.getUserId() + ".jpg");
                //设置修改时间
                PreferenceUtil.updateAvatarModifyTime(String.valueOf(System.currentTimeMillis()));
                ProgressUtil.dismissProgressDialog();
                dispose();
            }

            @Override
            public void onFailure(PutObjectRequest request,ClientException clientExcepion, ServiceException serviceException) {
                ProgressUtil.dismissProgressDialog();
                ToastUtils.showToast("上传失败");
                dispose();
            }
        });
    }

    private void uploadStudioBanner(final String resultPath, final String uuid) {
        OSSHelper.getInstance().uploadStudioBanner(resultPath, uuid, new OSSHelper.IUploadCallback() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The caller receives the local cropped file path and the UUID under the
                // "resultPath" and "uuid" keys with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("resultPath", resultPath);
                intent.putExtra("uuid", uuid);
                setResult(RESULT_OK, intent);
                dispose();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                ProgressUtil.dismissProgressDialog();
                dispose();
            }
        });
    }
}
