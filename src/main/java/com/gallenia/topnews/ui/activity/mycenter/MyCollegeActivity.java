/*
 * Hosts a two-page course screen: page 0 holds the bought-courses fragment and page 1 the
 * saved-courses fragment. A ViewPager switches between the pages, and two radio buttons act as
 * tabs. The tabs and the pager are kept in step in both directions. A tab click moves the pager,
 * and a page change checks the matching tab. Both paths recolour the active tab red and the other
 * one dark. The BaseActivity hooks share the bound views, so bindViews and setListener depend on
 * loadViewLayout having bound them first. A result for request code 1002 reloads the bought list.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.app.Activity;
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
import com.gallenia.topnews.utils.DialogHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class MyCollegeActivity extends BaseActivity {

    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    @BindView(R.id.buy_rb)
    RadioButton buy_rb;
    @BindView(R.id.save_rb)
    RadioButton save_rb;

    @BindView(R.id.right_tv)
    TextView right_tv;

    /**
     * Page order matters. Index 0 is the bought fragment and index 1 the saved fragment, and every
     * tab handler and onPageSelected hardcodes those two indexes.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private Activity activity;
    GuideViewPagerAdapter adapter;

    AlreadBuyCollegeFragment alreadBuyCollegeFragment;
    MySaveCollegeFragment saveCollegeFragment;

    DialogPlus exchange_dialog;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_college);
        // Binding here is what lets bindViews and setListener use view_pager, buy_rb and save_rb
        // without null checks.
        ButterKnife.bind(this);
        activity = this;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Builds both fragments and the adapter, then opens page 0 with its tab marked. This is the
     * same state the buy tab click produces.
     */
    @Override
    protected void bindViews() {
        alreadBuyCollegeFragment = new AlreadBuyCollegeFragment();
        saveCollegeFragment = new MySaveCollegeFragment();
        // The saved-courses fragment is given type 0 before it is added to the pager.
        saveCollegeFragment.setType(0);

        fragmentList.add(alreadBuyCollegeFragment);
        fragmentList.add(saveCollegeFragment);

        adapter = new GuideViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);

        buy_rb.setChecked(true);
        buy_rb.setTextColor(getResources().getColor(R.color.c_red1));
        save_rb.setTextColor(getResources().getColor(R.color.black_2b));

        center_tv_title.setText("我的课程");
        left_iv.setVisibility(View.VISIBLE);

        exchange_dialog = DialogHelper.createChangeVipCardDialog(activity);

    }

    /**
     * Delegates to the bought fragment only. It must not be called before bindViews has created
     * alreadBuyCollegeFragment, or it fails on a null reference.
     */
    public void refreshData() {
        alreadBuyCollegeFragment.refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 triggers a reload, whatever resultCode or data carry. Other codes
        // are handled by the superclass alone.
        if (requestCode == 1002) {
            alreadBuyCollegeFragment.refreshData();
        }
    }

    @Override
    protected void setListener() {
        // The buy tab click mirrors page 0's state: it checks the tab, colours it red and the save
        // tab dark, then shows page 0.
        buy_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before the handler's own work.
                VdsAgent.onClick(this, view);
                buy_rb.setChecked(true);
                buy_rb.setTextColor(getResources().getColor(R.color.c_red1));
                save_rb.setTextColor(getResources().getColor(R.color.black_2b));
                view_pager.setCurrentItem(0);
                //跳到已购买页面
            }
        });

        // The save tab click does the same for page 1, with the colours swapped.
        save_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                save_rb.setChecked(true);
                save_rb.setTextColor(getResources().getColor(R.color.c_red1));
                buy_rb.setTextColor(getResources().getColor(R.color.black_2b));
                view_pager.setCurrentItem(1);
                //跳到收藏页面
            }
        });

        // Swiping reaches here without any tab click, so this listener is the only thing that
        // keeps the tabs in step after a swipe.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled, which matches the two fragments in
                // fragmentList. Any other index would leave the tabs unchanged.
                if (position == 0) {//跳转到 已购买
                    buy_rb.setChecked(true);
                    buy_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    save_rb.setTextColor(getResources().getColor(R.color.black_2b));
                    view_pager.setCurrentItem(0);


                } else if (position == 1) {//跳转到 已收藏
                    save_rb.setChecked(true);
                    save_rb.setTextColor(getResources().getColor(R.color.c_red1));
                    buy_rb.setTextColor(getResources().getColor(R.color.black_2b));

                    view_pager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The left icon closes the screen.
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });




    }
}
