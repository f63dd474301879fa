/*
 * Binds a phone number to the current account: the user types a phone number and an SMS code, asks
 * the server to send the code, then submits both through Retrofit and the screen closes.
 * setBtnStatus decides whether the submit button is enabled and is re-run by the text watchers and
 * the agreement checkbox, while the CountDownTimer locks the resend button for a minute after the
 * server accepts a send. A separate third-party sign-in path runs from umAuthListener into
 * thirdLogin; on success it writes the token and profile through PreferenceUtil, re-uploads the
 * avatar on a worker thread, syncs the follow list and finishes with result code 10000. Every
 * listener and the timer touch views that exist only after loadViewLayout has bound them.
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
import com.bumptech.glide.signature.StringSignature;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.base.SubscriberCallBack;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.AttentionMyModel;
import com.gallenia.topnews.model.CommonModel;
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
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
 * Fills the BaseActivity hooks: loadViewLayout inflates and binds the views, processLogic sets the
 * agreement text and setListener wires the input watchers; the order in which these run is set by
 * BaseActivity.
 */
public class ThirdPhoneBindActivity extends BaseActivity {

    /**
     * Intent extra keys read in loadViewLayout; the avatar extra is kept in the avator field,
     * while the image view is loaded from the stored avatar preference.
     */
    public static final String AVATOR_IMG="avator_img";
    public static final String NAME_STR="name_str";

    Activity activity;

    @BindView(R.id.left_iv)
    ImageView left_iv;

    @BindView(R.id.close_img)
    ImageView close_img;

    @BindView(R.id.avator_iv)
    ImageView  avator_iv;
    @BindView(R.id.name_tv)
    TextView  name_tv;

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

    /**
     * Stays true until the first send attempt that gets past the network check, so the first tap
     * and later taps report different analytics events.
     */
    private boolean is_first_send_code = true;

    @BindView(R.id.go_tv)
    TextView go_tv;

    @BindView(R.id.sina_img)
    ImageView sina_img;
    @BindView(R.id.qq_img)
    ImageView qq_img;
    @BindView(R.id.wechat_img)
    ImageView wechat_img;

    @BindView(R.id.main_layout)
    RelativeLayout main_layout;

    @BindView(R.id.text_protocol)
    TextView text_protocol;

    @BindView(R.id.login_check)
    CheckBox login_check;

    private UMShareAPI umShareAPI;

    CompositeSubscription compositeSubscription = null;

    SubscriberCallBack subscriberCallBack = null;

    /**
     * Both stay null when the intent carries no extras, because they are only assigned inside the
     * hasBundle branch.
     */
    private String avator;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        // ButterKnife.bind has to follow setContentView, or the @BindView fields would stay null
        // and every listener below would fail.
        setContentView(R.layout.activity_third_phone_bind);
        ButterKnife.bind(this);

        activity = this;

        if(Utils.hasBundle(activity)){
            avator= getIntent().getStringExtra(AVATOR_IMG);
            name= getIntent().getStringExtra(NAME_STR);
            // The signature is built from the avatar modify time, so when uploadHeader2 changes
            // that time Glide treats the image as new instead of serving its cached copy; a failed
            // load shows the default user drawable.
            Glide.with(BaseApplication.getInstance()).load(PreferenceUtil.getAvatar()).signature(new StringSignature(PreferenceUtil.getAvatarModifyTime())).error(R.drawable.cyj_user_def).into(avator_iv);
            name_tv.setText(name);
        }

