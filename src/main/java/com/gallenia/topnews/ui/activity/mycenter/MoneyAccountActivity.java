/*
 * Shows the wallet balance passed in by the launching Intent and links to the trade record and
 * withdrawal screens. loadViewLayout binds the views, tints the status bar and reads the balance
 * into money. processLogic then displays it and sets the wallet point flag, so it relies on
 * loadViewLayout having run first.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 文件名：MoneyAccountActivity
 * 描    述：我的钱包
 */
public class MoneyAccountActivity extends BaseActivity {

    /**
     * This is the Intent extra key for the balance, which must be put as a float, because
     * getFloatExtra returns the default for any other type.
     */
    public static final String MONEY_NUM = "money_num";
    @BindView(R.id.left_iv)
    ImageView left_iv;

    @BindView(R.id.withdraw_money_tv)
    TextView withdraw_money_tv;

    @BindView(R.id.business_record_tv)
    TextView business_record_tv;

    @BindView(R.id.money_num_tv)
    TextView money_num_tv;

    /**
     * The balance stays 0.0 when there is no bundle or the extra is missing.
     */
    private float money = 0.00f;
    private Activity activity;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_money_account);
        ButterKnife.bind(this);
        activity = this;
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(getResources().getColor(R.color.main_title_red));
        }
        if (Utils.hasBundle(activity)) {
            money = getIntent().getFloatExtra(MONEY_NUM, 0.0f);
        }
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // String.valueOf on a float prints Java's shortest form, so 12.5f shows as 12.5 and 0f
        // shows as 0.0, with no fixed two decimals.
        money_num_tv.setText(String.valueOf(money));
        // 标记钱包红点状态
        PreferenceUtil.setMoneyAccountPoint(true);

    }

    @Override
    protected void setListener() {
        // 交易记录
        business_record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The stored activity field is passed instead of this, because inside the
                // anonymous listener this refers to the listener.
                Utils.startActivity(activity, TradeRecordActivity.class);
            }
        });
        // 提现
        withdraw_money_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Utils.startActivity(activity, WithdrawMoneyActivity.class);
            }
        });
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }
}
