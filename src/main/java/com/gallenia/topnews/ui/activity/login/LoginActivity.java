/*
 * Signs a user in either with a phone number and SMS code or through WeChat, QQ or Weibo
 * authorization obtained via UMShareAPI, then stores the session through PreferenceUtil. Text
 * watchers and the agreement checkbox all call setBtnStatus, so the login button is enabled only
 * while the phone, code and checkbox pass their checks. On a server code of 0, both paths save
 * token, user id, nickname and avatar address, may show a reward dialog on MainActivity, call
 * syncAttention to reconcile followed items with the server, and close through dispose.
 * loadViewLayout binds the views, so it must run before setListener and processLogic touch them.
 */
package com.gallenia.topnews.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.AttentionMyModel;
import com.gallenia.topnews.model.CommonModel;
import com.gallenia.topnews.model.LoginModel;
import com.gallenia.topnews.model.ThirdLoginModel;
import com.gallenia.topnews.tool.AppManager;
import com.gallenia.topnews.ui.activity.MainActivity;
import com.gallenia.topnews.ui.activity.mycenter.UserProtocolActivity;
import com.gallenia.topnews.ui.fragment.MeFragment;
import com.gallenia.topnews.utils.AESCrypt;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ProgressUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.gallenia.topnews.utils.oss.OSSHelper;
import com.drarania.burialpoint.statsdk.core.CYJStatInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.subscriptions.CompositeSubscription;

/**
 * Screen whose views are bound by ButterKnife in loadViewLayout; every view field below is null
 * until that bind call has run.
 */
public class LoginActivity extends BaseActivity{

    @BindView(R.id.phone_edit)
    EditText phone_edit;

    @BindView(R.id.phone_edit_clear)
    ImageButton phone_edit_clear;

    @BindView(R.id.code_edit)
    EditText code_edit;

    @BindView(R.id.ib_authcode_clear)
    ImageButton ib_authcode_clear;

    @BindView(R.id.send_authcode)
    TextView send_authcode;

    @BindView(R.id.text_protocol)
    TextView text_protocol;

    @BindView(R.id.go_tv)
    TextView go_tv;

    @BindView(R.id.close_img)
    ImageView close_img;

    @BindView(R.id.left_iv)
    ImageView left_iv;

    @BindView(R.id.wechat_img)
    ImageView wechat_img;

    @BindView(R.id.qq_img)
    ImageView qq_img;

    @BindView(R.id.sina_img)
    ImageView sina_img;

    @BindView(R.id.login_check)
    CheckBox login_check;

    @BindView(R.id.main_layout)
    RelativeLayout main_layout;

    /**
     * Lets the send-code tap report one stat event the first time and a different one on every
     * later tap; it is set to false after the first tap and never reset.
     */
    private boolean is_first_send_code = true;

    public static final int LOGIN_CODE = 105;

    /**
     * Holds this activity as the context for callbacks inside anonymous classes, where a bare this
     * would be the callback object; assigned in loadViewLayout.
     */
    Activity activity;

