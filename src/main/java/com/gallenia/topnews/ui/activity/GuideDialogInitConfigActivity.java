/*
 * Blank host activity whose only job is to show the view-pager dialog from DialogHelper. When a
 * result for requestCode comes back, it opens UserTaskActivity if the user is now logged in, then
 * finishes in either case.
 */
package com.gallenia.topnews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallenia.topnews.base.BaseActivity;
import com.gallenia.topnews.ui.activity.mycenter.UserTaskActivity;
import com.gallenia.topnews.utils.DialogHelper;
import com.gallenia.topnews.utils.PreferenceUtil;
import com.gallenia.topnews.utils.Utils;

/**
 * 新用户引导的宿主页（透明）：弹出引导配置弹窗，弹窗完成或关闭时结束本页。
 * 任务弹窗在此页上去登录时，登录结果以 requestCode 回到这里，已登录则进入任务页。
 */
public class GuideDialogInitConfigActivity extends BaseActivity {

    /**
     * Public so the login flow can be started with it. A result with any other request code leaves
     * this activity open.
     */
    public static final int requestCode = 1001;

    @Override
    protected void loadViewLayout() {
        // 空内容，让弹窗挂在 AppCompat 的内容区上
        setContentView(new View(this));
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        DialogHelper.createViewPagerDialog(this).show();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GuideDialogInitConfigActivity.requestCode) {
            if (PreferenceUtil.getIsLogin()) {
                Utils.startActivity(this, UserTaskActivity.class);
            }
            // Finishes whatever the result code or login state.
            finish();
        }
    }
}
