/*
 * Lets a signed-in user view and change their display name and avatar. bindViews and processLogic
 * read fields that exist only once loadViewLayout has inflated and bound the layout, so they
 * depend on running after it. A name edit goes through a KeyMapDailog whose callback sends
 * editInfo and, on success, updates both the label and PreferenceUtil. An avatar change runs from
 * a camera-permission check to a popup, then GalleryFinal, then galleryHanlderCallback, then
 * uploadHeader. uploadHeader previews the picked file and uploads it through OSSHelper, then
 * stores a fixed resized URL and a fresh modify time.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.ui.fragment.MeFragment;
import com.gallenia.topnews.ui.view.KeyMapDailog;
import com.gallenia.topnews.utils.MySelfUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.utils.oss.OSSHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditInfoActivity extends BaseActivity {

    @BindView(R.id.activity_edit_info)
    LinearLayout activity_edit_info;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.my_avatar_layout)
    RelativeLayout my_avatar_layout;
    @BindView(R.id.user_avatar_circle_img)
    CircleImageView user_avatar_circle_img;
    @BindView(R.id.my_name_layout)
    RelativeLayout my_name_layout;
    @BindView(R.id.user_name_tv)
    TextView user_name_tv;
    @BindView(R.id.my_gender_layout)
    RelativeLayout my_gender_layout;
    @BindView(R.id.user_gender_tv)
    TextView user_gender_tv;

    /**
     * Kept as a field so the send-back callback and the Retrofit callbacks can hide its progress
     * and dismiss it; each call to showInputNameDialog replaces it.
     */
    KeyMapDailog dialog;

    private boolean isChooseAvater = false;//是否选择从相册或者拍照选择头像

    /**
     * 相册中存储路径
     */
    private String mStrPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        // The layout must be inflated before ButterKnife.bind, because binding looks each required
        // view up in it and throws if one is missing.
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {
        left_iv.setVisibility(View.VISIBLE);
        center_tv_title.setText("编辑资料");
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        user_name_tv.setText(PreferenceUtil.getUserName());
        // The signature is keyed on the stored modify time, so Glide treats the same avatar URL as
        // a new image whenever that time changes and skips its cached copy; on any load error the
        // default user icon is shown.
        Glide.with(BaseApplication.getInstance()).load(PreferenceUtil.getAvatar()).signature(new StringSignature(PreferenceUtil.getAvatarModifyTime()))
                .error(R.drawable.user_icon).into(user_avatar_circle_img);
    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.my_name_layout, R.id.my_avatar_layout, R.id.left_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.my_avatar_layout://选择头像
                // From API 23 the camera permission is granted at runtime: if it is missing, the
                // request (code 222) and a toast are issued and the popup is not opened, so the
                // user must tap again once it is granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(EditInfoActivity.this, Manifest.permission.CAMERA);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EditInfoActivity.this, new String[]{Manifest.permission.CAMERA}, 222);
                        Toast.makeText(EditInfoActivity.this, "没有权限,请手动开启相机权限", Toast.LENGTH_SHORT).show();
                    } else {
                        MySelfUtil.showEditHeadImgPopu(EditInfoActivity.this, getWindow().getDecorView(), selFromAlbumListener, takePhotoListener);
                    }
                } else {
                    MySelfUtil.showEditHeadImgPopu(EditInfoActivity.this, getWindow().getDecorView(), selFromAlbumListener, takePhotoListener);
                }
                break;
            case R.id.my_name_layout:
                showInputNameDialog();
                break;
        }
    }

    private void showInputNameDialog() {
        // The dialog opens prefilled with the current name; empty input or input over 20
        // characters (e.g. 21 characters) shows the limit toast and hides the progress, but leaves
        // the dialog open and sends no request.
        dialog = new KeyMapDailog(user_name_tv.getText().toString(), true, new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String inputText) {
                if (TextUtils.isEmpty(inputText) || inputText.length() > 20) {
                    ToastUtils.showToast("最多只能输入20个字符");
                    dialog.hideProgressdialog();
                    return;
                }
                //发请求保存修改
                Call<CommonModel> call = AppClient.getInstance().getUserService().editInfo(inputText);
                call.enqueue(new Callback<CommonModel>() {
                    @Override
                    public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                        // With no body the dialog simply closes and the shown and stored names
                        // stay unchanged.
                        if (response == null || response.body() == null) {
                            dialog.hideProgressdialog();
                            dialog.dismiss();
                            return;
                        }
                        // Both the label and the stored name are updated, so later screens that
                        // read PreferenceUtil see the new name.
                        if (response.body().getCode() == 0) {
                            user_name_tv.setText(inputText);
                            PreferenceUtil.setUserName(inputText);
                        } else if (response.body() != null && 4001 == response.body().getCode()) {
                            // For code 4001 the stored login state is wiped: login flag, avatar,
                            // attention flag and token are reset, the user id becomes 0 and the
                            // attention map is emptied, then LoginActivity opens from the bottom.
                            PreferenceUtil.setIsLogin(false);
                            PreferenceUtil.setAvatar("");
                            PreferenceUtil.setIsAttention(false);
                            PreferenceUtil.setToken("");
                            PreferenceUtil.setUserId(0);
                            PreferenceUtil.saveAttentionLocalMap(new ConcurrentHashMap<>());
                            ToastUtils.showCustomToast("登录信息已过期，请重新登录", 2, Toast.LENGTH_LONG);
                            Utils.startActivityFromBottom(EditInfoActivity.this, LoginActivity.class);
                        } else {
                            ToastUtils.showToast(response.body().getMsg());
                        }

                        // Every branch with a body reaches here, so the dialog closes whatever the
                        // code was.
                        dialog.hideProgressdialog();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<CommonModel> call, Throwable t) {
                        // A network failure closes the dialog without any message.
                        dialog.hideProgressdialog();
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Both listeners close the popup before opening GalleryFinal, with request code 0 for the
     * album and 1 for the camera; the callback below handles exactly these two codes.
     */
    View.OnClickListener selFromAlbumListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MySelfUtil.dismissPopupWindows();
            GalleryFinal.openGallerySingle(0, galleryHanlderCallback);
        }
    };

    View.OnClickListener takePhotoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MySelfUtil.dismissPopupWindows();
            GalleryFinal.openCamera(1, galleryHanlderCallback);
        }
    };

    /**
     * 相册及拍照回调
     */
    GalleryFinal.OnHanlderResultCallback galleryHanlderCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first photo is used; a null or empty list, or any other request code, does
            // nothing.
            switch (reqeustCode) {
                case 0:
                case 1:
                    if (resultList != null && resultList.size() > 0) {
                        PhotoInfo photoInfo = resultList.get(0);
                        mStrPhotoPath = photoInfo.getPhotoPath();
                        uploadHeader(photoInfo.getPhotoPath());
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtils.showToast(errorMsg);
        }
    };


    /**
     * 上传头像
     */
    private void uploadHeader(String resultPath) {
        // The progress dialog is dismissed only by the OSS success or failure callback. The local
        // file is shown at once, before the upload ends, so after a failed upload the new image
        // stays on screen while the stored avatar is unchanged.
        ProgressUtil.showProgressDialog(mContext, "努力上传中...");

        isChooseAvater = true;
        MeFragment.setIsChooseAvater(false);
        Glide.with(BaseApplication.getInstance()).load(mStrPhotoPath)
                .error(R.drawable.user_icon).into(user_avatar_circle_img);

        //直接上传即可
        OSSHelper.getInstance().uploadHeader(resultPath, new OSSHelper.IUploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                ProgressUtil.dismissProgressDialog();
                //拼接出链接,按100*100的格式存储本地
                String url = "http://bucket.example/avatar/avatar_"
                        + PreferenceUtil.getUserId() + ".jpg?x-oss-process=image/resize,m_lfit,h_100,w_100";
                PreferenceUtil.setAvatar(url);
                String time = String.valueOf(System.currentTimeMillis());
                PreferenceUtil.updateAvatarModifyTime(time);
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {

            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                // On failure the stored avatar URL and modify time are left as they were.
                ProgressUtil.dismissProgressDialog();
                ToastUtils.showToast("上传失败");
            }
        });
    }
}
