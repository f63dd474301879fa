/*
 * Shows two tabs of card coupons in a ViewPager, each backed by an AvailableCardFragment, with two
 * radio buttons acting as tab headers. bindViews builds the fragment list, the adapter and the
 * exchange dialog, then selects the first tab. setListener keeps the buttons and the pager in step
 * in both directions, opens the dialog from right_tv when online, and closes the screen from
 * left_iv. processLogic sets the VIP auth preference flag, and refreshData reloads both lists.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.ui.fragment.GuideViewPagerAdapter;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.NetworkUtil;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class VipAuthActivity extends BaseActivity {
    private Activity activity;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    GuideViewPagerAdapter adapter;
    /**
     * Order matters here. Index 0 is the available list and index 1 the expired list, matching the
     * page numbers used by the buttons and by the page listener.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    AvailableCardFragment availableCardFragment, expiredCardFragment;
    @BindView(R.id.available_rb)
    RadioButton available_rb;
    @BindView(R.id.expired_rb)
    RadioButton expired_rb;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.right_tv)
    TextView right_tv;
    DialogPlus exchange_dialog;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_vip_auth);
        ButterKnife.bind(this);
        activity = VipAuthActivity.this;
    }

    @Override
    protected void setListener() {
        // Highlights the tapped button in red, turns the other one dark, and moves the pager.
        // onPageSelected repeats the same styling when the page changes by swipe.
        available_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                available_rb.setChecked(true);
                available_rb.setTextColor(getResources().getColor(R.color.c_red1));
                expired_rb.setTextColor(getResources().getColor(R.color.black_2b));
                view_pager.setCurrentItem(0);
            }
        });
        expired_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                expired_rb.setChecked(true);
                expired_rb.setTextColor(getResources().getColor(R.color.c_red1));
                available_rb.setTextColor(getResources().getColor(R.color.black_2b));
                view_pager.setCurrentItem(1);
            }
        });

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 exist. Here setCurrentItem targets the page that is already
                // selected, so the point of this branch is to make the tab styling follow swipes.
                if (position == 0) {
                    available_rb.setChecked(true);
                    available_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    expired_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    view_pager.setCurrentItem(0);
                } else if (position == 1) {
                    expired_rb.setChecked(true);
                    expired_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    available_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    view_pager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // exchange_dialog is created in bindViews, so this listener needs bindViews to have run
        // before a tap. When offline, only a toast is shown.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (NetworkUtil.isConnected(activity)) {
                    exchange_dialog.show();
                } else {
                    ToastUtils.showToast("网络连接异常！");
                }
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

    @Override
    protected void bindViews() {

        availableCardFragment = new AvailableCardFragment();
        // Both tabs use the same fragment class. setType(0) is called only on the second one, and
        // that call is all that tells the two apart here.
        expiredCardFragment = new AvailableCardFragment();
        expiredCardFragment.setType(0);
        fragmentList.add(availableCardFragment);
        fragmentList.add(expiredCardFragment);
        adapter = new GuideViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        available_rb.setChecked(true);
        available_rb.setTextColor(getResources().getColor(R.color.c_red1));
        expired_rb.setTextColor(getResources().getColor(R.color.black_2b));
        center_tv_title.setText("会员权益");
        left_iv.setVisibility(View.VISIBLE);
        right_tv.setText("添加卡券");
        right_tv.setTextColor(Color.parseColor("#1F1010"));
        right_tv.setVisibility(View.VISIBLE);
        // Created once and reused for every right_tv tap.
        exchange_dialog = DialogHelper.createChangeVipCardDialog(activity);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Sets the VIP auth preference flag each time this screen runs its logic.
        PreferenceUtil.setVipAuthPoint(true);
    }

    /**
     * Reloads both tab lists. Both fragments must already exist, which bindViews ensures.
     */
    public void refreshData() {
        availableCardFragment.refreshData();
        expiredCardFragment.refreshData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

}