        // Runs once before any typing so the submit button already matches the empty fields.
        setBtnStatus();

    }

    //绑定控件
    @Override
    protected void bindViews() {

    }

    //加载数据
    @Override
    protected void processLogic(Bundle paramBundle) {
        // Html.fromHtml renders the font tag, so only the agreement title shows in #1DACDA, the
        // same accent color the send-code label gets back when the timer finishes.
        String aa = "我已阅读并同意“<font color='#1DACDA'>用户协议与隐私条款" + "</font>”";
        text_protocol.setText(Html.fromHtml(aa));

    }

    //绑定事件
    @Override
    protected void setListener() {

        phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // An empty field hides its clear button; a non-empty, focusable one shows it and
                // hides the other field's button, so only the field being edited offers a clear
                // action.
                if (TextUtils.isEmpty(s.toString())) {
                    phone_edit_clear.setVisibility(View.INVISIBLE);
                } else {
                    if (phone_edit.isFocusable()) {
                        phone_edit_clear.setVisibility(View.VISIBLE);
                        ib_authcode_clear.setVisibility(View.INVISIBLE);
                    }
                }
                // Every keystroke re-evaluates the submit button, so it tracks the field contents
                // without a separate check.
                setBtnStatus();

            }

            @Override
            public void afterTextChanged(Editable s) {
                String nameString = s.toString();
                // Strips pasted line breaks, e.g. "138\n" becomes "138"; setText fires this
                // watcher once more, but that pass finds no "\n", so the recursion stops after one
                // round.
                if (nameString.contains("\n")) {
                    nameString = nameString.replaceAll("\n", "");
                    phone_edit.setText(nameString);
                }
            }
        });

        phone_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch continue to the EditText, so focus and cursor
                // placement still work while the clear buttons are switched over to this field.
                if (!VdsAgent.trackEditTextSilent(phone_edit).toString().equals("")) {
                    phone_edit_clear.setVisibility(View.VISIBLE);
                }
                ib_authcode_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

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
                String nameString = s.toString();
                if (nameString.contains("\n")) {
                    nameString = nameString.replaceAll("\n", "");
                    code_edit.setText(nameString);
                }
            }
        });

        code_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirror of the phone field's touch handling: show this field's clear button if it
                // has text and hide the phone one.
                if (!VdsAgent.trackEditTextSilent(code_edit).toString().equals("")) {
                    ib_authcode_clear.setVisibility(View.VISIBLE);
                }
                phone_edit_clear.setVisibility(View.INVISIBLE);
                return false;
            }
        });

        // Agreeing to the terms is one of the submit conditions, so each checkbox click re-runs
        // setBtnStatus; VdsAgent.onClick only reports the click to analytics.
        login_check.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setBtnStatus();

            }
        });



    }

    //点击事件
    @OnClick({R.id.left_iv,R.id.go_tv,R.id.sina_img,R.id.qq_img,R.id.wechat_img,R.id.text_protocol,R.id.close_img,R.id.main_layout,R.id.send_authcode,R.id.phone_edit_clear,R.id.ib_authcode_clear})
    @Instrumented
    public void onClick(View view) {
        // All clicks are reported to analytics first, then dispatched by view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {

            // The close icon and the back arrow share one exit path, which logs the same event and
            // finishes through dispose.
            case R.id.close_img:
            case R.id.left_iv:
                CYJStatInterface.onEvent("1000100001",null);
                dispose();
                break;
            case R.id.main_layout:
                Utils.hideKeyboard(main_layout);
                break;
            // Clearing the phone number disables submit at once; the text watcher also runs
            // setBtnStatus when the text becomes empty.
            case R.id.phone_edit_clear:
                phone_edit.setText("");
                phone_edit_clear.setVisibility(View.INVISIBLE);
                go_tv.setEnabled(false);
                break;
            case R.id.send_authcode:

                //网络是否可以连接
                if (!NetworkUtil.isConnected(BaseApplication.getInstance())) {
                    Toast toast = Toast.makeText(this, "网络连接异常", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }else {

                    if(is_first_send_code){
                        CYJStatInterface.onEvent("1000100002",null);
                        is_first_send_code = false;
                    }else {
                        CYJStatInterface.onEvent("1000100003",null);
                    }

                    //判断手机号是否正确
                    if (Utils.isMobileNO(VdsAgent.trackEditTextSilent(phone_edit).toString())) {
                        // The phone is sent AES-encrypted with the "login" purpose; if encryption
                        // throws, getAESPhone returns "" and that empty value is sent.
                        Call<CommonModel> callback = AppClient.getInstance().getUserService().postSmsCode(getAESPhone(), "login");
                        callback.enqueue(new Callback<CommonModel>() {
                            @Override
                            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                                // The server's message is shown for any parsed body, success or
                                // not; a missing body leaves the timer idle so the user can retry
                                // at once.
                                if (response != null && response.body() != null) {
                                    ToastUtils.showToast(response.body().getMsg());
                                    // The 60-second countdown starts only when the server accepts the send.
                                    if (response.body().getCode() == 0) {
                                        timer.start();
                                    }
                                } else {
                                    ToastUtils.showCustomToast("网络连接出错!", 3, 1);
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

                }

                break;
            case R.id.ib_authcode_clear:
                code_edit.setText("");
                ib_authcode_clear.setVisibility(View.INVISIBLE);
                break;
            // The phone number and code are checked again at click time; a valid phone with an
            // empty or malformed code falls through with no request and no prompt.
            case R.id.go_tv:
                //判断手机号是否正确
                if (Utils.isMobileNO(VdsAgent.trackEditTextSilent(phone_edit).toString())) {
                    //判断验证码是否正确
                    if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(code_edit).toString())
                            && Utils.isSmsCodeNO(VdsAgent.trackEditTextSilent(code_edit).toString())
                            && Utils.isMobileNO(VdsAgent.trackEditTextSilent(phone_edit).toString())) {

                        ProgressUtil.showProgressDialog(this, "请稍等...");
                        // Both fields are sent as typed, and a progress dialog stays up until one
                        // of the callbacks below dismisses it.
                        Call<CommonModel> call = AppClient.getInstance().getUserService().postThirdPhoneBind(VdsAgent.trackEditTextSilent(phone_edit).toString(), VdsAgent.trackEditTextSilent(code_edit).toString());
                        call.enqueue(new Callback<CommonModel>() {
                            @Override
                            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                                // Any parsed body, success or error code, shows a message and
                                // closes the screen; only a null body or a transport failure keeps
                                // the screen open so the user can try again.
                                if (response != null && response.body() != null) {
                                    if(response.body().getCode() == 0){
                                        ToastUtils.showToast("绑定成功！");
                                    }else {
                                        ToastUtils.showToast(response.body().getMsg());
                                    }

                                    ProgressUtil.dismissProgressDialog();
                                    dispose();
                                } else {
                                    ProgressUtil.dismissProgressDialog();
                                    ToastUtils.showCustomToast("网络连接出错!", 3, 1);
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonModel> call, Throwable t) {
                                ProgressUtil.dismissProgressDialog();
                                ToastUtils.showCustomToast("网络连接出错!", 3, 1);
                            }
                        });
                    }

                } else {
                    ToastUtils.showCustomToast("请正确输入", 3, 1);
                }
                break;
            // Opens the user agreement screen and logs the view.
            case R.id.text_protocol:
                intent2Activity(UserProtocolActivity.class);
                CYJStatInterface.onEvent("1000100008",null);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the platform to the server's provider name and id: WEIXIN gives "wechat" with openid
     * and unionid, QQ gives "qzone" and SINA gives "weibo", both using uid as the openid. Any
     * other platform leaves provider and ids as empty strings. Access token, name and icon URL are
     * read the same way for every platform.
     */
    private void thirdLogin(final SHARE_MEDIA share_media, Map<String, String> map) {

        String providerString = "";
        String accesstoken = "";
        String openid = "";
        String unionid = "";
        if (share_media == SHARE_MEDIA.WEIXIN) {
            providerString = "wechat";
            openid = map.get("openid");
            unionid = map.get("unionid");
        } else if (share_media == SHARE_MEDIA.QQ) {
            providerString = "qzone";
            openid = map.get("uid");
        } else if (share_media == SHARE_MEDIA.SINA) {
            providerString = "weibo";
            openid = map.get("uid");
        }
        accesstoken = map.get("accessToken");
        final String nickname = map.get("name");

        final String avatar_url = map.get("iconurl");

        // The platform nickname is stored before the request, so it remains saved even if the
        // server rejects the login.
        PreferenceUtil.setUserName(nickname);

        // Final copy so the callback can pass the provider name to the analytics sign-in.
        final String provider = providerString;

        Call<ThirdLoginModel> call = AppClient.getInstance().getUserService()
                .thridLogin(openid, nickname, accesstoken, unionid, providerString);
        call.enqueue(new Callback<ThirdLoginModel>() {
                         @Override
                         public void onResponse(Call<ThirdLoginModel> call, Response<ThirdLoginModel> response) {
                             // The dialog is dismissed on every response; a null body or a
                             // non-zero code does nothing more and the screen stays open.
                             ProgressUtil.dismissProgressDialog();
                             if (response != null && response.body() != null && response.body().getCode() == 0) {

                                 // Ties the analytics session to the server user id under the
                                 // provider name.
                                 MobclickAgent.onProfileSignIn(provider,""+response.body().getContent().getUserid());

                                 PreferenceUtil.setToken(response.body().getContent().getToken());
                                 PreferenceUtil.setUserId(response.body().getContent().getUserid());
                                 PreferenceUtil.setUserName(response.body().getContent().getNickname());
                                 // The avatar URL is built from the server user id with a resize
                                 // to 100 by 100, so it points to the file uploadHeader2 writes,
                                 // not to the platform icon.
                                 PreferenceUtil.setAvatar("http://avatar-bucket.example/avatar/avatar_"
                                         + response.body().getContent().getUserid() + ".jpg?x-oss-process=image/resize,m_lfit,h_100,w_100");
                                 PreferenceUtil.setIsLogin(true);
                                 MeFragment.setIsChooseAvater(false);

                                 // A non-null change object means the server granted a reward; its
                                 // description and points are shown in a dialog hosted by the
                                 // MainActivity instance that AppManager returns.
                                 if(response.body().getContent().getChange()!=null){
                                     DialogHelper.createRegisterDialog(AppManager.getActivity(MainActivity.class),
                                             response.body().getContent().getChange().getDesc(),String.valueOf(response.body().getContent().getChange().getPoints())).show();
                                 }

                                 // future.get blocks until Glide has downloaded the 500 by 500
                                 // platform icon, so this runs off the main thread; if the
                                 // download fails the exception is printed and no upload happens.
                                 new Thread(new Runnable() {
                                     @Override
                                     public void run() {
                                         FutureTarget<File> future = Glide.with(ThirdPhoneBindActivity.this).load(avatar_url).downloadOnly(500, 500);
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
                                 //同步关注
                                 syncAttention();
                                 // Result code 10000 tells the calling screen that sign-in
                                 // succeeded before this screen finishes.
                                 Intent intent = new Intent();
                                 setResult(10000,intent);
                                 dispose();
                             }
                         }

                         @Override
                         public void onFailure(Call<ThirdLoginModel> call, Throwable t) {

                             ProgressUtil.dismissProgressDialog();

                         }
                     }
        );

    }

    /**
     * 同步关注
     */
    private void syncAttention() {
        // Sends the ids of locally followed spaces as one comma-separated string, e.g. keys a, b,
        // c give "a,b,c", and an empty or null map sends "". Their order follows the map's key
        // set, not the order they were added. A reply with code 0 and a non-empty list replaces
        // the local map; an empty list or a failure leaves it untouched.
        ConcurrentHashMap<String, AttentionModel> attMap = PreferenceUtil
                .loadAttentionLocalMap();
        if (attMap != null && attMap.size() > 0) {
            List<String> list = new ArrayList<String>(attMap.keySet());
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                // Only the last id is appended without a trailing comma, so a single key "a" gives
                // just "a".
                if (i == list.size() - 1) {
                    st.append(list.get(i));
                } else {
                    st.append(list.get(i) + ",");
                }
            }
            Call<AttentionMyModel> call = AppClient.getInstance()
                    .getUserService().syncAttention(st.toString());
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call,
                                       Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null
                            && response.body().getCode() == 0
                            && response.body().getContent().size() > 0) {
                        // A new map is built, so the saved map holds only the spaces the server
                        // returned, keyed by spaceid; local entries the server left out are not
                        // carried over.
                        ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<String, AttentionModel>();
                        for (AttentionModel attentionModel : response.body()
                                .getContent()) {
                            map.put(attentionModel.getSpaceid(), attentionModel);
                        }
                        PreferenceUtil.setIsAttention(true);
                        PreferenceUtil.saveAttentionLocalMap(map);
                    }
                }

                @Override
                public void onFailure(Call<AttentionMyModel> call, Throwable t) {
                    // A failed sync is only logged; the local follow map and flag stay as they
                    // were.
                    t.printStackTrace();
                }
            });
        } else {
            // With nothing followed locally, an empty list is sent so the server can still return
            // the account's existing follows.
            Call<AttentionMyModel> call = AppClient.getInstance()
                    .getUserService().syncAttention("");
            call.enqueue(new Callback<AttentionMyModel>() {
                @Override
                public void onResponse(Call<AttentionMyModel> call,
                                       Response<AttentionMyModel> response) {
                    if (response != null && response.body() != null
                            && response.body().getCode() == 0
                            && response.body().getContent().size() > 0) {
                        ConcurrentHashMap<String, AttentionModel> map = new ConcurrentHashMap<String, AttentionModel>();
                        for (AttentionModel attentionModel : response.body()
                                .getContent()) {
                            map.put(attentionModel.getSpaceid(), attentionModel);
                        }
                        PreferenceUtil.setIsAttention(true);
                        PreferenceUtil.saveAttentionLocalMap(map);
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
     * When the upload succeeds, the current time in milliseconds becomes the avatar modify time,
     * which changes the Glide signature used in loadViewLayout. Progress and failure are ignored,
     * so a failed upload keeps the old time and the cached image.
     */
    private void uploadHeader2(String resultPath) {
        OSSHelper.getInstance().uploadHeader(resultPath, new OSSHelper.IUploadCallback() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                String time =  String.valueOf(System.currentTimeMillis());
                PreferenceUtil.updateAvatarModifyTime(time);
            }

            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long l, long l1) {
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
            }
        });
    }


    /**
     * Submit is enabled only when the phone passes isMobileNO, the code is non-empty and passes
     * isSmsCodeNO, and the agreement box is checked. The text color is white in both branches, so
     * only the enabled state changes.
     */
    private void setBtnStatus() {

        if (Utils.isMobileNO(VdsAgent.trackEditTextSilent(phone_edit).toString())
                && !TextUtils.isEmpty(VdsAgent.trackEditTextSilent(code_edit).toString())
                && Utils.isSmsCodeNO(VdsAgent.trackEditTextSilent(code_edit).toString())
                && Utils.isMobileNO(VdsAgent.trackEditTextSilent(phone_edit).toString())
                && login_check.isChecked()
                ){

            go_tv.setTextColor(getResources().getColor(R.color.white));
            go_tv.setEnabled(true);
        } else {
            go_tv.setTextColor(getResources().getColor(R.color.white));
            go_tv.setEnabled(false);
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks; each tick shows the whole seconds left by integer
     * division, e.g. 45300 ms gives "45", and keeps the button disabled and gray. The timer is
     * created with the activity but only touches views after start, which comes after binding.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            send_authcode.setText(millisUntilFinished / 1000 + "秒重发");
            send_authcode.setTextColor(getResources().getColor(R.color.c_gray2));
            send_authcode.setEnabled(false);

        }

        @Override
        public void onFinish() {
            // Re-enables resending and restores the accent color and the original label.
            send_authcode.setEnabled(true);
            send_authcode.setTextColor(Color.parseColor("#1DACDA"));
            send_authcode.setText("获取验证码");
        }
    };

    /**
     * A successful authorization hands the platform's user-info map to thirdLogin; error and
     * cancel only dismiss the progress dialog, so nothing is stored.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            thirdLogin(share_media, map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            throwable.printStackTrace();
            ProgressUtil.dismissProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ProgressUtil.dismissProgressDialog();
        }
    };


    /**
     * Returns the encrypted phone field text, or "" if AESCrypt throws.
     */
    private String getAESPhone() {
        String AESphone = "";
        try {
            AESCrypt aesCrypt = new AESCrypt();
            AESphone = aesCrypt.encrypt(VdsAgent.trackEditTextSilent(phone_edit).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AESphone;
    }

    @Override
    public void onBackPressed() {
        // Closes through dispose, like the other exit paths.
        super.onBackPressed();
        dispose();
    }

    /**
     * Single exit point for the close icons, back press, the bind reply and a successful sign-in;
     * it currently only finishes the activity.
     */
    private void dispose() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
