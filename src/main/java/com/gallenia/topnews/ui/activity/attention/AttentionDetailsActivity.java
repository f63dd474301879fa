/*
 * Runs a detail screen with a header that fades in as the content scrolls, above a pager of three
 * tab fragments. loadViewLayout binds the views and builds the pager and tabs through initHome,
 * then makes the header background and title fully transparent. Taps on the three radio buttons
 * and swipes in the pager both go through setSelected. setSelected turns the position into a
 * message code and sends it from a short-lived thread to ActivityHandler. On the main thread,
 * ActivityHandler checks the matching radio button, recolours the labels, moves the pager and
 * records currentFragment. setListener links the scroll offset of mNestedScrollView to the
 * header's alpha.
 */
package com.gallenia.topnews.ui.activity.attention;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.ui.fragment.AdapterViewPager;
import com.gallenia.topnews.ui.fragment.AttenAllNewsFragment;
import com.gallenia.topnews.ui.fragment.AttentionFragment;
import com.gallenia.topnews.ui.fragment.MeFragment;
import com.gallenia.topnews.ui.view.WrapContentHeightViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Description ：关注详情界面
 */

public class AttentionDetailsActivity extends BaseActivity {
    /**
     * Message codes for tab positions 0, 1 and 2. getRadioStatus returns 0 for any other position,
     * and 0 matches no case in ActivityHandler, so such a position changes nothing.
     */
    private static final int SELECTED_ALL_NEWS = 0x10;
    private static final int SELECTED_ARTICLE_NEWS = 0x11;//图文
    private static final int SELECTED_VIDEO_NEWS = 0x12;
    /**
     * START_ALPHA and END_ALPHA bound the Drawable alpha range of 0–255; the title's float alpha
     * is this value divided by END_ALPHA.
     */
    private static final int START_ALPHA = 0;
    private static final int END_ALPHA = 255;
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.header_rel_lay)
    RelativeLayout header_rel_lay;
    @BindView(R.id.mNestedScrollView)
    NestedScrollView mNestedScrollView;//滚动控件
    private int scrollLength = 0;
    /**
     * Scroll distance in pixels over which the header goes from transparent to opaque; larger
     * offsets are clamped to it.
     */
    private int fadingHeight = 140;
    private Drawable drawable;
    /**
     * Guards initHome so the pager's tabs are added only once.
     */
    private boolean isHomeInit = false;
    private ActivityHandler handler;
    private Activity activity;
    @BindView(R.id.rb_all_news)
    RadioButton rb_all_news;
    @BindView(R.id.rb_article_news)
    RadioButton rb_article_news;
    @BindView(R.id.rb_video_news)
    RadioButton rb_video_news;
    AdapterViewPager adapterViewPager;
    @BindView(R.id.view_pager)
    WrapContentHeightViewPager view_pager;
    /**
     * Adapter item for the tab that ActivityHandler last selected.
     */
    private Fragment currentFragment;

    @Override
    protected void bindViews() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_attention_details);
        ButterKnife.bind(this);
        activity = this;
        initHome();
        // The header starts at alpha 0, and the scroll listener in setListener raises it later.
        drawable = getResources().getDrawable(R.drawable.bg_color_title_vistor_shape);
        drawable.setAlpha(START_ALPHA);
        center_tv_title.setAlpha(START_ALPHA);
        header_rel_lay.setBackgroundDrawable(drawable);
    }

    private void initHome() {
        // The handler is created here on the main thread, so its messages run there. It must exist
        // before setTab calls setSelected(0), because the worker thread in setSelected uses it.
        handler = new ActivityHandler();
        if (!isHomeInit) {
            /*初始化FramgentView控件*/
            adapterViewPager = new AdapterViewPager(getSupportFragmentManager(), view_pager);
            // Tabs are added before the offscreen limit is set, because getCount depends on them;
            // with three tabs the limit is 2, which keeps every page alive.
            setTab();
            //预加载除当前页外的所有Fragment页面
            view_pager.setOffscreenPageLimit(adapterViewPager.getCount() - 1);
            initHomeViewPagerListener();
            adapterViewPager.notifyDataSetChanged();
            isHomeInit = true;
        }
    }

    //添加切换的Tab
    private void setTab() {
        // The order of addTab fixes pager positions 0, 1 and 2, which must match rb_all_news,
        // rb_article_news and rb_video_news in getRadioStatus and ActivityHandler. Each tab gets
        // an empty Bundle.
        adapterViewPager.addTab("", "abstract", AttenAllNewsFragment.class, getBundle());
        adapterViewPager.addTab("", "catalog", MeFragment.class, getBundle());
        adapterViewPager.addTab("", "question", AttentionFragment.class, getBundle());
        setSelected(0);

    }

    private void initHomeViewPagerListener() {
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes take the same path as radio taps, so the radio state and label colours
                // follow the page that is shown.
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*携带的参数*/
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    /*选中的tab*/
    protected void setSelected(int position) {
        // The code is worked out on the caller's thread; the worker thread only posts it, so the
        // UI changes run later on the main looper, after this method returns.
        int targetIndex = getRadioStatus(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = targetIndex;
                msg.sendToTarget();
            }
        }).start();
    }

    private int getRadioStatus(int position) {
        int targetIndex = 0;
        switch (position) {
            case 0:
                targetIndex = SELECTED_ALL_NEWS;
                break;
            case 1:
                targetIndex = SELECTED_ARTICLE_NEWS;
                break;
            case 2:
                targetIndex = SELECTED_VIDEO_NEWS;
                break;
        }
        return targetIndex;
    }

    @SuppressLint("HandlerLeak")
    private class ActivityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case checks one radio button, colours it red and the other two gray, and moves
            // the pager. When the page does change, onPageSelected calls setSelected again, which
            // queues one more message for the same position; replaying that message sets the same
            // item, so the cycle ends there.
            switch (msg.what) {
                case SELECTED_ALL_NEWS:
                    rb_all_news.setChecked(true);
                    rb_all_news.setTextColor(getResources().getColor(R.color.c_red1));
                    rb_article_news.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_video_news.setTextColor(getResources().getColor(R.color.c_gray1));
                    view_pager.setCurrentItem(0);
                    currentFragment = adapterViewPager.getItem(0);
                    break;
                case SELECTED_ARTICLE_NEWS:
                    rb_article_news.setChecked(true);
                    rb_article_news.setTextColor(getResources().getColor(R.color.c_red1));
                    rb_all_news.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_video_news.setTextColor(getResources().getColor(R.color.c_gray1));
                    view_pager.setCurrentItem(1);
                    currentFragment = adapterViewPager.getItem(1);
                    break;
                case SELECTED_VIDEO_NEWS:
                    rb_video_news.setChecked(true);
                    rb_video_news.setTextColor(getResources().getColor(R.color.c_red1));
                    rb_all_news.setTextColor(getResources().getColor(R.color.c_gray1));
                    rb_article_news.setTextColor(getResources().getColor(R.color.c_gray1));
                    view_pager.setCurrentItem(2);
                    currentFragment = adapterViewPager.getItem(2);
                    break;
            }

        }
    }

    @OnClick({R.id.left_iv, R.id.rb_all_news, R.id.rb_article_news, R.id.rb_video_news})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics SDK before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.rb_all_news:
                setSelected(0);
                break;
            case R.id.rb_article_news:
                setSelected(1);
                break;
            case R.id.rb_video_news:
                setSelected(2);
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int alpha = 0;
            int count = 0;
            float scale = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // Example: scrollY 70 gives alpha 70*255/140 = 127 (integer division) and title
                // alpha 127/255 ≈ 0.5. scrollY 300 is clamped to 140, which gives 255 and 1.0.
                // Multiplying before dividing keeps the integer result from collapsing to 0.
                scrollLength = scrollY;
                Log.e("AAAA---scrollY",scrollY+"");
                if (scrollLength > fadingHeight) {
                    scrollLength = fadingHeight;
                }
                drawable.setAlpha(START_ALPHA + scrollLength * END_ALPHA / fadingHeight);
                center_tv_title.setAlpha((START_ALPHA + scrollLength * END_ALPHA / fadingHeight) / (float) END_ALPHA);

            }
        });
    }
}
