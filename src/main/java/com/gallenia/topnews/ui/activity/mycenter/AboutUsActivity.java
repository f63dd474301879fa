/*
 * Static info page. ButterKnife binds the views, then the title text and back arrow are set, and
 * the version line is filled from the application's package info.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.base.BaseApplication;

/**
 * 关于我们页面：应用名与版本号。
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.left_iv)
    ImageView left_iv;
    @BindView(R.id.center_tv_title)
    TextView center_tv_title;
    @BindView(R.id.vesion_tv)
    TextView vesion_tv;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_about_us);
        // Binding right after setContentView gives the annotated fields their views before
        // bindViews and the later hooks use them.
        ButterKnife.bind(this);
    }

    @Override
    protected void bindViews() {
        center_tv_title.setText("关于我们");
        left_iv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The text is the fixed label, then the letter V, then versionName unchanged.
        vesion_tv.setText("版本号：V" + BaseApplication.getInstance().getPackageInfo().versionName);
    }

    @Override
    protected void setListener() {
        left_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page, with no result returned.
                finish();
            }
        });
    }
}
