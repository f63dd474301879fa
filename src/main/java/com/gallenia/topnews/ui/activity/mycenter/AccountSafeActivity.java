/*
 * Shows the account-and-security screen: it sets the title and back arrow, asks the user-center
 * service for the user's linked accounts, and fills one text view each for mobile, weixin, weibo
 * and qzone. Each value is shown as returned, or as the 未绑定 placeholder when it is null or empty.
 * Every other hook works on views that ButterKnife binds in loadViewLayout, so that hook must run
 * before them.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.CallBackAccountSafeModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountSafeActivity extends BaseActivity {

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.tell_num_tv)
    TextView tell_num_tv;
    @BindView(R.id.wechat_tv)
    TextView wechat_tv;
    @BindView(R.id.sina_tv)
    TextView sina_tv;
    @BindView(R.id.qq_tv)
    TextView qq_tv;
    private Activity activity;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_account_safe);
        // Binding must follow setContentView because the lookups search the inflated content;
        // until it runs every view field is null.
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    protected void bindViews() {
        center_tv_title.setText("账户与安全");
        left_iv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The call runs asynchronously. Retrofit on Android delivers the callback on the main
        // thread, so onResponse can set text on views directly.
        Call<CallBackAccountSafeModel> call = AppClient.getInstance().getUserCenterService().accountSafe();
        call.enqueue(new Callback<CallBackAccountSafeModel>() {
            @Override
            public void onResponse(Call<CallBackAccountSafeModel> call, Response<CallBackAccountSafeModel> response) {
                if (response != null && response.body() != null ) {
                    // Only code 0 counts as success; any other code leaves all four fields with
                    // their layout text.
                    if (response.body() != null && response.body().getCode() == 0) {
                        // TextUtils.isEmpty treats null and "" alike, so a null mobile and an
                        // empty one both show 未绑定. The three blocks below apply the same rule to
                        // getWeixin, getWeibo and getQzone.
                        if(!TextUtils.isEmpty(response.body().getContent().getMobile())) {
                            tell_num_tv.setText(response.body().getContent().getMobile());
                        } else {
                            tell_num_tv.setText("未绑定");
                        }
                        if(!TextUtils.isEmpty(response.body().getContent().getWeixin())) {
                            wechat_tv.setText(response.body().getContent().getWeixin());
                        } else {
                            wechat_tv.setText("未绑定");
                        }
                        if(!TextUtils.isEmpty(response.body().getContent().getWeibo())) {
                            sina_tv.setText(response.body().getContent().getWeibo());
                        } else {
                            sina_tv.setText("未绑定");
                        }
                        if(!TextUtils.isEmpty(response.body().getContent().getQzone())) {
                            qq_tv.setText(response.body().getContent().getQzone());
                        } else {
                            qq_tv.setText("未绑定");
                        }
                    }
                }
            }

            // Network failures are ignored, so the fields keep whatever text the layout gave them.
            @Override
            public void onFailure(Call<CallBackAccountSafeModel> call, Throwable t) {
            }
        });
    }

    @Override
    protected void setListener() {
        // The back arrow made visible in bindViews only closes this screen.
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
