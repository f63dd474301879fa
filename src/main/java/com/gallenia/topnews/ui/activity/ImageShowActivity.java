/*
 * Full-screen image pager built from a URL list in the intent. processLogic picks the list and
 * installs an adapter that creates one Glide-loaded TouchImageView per page. It then jumps to
 * image_index and shows a current/total counter, which the page listener keeps up to date. Tapping
 * any image closes the screen.
 */
package com.gallenia.topnews.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.ui.view.ImageShowViewPager;
import com.gallenia.topnews.ui.view.TouchImageView;

import java.util.ArrayList;

/**
 * 大图浏览：图片地址列表取自 "infos"（没有时取 "image_urls"），从 "image_index" 开始，单击退出
 */
public class ImageShowActivity extends BaseActivity {

    private ImageShowViewPager viewPager;
    private TextView page_tv;
    private ArrayList<String> urls;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_image_show);
    }

    @Override
    protected void bindViews() {
        viewPager = (ImageShowViewPager) findViewById(R.id.view_pager);
        page_tv = (TextView) findViewById(R.id.page_tv);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // infos wins when both keys are present. With neither, urls stays null and the adapter
        // reports zero pages.
        urls = getIntent().getStringArrayListExtra("infos");
        if (urls == null) {
            urls = getIntent().getStringArrayListExtra("image_urls");
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A fresh view is built each time a page is instantiated and removed again in
                // destroyItem, so only the pages ViewPager keeps alive are in memory.
                TouchImageView imageView = new TouchImageView(ImageShowActivity.this);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Loads asynchronously and is tied to this activity's lifecycle through
                // Glide.with.
                Glide.with(ImageShowActivity.this).load(urls.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // ImageShowViewPager 按当前图片的缩放状态决定是否翻页
                viewPager.mCurrentView = (TouchImageView) object;
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        // The counter is set directly here. The listener added in setListener covers later page
        // changes.
        viewPager.setCurrentItem(index);
        showPage(index);
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    private void showPage(int position) {
        // Positions count from 1, so position 0 of 5 shows 1/5.
        page_tv.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
    }
}