    /**
     * Obtained in processLogic, so the platform login taps depend on that method having already
     * run.
     */
    private UMShareAPI umShareAPI;
    CompositeSubscription compositeSubscription = null;
    SubscriberCallBack subscriberCallBack = null;
    /**
     * Single shared field written by whichever platform button was tapped last and read in
     * umAuthListener.onComplete, so the reported event matches the most recent tap.
     */
    String eventName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the views being bound exist only once the
        // layout has been inflated.
        ButterKnife.bind(this);
        activity = this;
        // Runs once on start so the button reflects the empty fields; with no phone or code the
        // checks fail and the button starts disabled.
        setBtnStatus();
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        umShareAPI = UMShareAPI.get(mContext);
        String btnTitleStr = "我已阅读并同意“<font color='#1DACDA'>用户协议与隐私条款</font>”";
        // Html.fromHtml turns the font tag into a coloured span, so only the agreement title
        // appears highlighted.
        text_protocol.setText(Html.fromHtml(btnTitleStr));
    }

    @Override
    protected void setListener() {

        phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides its clear icon; a non-empty focusable field shows its own
                // icon and hides the code field's, so at most one clear icon is visible at a time.
                if (TextUtils.isEmpty(s.toString())) {
                    phone_edit_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (phone_edit.isFocusable()) {
                        phone_edit_clear.setVisibility(View.VISIBLE);
                        ib_authcode_clear.setVisibility(View.INVISIBLE);
                    }
                }
                // Every edit re-runs the button check, so typing or deleting a digit can enable or
                // disable login immediately.
                setBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Newlines are removed and the text is set again; the setText call triggers this
                // watcher once more, but that pass finds no newline, so the loop stops after one
                // repeat.
                if (str.contains("\n")){
                    str = str.replaceAll("\n", "");
                    phone_edit.setText(str);
                }
            }
        });
        // Touching the field moves the clear icon to it; returning false leaves the touch
        // unconsumed so the EditText still takes focus and places the cursor.
        phone_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!phone_edit.getText().toString().equals("")) {
                    phone_edit_clear.setVisibility(View.VISIBLE);
                }
                ib_authcode_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });


        code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    ib_authcode_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (code_edit.isFocusable()) {
                        ib_authcode_clear.setVisibility(View.VISIBLE);
                        phone_edit_clear.setVisibility(View.INVISIBLE);
                    }
                }
                setBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.contains("\n")){
                    str = str.replaceAll("\n", "");
                    code_edit.setText(str);
                }
            }
        });

        // Mirrors the phone field's touch handling: it shows this field's clear icon when text
        // exists and hides the phone icon.
        code_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!code_edit.getText().toString().equals("")) {
                    ib_authcode_clear.setVisibility(View.VISIBLE);
                }
                phone_edit_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });
        // The checkbox is part of the login condition, so each click must re-run setBtnStatus
        // besides reporting its stat event.
        login_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CYJStatInterface.onEvent("1000100009", null);
                setBtnStatus();
            }
        });
    }

    @OnClick({R.id.close_img, R.id.main_layout, R.id.wechat_img, R.id.qq_img, R.id.sina_img, R.id.left_iv,
            R.id.text_protocol, R.id.go_tv, R.id.send_authcode, R.id.phone_edit_clear, R.id.ib_authcode_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_img:
            case R.id.left_iv:
                CYJStatInterface.onEvent("1000100001", null);
                dispose();
                break;
            case R.id.main_layout:
                // Tapping the background layout only dismisses the soft keyboard.
                Utils.hideKeyboard(main_layout);
                break;
            case R.id.wechat_img://微信登录
                MobclickAgent.onEvent(activity , "wxdenglu");//友盟 微信登录
                eventName = "1000100005";
                // The progress dialog stays up across the authorization; umAuthListener's error
                // and cancel paths or the thirdLogin response dismiss it.
                ProgressUtil.showProgressDialog(activity , "请稍候...");
                umShareAPI.getPlatformInfo(activity , SHARE_MEDIA.WEIXIN,umAuthListener);
                break;
            case R.id.qq_img://QQ登录
                MobclickAgent.onEvent(activity , "QQdenglu");//友盟 QQ登录
                eventName = "1000100006";
                ProgressUtil.showProgressDialog(activity , "请稍候...");
                umShareAPI.getPlatformInfo(activity , SHARE_MEDIA.QQ,umAuthListener);
                break;
            case R.id.sina_img://新浪登录
                MobclickAgent.onEvent(activity , "sinadenglu");//友盟 新浪登录
                eventName = "1000100007";
                ProgressUtil.showProgressDialog(activity , "请稍候...");
                umShareAPI.getPlatformInfo(activity , SHARE_MEDIA.SINA,umAuthListener);
                break;
            case R.id.phone_edit_clear:
                phone_edit.setText("");
                phone_edit_clear.setVisibility(View.INVISIBLE);
                // Disables login at once, since an emptied phone field can no longer pass the
                // checks in setBtnStatus.
                go_tv.setEnabled(false);
                break;
            case R.id.ib_authcode_clear:
                code_edit.setText("");
                ib_authcode_clear.setVisibility(View.INVISIBLE);
                break;
            case R.id.text_protocol:
                intent2Activity(UserProtocolActivity.class);
                CYJStatInterface.onEvent("1000100008", null);
                break;
            case R.id.go_tv://登录
                // Only an invalid phone shows a toast; with a valid phone but an empty or
                // malformed code the tap does nothing at all.
                if (Utils.isMobileNO(phone_edit.getText().toString())) {
                    if (!TextUtils.isEmpty(code_edit.getText().toString()) && Utils.isSmsCodeNO(code_edit.getText().toString()) && Utils.isMobileNO(phone_edit.getText().toString())) {
                        ProgressUtil.showProgressDialog(this, "请稍等...");
                        // Unlike the send-code request, the phone is sent here in plain text
                        // together with the code.
                        Call<LoginModel> call = AppClient.getInstance().getUserService().postLogin(phone_edit.getText().toString(), code_edit.getText().toString());
                        call.enqueue(new Callback<LoginModel>() {
                            @Override
                            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                                if (response != null) {
                                    if (response != null && response.body() != null) {
                                        MeFragment.setIsChooseAvater(false);
                                        MobclickAgent.onEvent(activity, "denglu");//友盟 手机登录
                                        CYJStatInterface.onEvent("1000100004", null);
                                        ProgressUtil.dismissProgressDialog();
                                        Intent intent = new Intent();
                                        // Result 10000 is set whenever a body arrives, before the
                                        // server code is checked, so the caller receives it even
                                        // when the login is rejected.
                                        setResult(10000, intent);
                                        // Only code 0 counts as success; the profile sign-in,
                                        // session fields and follow sync happen only on this
                                        // branch.
                                        if (response.body().getCode() == 0) {
                                            MobclickAgent.onProfileSignIn("MobileNumber", response.body().getContent().getUserid() + "");
                                            PreferenceUtil.setIsLogin(true);
                                            PreferenceUtil.setToken(response.body().getContent().getToken());
                                            PreferenceUtil.setUserId(response.body().getContent().getUserid());
                                            PreferenceUtil.setUserName(response.body().getContent().getNickname());
                                            // The avatar address is built from the user id plus
                                            // resize parameters asking for a 100 by 100 image, so
                                            // user 42 gets an address ending in avatar_42.jpg
                                            // followed by those parameters.
                                            PreferenceUtil.setAvatar("http://avatar.example/avatar/avatar_" + response.body().getContent().getUserid() + ".jpg?x-oss-process=image/resize,m_lfit,h_100,w_100");
                                            if (response.body().getContent().getChange() != null) {
                                                // The reward dialog is shown on the MainActivity
                                                // looked up through AppManager rather than on this
                                                // screen, which dispose finishes right after.
                                                DialogHelper.createRegisterDialog(AppManager.getActivity(MainActivity.class),
                                                        response.body().getContent().getChange().getDesc(), String.valueOf(response.body().getContent().getChange().getPoints())).show();
                                            }
                                            // syncAttention only writes through PreferenceUtil in
                                            // its callbacks, so it can run to completion after
                                            // dispose has finished this activity.
                                            syncAttention();
                                            dispose();
                                        } else {
                                            // A non-zero code shows the server's own message; the
                                            // progress dialog was already dismissed above.
                                            ToastUtils.showCustomToast(response.body().getMsg(), 2, 1);
                                        }
                                    } else {
                                        ProgressUtil.dismissProgressDialog();
                                        ToastUtils.showCustomToast("网络连接出错!", 3, 1);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<LoginModel> call, Throwable t) {
                                ProgressUtil.dismissProgressDialog();
                                ToastUtils.showCustomToast("网络连接出错!", 3, 1);
                            }
                        });
                    }
                } else {
                    ToastUtils.showCustomToast("请正确输入", 3, 1);
                }
                break;
            case R.id.send_authcode://获取验证码
                // Without a connection the tap returns before any stat event is recorded or a
                // request is sent.
                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (is_first_send_code) {
                    CYJStatInterface.onEvent("1000100002", null);
                    is_first_send_code = false;
                } else {
                    CYJStatInterface.onEvent("1000100003", null);
                }
                if (Utils.isMobileNO(phone_edit.getText().toString())) {
                    // The phone is encrypted by getAESPhone and sent with the purpose string
                    // "login"; if encryption fails the request still goes out with an empty phone
                    // value.
                    Call<CommonModel> callback = AppClient.getInstance().getUserService().postSmsCode(getAESPhone(), "login");
                    callback.enqueue(new Callback<CommonModel>() {
                        @Override
                        public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                            if (response != null && response.body() != null) {
                                if (response != null && response.body() != null) {
                                    ToastUtils.showToast(response.body().getMsg());
                                    // The 60 second countdown starts only on code 0, so a rejected
                                    // request leaves the send button usable right away.
                                    if (response.body().getCode() == 0) {//获取验证码
                                        timer.start();
                                    }
                                } else {
                                    ToastUtils.showCustomToast("网络连接出错!", 3, 1);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonModel> call, Throwable t) {
                            ToastUtils.showCustomToast("网络连接出错!", 3, 1);
                        }
                    });
                } else {
                    ToastUtils.showCustomToast("请输入正确手机号", 3, 1);
                }
                break;
        }
    }

    /**
     * Turns the platform data map into a login request: WeChat supplies openid and unionid, while
     * QQ and Weibo both read their id from the uid key and leave unionid empty. Any other platform
     * sends empty type and id.
     */
    private void thirdLogin(final SHARE_MEDIA share_media, Map<String, String> map) {
        String user_type = "";
        String openid = "";
        String unionid = "";
        if (share_media == SHARE_MEDIA.WEIXIN) {// 微信登录
            user_type = "wechat";
            openid = map.get("openid");
            unionid = map.get("unionid");
        } else if (share_media == SHARE_MEDIA.QQ) {// QQ登录
            user_type = "qzone";
            openid = map.get("uid");
        } else if (share_media == SHARE_MEDIA.SINA) {// 微博登录
            user_type = "weibo";
            openid = map.get("uid");
        }
        final String access_token = map.get("accessToken");
        final String name_str = map.get("name");
        final String avator_img = map.get("iconurl");
        // The platform name is stored before the server replies; on success it is overwritten by
        // the server nickname, on failure it stays.
        PreferenceUtil.setUserName(name_str);
        // Copied into a final local because the anonymous callback below can only capture final
        // variables.
        final String provider = user_type;
        Call<ThirdLoginModel> call = AppClient.getInstance().getUserService().thridLogin(openid, name_str, access_token, unionid, user_type);
        call.enqueue(new Callback<ThirdLoginModel>() {
            @Override
            public void onResponse(Call<ThirdLoginModel> call, Response<ThirdLoginModel> response) {
                // Dismissed first on every response; a null body or non-zero code then ends
                // silently without a toast.
                ProgressUtil.dismissProgressDialog();
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    MobclickAgent.onProfileSignIn(provider, response.body().getContent().getUserid() + "");
                    PreferenceUtil.setToken(response.body().getContent().getToken());
                    PreferenceUtil.setUserId(response.body().getContent().getUserid());
                    PreferenceUtil.setUserName(response.body().getContent().getNickname());
                    PreferenceUtil.setAvatar("http://avatar.example/avatar/avatar_" + response.body().getContent().getUserid() + ".jpg?x-oss-process=image/resize,m_lfit,h_100,w_100");
                    PreferenceUtil.setIsLogin(true);
                    MeFragment.setIsChooseAvater(false);
                    if (response.body().getContent().getChange() != null) {
                        DialogHelper.createRegisterDialog(AppManager.getActivity(MainActivity.class),
                                response.body().getContent().getChange().getDesc(), String.valueOf(response.body().getContent().getChange().getPoints())).show();
                    }
                    // 下载第三方头像并上传为自己的头像
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // downloadOnly returns a future and get blocks until the 500 by 500
                            // download finishes, which is why this runs on its own thread; the
                            // cached file path is handed to uploadHeader2. If the download fails
                            // the exception is only printed and the address stored above stays.
                            FutureTarget<File> future = Glide.with(LoginActivity.this)
                                    .load(avator_img)
                                    .downloadOnly(500, 500);
                            try {
                                File cacheFile = future.get();
                                String path = cacheFile.getAbsolutePath();
                                uploadHeader2(path);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // Result 10000, follow sync and dispose run right after the upload thread is
                    // started, without waiting for it.
                    Intent intent = new Intent();
                    setResult(10000, intent);
                    syncAttention();
                    dispose();
                    // An account with no mobile number is sent to ThirdPhoneBindActivity with the
                    // platform avatar and name, started through the activity field after dispose
                    // has already called finish.
                    if (TextUtils.isEmpty(response.body().getContent().getMobile())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("avator_img", avator_img);
                        bundle.putString("name_str", name_str);
                        Utils.startActivity(activity, ThirdPhoneBindActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFailure(Call<ThirdLoginModel> call, Throwable t) {
                ProgressUtil.dismissProgressDialog();
            }
        });
    }

    //第三方登录
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reports the event chosen by the last platform tap, then passes the SDK's data map
            // unchanged to thirdLogin, which reads openid, uid, unionid, accessToken, name and
            // iconurl from it.
            CYJStatInterface.onEvent(eventName, null);
            thirdLogin(platform, data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel only close the progress dialog; no message is shown to the user.
            t.printStackTrace();
            ProgressUtil.dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ProgressUtil.dismissProgressDialog();
        }
    };

    /**
     * Sends the locally followed ids to the server and replaces the local map with the server's
     * answer. A null or empty local map sends an empty string instead. A code 0 reply with at
     * least one item rebuilds the map keyed by space id and sets the attention flag; an empty
     * reply leaves local data untouched.
     */
    private void syncAttention() {
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil.loadAttentionLocalMap();
        if (attMap != null && attMap.size() > 0) {
            final List<String> list = new ArrayList<>(attMap.keySet());
            StringBuffer st = new StringBuffer();
            // The last id is appended without a comma, so keys a, b and c become "a,b,c" with no
            // trailing separator.
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    st.append(list.get(i));
                } else {
                    st.append(list.get(i) + ",");
                }
            }
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention(st.toString());
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null && response.body().getCode() == 0) {
                        if (response.body().getContent().size() > 0) {
                            ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<>();
                            for (AttentionModel attentionModel : response.body().getContent()) {
                                map.put(attentionModel.getSpaceid(), attentionModel);
                            }
                            PreferenceUtil.setIsAttention(true);
                            PreferenceUtil.saveAttentionLocalMap(map);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } else {
            // Same request and response handling as the branch above, only with no local ids to
            // send.
            Call<AttentionMyModel> call = AppClient.getInstance().getUserService().syncAttention("");
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call, Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null && response.body().getCode() == 0) {
                        if (response.body().getContent().size() > 0) {
                            ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<>();
                            for (AttentionModel attentionModel : response.body().getContent()) {
                                map.put(attentionModel.getSpaceid(), attentionModel);
                            }
                            PreferenceUtil.setIsAttention(true);
                            PreferenceUtil.saveAttentionLocalMap(map);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }
    /**
     * Uploads the downloaded avatar file through OSSHelper; on success it records the current time
     * in milliseconds as the avatar change time, while progress and failure are ignored.
     */
    private void uploadHeader2(String resultPath) {
        OSSHelper.getInstance().uploadHeader(resultPath, new OSSHelper.IUploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String time = String.valueOf(System.currentTimeMillis());
                PreferenceUtil.updateAvatarModifyTime(time);
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            }
        });
    }

    private void setBtnStatus() {
        // Login is enabled only when the phone passes isMobileNO, the code is non-empty and passes
        // isSmsCodeNO, and the agreement box is checked. Both branches set the same text colour,
        // so only the enabled state differs.
        if (Utils.isMobileNO(phone_edit.getText().toString()) && !TextUtils.isEmpty(code_edit.getText().toString()) && Utils.isSmsCodeNO(code_edit.getText().toString()) && Utils.isMobileNO(phone_edit.getText().toString()) && login_check.isChecked()) {
            go_tv.setTextColor(getResources().getColor(R.color.white));
            go_tv.setEnabled(true);
        } else {
            go_tv.setTextColor(getResources().getColor(R.color.white));
            go_tv.setEnabled(false);
        }
    }

    /**
     * 验证码计时
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        // Fires every 1000 ms over 60000 ms; integer division turns 59400 ms left into "59", and
        // the button stays grey and disabled for the whole countdown.
        @Override
        public void onTick(long millisUntilFinished) {
            send_authcode.setText(millisUntilFinished / 1000 + "秒重发");
            send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
            send_authcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled and its original colour and label
            // are restored.
            send_authcode.setEnabled(true);
            send_authcode.setTextColor(Color.parseColor("#1DACDA"));
            send_authcode.setText("获取验证码");
        }
    };

    /**
     * AES加密
     */
    private String getAESPhone() {
        // Returns an empty string when AESCrypt throws, since the exception is only printed and
        // the initial value is kept.
        String AESphone = "";
        try {
            AESCrypt aesCrypt = new AESCrypt();
            AESphone = aesCrypt.encrypt(phone_edit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AESphone;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; dispose is called only so the
        // downward exit animation replaces the default one.
        dispose();
    }

    private void dispose() {
        finish();
        // Must come right after finish so the system uses these animations for this exit.
        overridePendingTransition(R.anim.activity_downword_old, R.anim.activity_downword_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the SDK can finish the platform authorization and
        // deliver it to umAuthListener.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);

    }
}
