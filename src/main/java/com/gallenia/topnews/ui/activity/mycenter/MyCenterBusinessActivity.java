/*
 * Hosts three business tabs (orders, favorites and guesses) in a ViewPager, with a row of radio
 * buttons kept in step in both directions. Tab indexes 0, 1 and 2 follow the order in which the
 * fragments are added to fragmentList. Every click handler and onPageSelected branch uses that
 * same mapping. Results from screens started for a result are forwarded to the fragments by
 * request code. The class also acts as the ViewDialogFragment callback, posting a phone number and
 * project id to the user service.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.content.Intent;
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
import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.model.SimpleModel;
import com.gallenia.topnews.ui.fragment.GuideViewPagerAdapter;
import com.gallenia.topnews.ui.view.ViewDialogFragment;
import com.gallenia.topnews.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyCenterBusinessActivity extends BaseActivity implements ViewDialogFragment.Callback {

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.order_rb)
    RadioButton order_rb;

    @BindView(R.id.favor_rb)
    RadioButton favor_rb;

    @BindView(R.id.guess_rb)
    RadioButton guess_rb;

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;

    @BindView(R.id.left_iv)
    ImageView left_iv;

    /**
     * Pager adapter over fragmentList; the three fragment fields keep direct references so
     * onActivityResult can call into them.
     */
    GuideViewPagerAdapter adapter;
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    MyBusinessOrderFragment businessOrderFragment;
    MyBusinessFavoriteFragment favoriteFragment;
    MyBusinessGuessFragment guessFragment;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_business);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

        // The fragments are created here, and the order they are added in fixes which page index
        // each radio button selects.
        businessOrderFragment = new MyBusinessOrderFragment();
        favoriteFragment = new MyBusinessFavoriteFragment();
        guessFragment = new MyBusinessGuessFragment();
        fragmentList.add(businessOrderFragment);
        fragmentList.add(favoriteFragment);
        fragmentList.add(guessFragment);

        adapter = new GuideViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);

        // Initial state matches page 0: the order button is checked and red, and the other two use
        // the normal text colour.
        order_rb.setChecked(true);
        order_rb.setTextColor(getResources().getColor(R.color.c_red1));
        favor_rb.setTextColor(getResources().getColor(R.color.black_2b));
        guess_rb.setTextColor(getResources().getColor(R.color.black_2b));
        center_tv_title.setText("我的加盟");
        left_iv.setVisibility(View.VISIBLE);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 105 matches the one MyBusinessOrderFragment uses to open LoginActivity, so
        // returning from login refetches orders and re-checks the logged-in layout; 103 refetches
        // the favorites page. resultCode is not consulted, so a cancelled screen triggers the same
        // calls.
        if (requestCode == 103) {
            favoriteFragment.getData();
        } else if (requestCode == 105) {
            businessOrderFragment.getData();
            businessOrderFragment.checkData();
        }

    }

    @Override
    protected void setListener() {

        // Each button checks itself, turns red, resets the other two to the normal colour and
        // moves the pager; onPageSelected then applies the same styling again for that page.
        order_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                order_rb.setChecked(true);
                order_rb.setTextColor(getResources().getColor(R.color.c_red1));
                favor_rb.setTextColor(getResources().getColor(R.color.black_2b));
                guess_rb.setTextColor(getResources().getColor(R.color.black_2b));
                view_pager.setCurrentItem(0);
            }
        });
        favor_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                favor_rb.setChecked(true);
                favor_rb.setTextColor(getResources().getColor(R.color.c_red1));
                order_rb.setTextColor(getResources().getColor(R.color.black_2b));
                guess_rb.setTextColor(getResources().getColor(R.color.black_2b));
                view_pager.setCurrentItem(1);
            }
        });
        guess_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                guess_rb.setChecked(true);
                guess_rb.setTextColor(getResources().getColor(R.color.c_red1));
                favor_rb.setTextColor(getResources().getColor(R.color.black_2b));
                order_rb.setTextColor(getResources().getColor(R.color.black_2b));
                view_pager.setCurrentItem(2);
            }
        });

        // Mirrors swipes back onto the buttons, so the checked state and colour follow the visible
        // page even when no button was tapped.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    order_rb.setChecked(true);
                    order_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    favor_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    guess_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    view_pager.setCurrentItem(0);
                } else if (position == 1) {
                    favor_rb.setChecked(true);
                    favor_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    order_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    guess_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    view_pager.setCurrentItem(1);
                } else if (position == 2) {
                    guess_rb.setChecked(true);
                    guess_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    order_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    favor_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    view_pager.setCurrentItem(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The back arrow closes the activity and with it all three tabs.
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * Callback from ViewDialogFragment: sends the entered phone number with the given project id.
     * Code 0 shows a success toast and any other code shows the server's message. A null body or a
     * network failure shows nothing.
     */
    @Override
    public void onClick(String tell_num, int pro_id) {
        Call<SimpleModel> call = AppClient.getInstance().getUserService().postTellJoin(pro_id, tell_num);
        call.enqueue(new retrofit2.Callback<SimpleModel>() {
            @Override
            public void onResponse(Call<SimpleModel> call, Response<SimpleModel> response) {
                if (response != null && response.body() != null) {
                    if (0 == response.body().getCode()) {
                        ToastUtils.showToast("提交成功");
                    } else {
                        ToastUtils.showToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleModel> call, Throwable t) {
            }
        });
    }


}
