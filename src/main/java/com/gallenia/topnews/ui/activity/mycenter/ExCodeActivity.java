/*
 * A screen for redeeming a code. Tapping ex_code_tv checks that the typed code is not empty and
 * that the network is up, then sends exchangeVipCards and shows the outcome as a toast. right_tv
 * opens ExHistoryActivity and left_iv finishes the screen. The activity field is captured in
 * loadViewLayout so the anonymous listeners can use it as a context.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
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
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.gallenia.topnews.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 兑换码
 */
public class ExCodeActivity extends BaseActivity {

    private Activity activity;

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.right_tv)
    TextView right_tv;
    @BindView(R.id.ex_input_et)
    EditText input_et;
    @BindView(R.id.ex_code_tv)
    TextView ex_code_tv;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_ex_code);
        ButterKnife.bind(this);
        // Assigned here so it is set before the listeners registered in processLogic read it.
        activity = this;
    }

    @Override
    protected void bindViews() {
        center_tv_title.setText("兑换码");
        left_iv.setVisibility(View.VISIBLE);

        right_tv.setText("兑换记录");
        right_tv.setTextColor(Color.parseColor("#1F1010"));
        right_tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startActivity(activity, ExHistoryActivity.class);
            }
        });

        ex_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String exCode = input_et.getText().toString();
                // Only empty text is rejected; whitespace-only text such as " " passes and is sent
                // unchanged.
                if (TextUtils.isEmpty(exCode)) {
                    ToastUtils.showToast("请输入兑换码");
                    return;
                }

                // When offline no request is sent, so the toast is the only feedback.
                if (!NetworkUtil.isConnected(activity)) {
                    ToastUtils.showToast("网络连接异常！");
                    return;
                }
                retrofit2.Call<SimpleModel> call = AppClient.getInstance().getUserService().exchangeVipCards(exCode);
                call.enqueue(new Callback<SimpleModel>() {
                    @Override
                    public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                        // A missing body is ignored without any message.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        // On code 0 the keyboard is hidden, but the input is not cleared, so the
                        // redeemed code stays in the field; any other code shows the server's
                        // message.
                        if (response.body() != null && response.body().getCode() == 0) {
                            Utils.hideKeyboard(input_et);
                            ToastUtils.showToast("兑换成功");
                        } else {
                            ToastUtils.showToast( response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleModel> call, Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

            }
        });


    }

    @Override
    protected void setListener() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
