/*
 * Lets the user withdraw a fixed amount to an Alipay account. The amount and the remaining daily
 * count come from the launching intent. confirm_tv checks four input fields and shows a
 * confirmation dialog. The dialog's listener sends the form through Utils.getAES to the withdrawal
 * service and refreshes the count from the reply. A separate button requests an SMS code for the
 * entered phone and locks itself for sixty seconds with a CountDownTimer. The dialog is built in
 * processLogic, so that hook must run before confirm_tv is tapped.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CallBackAlipayItemModel;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlipayAccountDetailsActivity extends BaseActivity {

    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.right_tv)
    TextView right_tv;
    @BindView(R.id.confirm_tv)
    TextView confirm_tv;
    @BindView(R.id.withdraw_times)
    TextView withdraw_times;
    @BindView(R.id.get_ver_code_tv)
    TextView get_ver_code_tv;
    @BindView(R.id.account_et) EditText account_et;
    @BindView(R.id.account_name_et) EditText account_name_et;
    @BindView(R.id.phone_et) EditText phone_et;
    @BindView(R.id.verify_et) EditText verify_et;
    DialogPlus confirmDialog;
    /**
     * Callers put the remaining count and the amount into the intent under these two keys.
     */
    public static final String ALIPAY_TIMES = "alipay_times";
    public static final String ALIPAY_MONEY = "alipay_money";
    private Activity activity;
    /**
     * Starts from the intent. After each successful withdrawal it is replaced by the server's
     * apply_times.
     */
    private int alipay_times = 0;
    /**
     * Sent as option_value; stays 0 when the extra is absent.
     */
    private int alipay_money = 0;
    View.OnClickListener listener;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_alipay_account_details);
        ButterKnife.bind(this);
        activity = this;
        // Extras are read only when Utils.hasBundle reports a bundle; otherwise both values stay
        // 0.
        if(Utils.hasBundle(activity)) {
            alipay_money = getIntent().getIntExtra(ALIPAY_MONEY, 0);
            alipay_times = getIntent().getIntExtra(ALIPAY_TIMES, 0);
        }
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The count line shows only when both values are positive. For example, money 10 with
        // times 3 shows 今日还可提现3次, while times 0 leaves the layout text.
        if(alipay_money > 0 && alipay_times >0) {
            withdraw_times.setText("今日还可提现"+alipay_times+"次");
        }
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> param = new HashMap<>();
                // The dialog is closed before the request is built, and the form values are read
                // at this moment.
                confirmDialog.dismiss();
                param.put("option_value", alipay_money);
                param.put("code", verify_et.getText().toString());
                param.put("account", account_et.getText().toString());
                param.put("name", account_name_et.getText().toString());
                param.put("mobile", phone_et.getText().toString());
                // The parameter map passes through Utils.getAES before it is sent, and the request
                // runs asynchronously.
                Call<CallBackAlipayItemModel> call = AppClient.getInstance().getUserCenterService().alipayWithDraw(Utils.getAES(param));
                call.enqueue(new Callback<CallBackAlipayItemModel>() {
                    @Override
                    public void onResponse(Call<CallBackAlipayItemModel> call, Response<CallBackAlipayItemModel> response) {
                        if (response != null && response.body() != null ) {
                            if (response.body() != null && response.body().getCode() == 0) {
                                ToastUtils.showToast("提现成功！");
                                // The new count comes from the server's userinfo rather than from
                                // a local decrement.
                                alipay_times = response.body().getContent().getUserinfo().getApply_times();
                                withdraw_times.setText("今日还可提现"+alipay_times+"次");
                            } else {
                                // A non-zero code shows the server's message after the failure
                                // text.
                                ToastUtils.showToast("提现失败！"+response.body().getMsg());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<CallBackAlipayItemModel> call, Throwable t) {
                        // Failures are only printed: no toast appears and the count stays
                        // unchanged.
                        t.printStackTrace();
                    }
                });
            }
        };
        confirmDialog = DialogHelper.createAlipayConfirm(activity, listener);
    }

    @Override
    protected void setListener() {
        get_ver_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone number blocks the SMS request and the countdown.
                if(!TextUtils.isEmpty(phone_et.getText().toString())) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("mobile", phone_et.getText().toString());
                    param.put("type", "apply");
                    Call<SimpleModel> call = AppClient.getInstance().getUserCenterService().alipaySmsCode(Utils.getAES(param));
                    call.enqueue(new Callback<SimpleModel>() {
                        @Override
                        public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                        }

                        @Override
                        public void onFailure(Call<SimpleModel> call, Throwable t) {

                        }
                    });
                    // The countdown starts right after enqueue without waiting for a reply, so the
                    // button stays locked for 60 s even if the request fails.
                    timer.start();
                } else {
                    ToastUtils.showToast("请填写手机号");
                }
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order: account, name, phone, code. The first empty one
                // shows its toast and stops the checks, so each tap gives at most one message.
                if(TextUtils.isEmpty(account_et.getText().toString())) {
                    ToastUtils.showToast("请填写支付宝账号");
                } else if(TextUtils.isEmpty(account_name_et.getText().toString())) {
                    ToastUtils.showToast("请填写账号姓名");
                } else if(TextUtils.isEmpty(phone_et.getText().toString())) {
                    ToastUtils.showToast("请填写手机号");
                } else if(TextUtils.isEmpty(verify_et.getText().toString())) {
                    ToastUtils.showToast("请填写验证码");
                } else {
                    // The keyboard is hidden before the dialog appears over the form.
                    Utils.hideKeyboard(confirm_tv);
                    confirmDialog.show();
                }
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivity(activity, TradeRecordActivity.class);
            }
        });
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Counts down 60 s in 1 s ticks. onTick shows whole seconds, so 45000 ms remaining reads
     * 45秒重发, and the button stays gray and disabled the whole time.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            get_ver_code_tv.setText(millisUntilFinished / 1000 + "秒重发");
            get_ver_code_tv.setTextColor(getResources().getColor(R.color.c_gray2));
            get_ver_code_tv.setEnabled(false);
        }
        @Override
        public void onFinish() {
            // Re-enables the button and restores its original text and dark color.
            get_ver_code_tv.setEnabled(true);
            get_ver_code_tv.setTextColor(Color.parseColor("#222222"));
            get_ver_code_tv.setText("获取验证码");
        }
    };
}
