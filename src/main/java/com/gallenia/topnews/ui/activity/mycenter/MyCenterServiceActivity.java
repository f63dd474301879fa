/*
 * Two-page screen: an order list and a favorite list in one ViewPager, with two radio buttons
 * acting as tabs. A tap on a button and a swipe both end in the same state: the matching button
 * checked and red, the other black, and the pager on that page. Opening the screen sets the
 * my-service preference flag to true. Results for request codes 103 and 105 are passed to the
 * fragments so they reload.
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
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.ui.fragment.GuideViewPagerAdapter;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the order and favorite fragments in a ViewPager. The two radio buttons mirror the selected
 * page.
 */
public class MyCenterServiceActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    /**
     * Handed to the adapter, so list order is page order.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    GuideViewPagerAdapter adapter;

    @BindView(R.id.order_rb)
    RadioButton order_rb;
    @BindView(R.id.favor_rb)
    RadioButton favor_rb;

    /**
     * Kept as fields so onActivityResult can call the same instances the pager shows.
     */
    MyServiceOrderFragment myServiceOrderFragment;
    MyServiceFavoriteFragment favoriteFragment;

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_service);
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {

        // The order in which fragments are added sets the page indices: 0 is the order list and 1
        // is the favorite list. The radio handlers and onPageSelected depend on this order.
        myServiceOrderFragment = new MyServiceOrderFragment();
        favoriteFragment = new MyServiceFavoriteFragment();
        fragmentList.add(myServiceOrderFragment);
        fragmentList.add(favoriteFragment);
        adapter = new GuideViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        order_rb.setChecked(true);
        // The checked tab is drawn in c_red1 and the other in black_2b. Every tab switch below
        // repeats this pair.
        order_rb.setTextColor(getResources().getColor(R.color.c_red1));
        favor_rb.setTextColor(getResources().getColor(R.color.black_2b));
        center_tv_title.setText("会议活动");
        left_iv.setVisibility(View.VISIBLE);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Runs on every creation, so the flag is true from then on.
        PreferenceUtil.setMyServicePoint(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 refreshes the favorite list. 105, the login return, refetches the order list and
        // rechecks its login state.
        if (requestCode==103){
            // Results reach the activity because these codes are handled here. Other request codes
            // are ignored.
            favoriteFragment.getData();
        }else if (requestCode==105){
            myServiceOrderFragment.getData();
            myServiceOrderFragment.checkData();
        }
    }

    @Override
    protected void setListener() {
        order_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Sets the checked state and colors directly. If page 0 is already showing,
                // setCurrentItem below fires no onPageSelected, so these lines alone give the tab
                // its look.
                order_rb.setChecked(true);
                order_rb.setTextColor(getResources().getColor(R.color.c_red1));
                favor_rb.setTextColor(getResources().getColor(R.color.black_2b));
                // Changing the page also fires onPageSelected, which applies the same tab state
                // again.
                view_pager.setCurrentItem(0);
            }
        });
        favor_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                favor_rb.setChecked(true);
                favor_rb.setTextColor(getResources().getColor(R.color.c_red1));
                order_rb.setTextColor(getResources().getColor(R.color.black_2b));
                // Moving from page 0 fires onPageSelected(1), which applies the same favorite-tab
                // state again.
                view_pager.setCurrentItem(1);
            }
        });
        // setOnPageChangeListener keeps a single listener slot, so it replaces any listener set
        // earlier through this method.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Only the two pages added in bindViews are handled. setCurrentItem here targets
                // the page that is already selected.
                if (pos == 0) {
                    order_rb.setChecked(true);
                    order_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    favor_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    view_pager.setCurrentItem(0);
                } else if (pos == 1) {
                    favor_rb.setChecked(true);
                    favor_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    order_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    view_pager.setCurrentItem(1);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Each click handler reports to VdsAgent before its own work.
                VdsAgent.onClick(this, view);
                finish();
            }
        });

    }
}
