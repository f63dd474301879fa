/*
 * Shows the user agreement page by reusing the common-question web screen with a fixed page
 * address and its own title.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import android.os.Bundle;

/**
 * 用户协议页面：与常见问题页同一个网页界面，载入协议页。
 */
public class UserProtocolActivity extends CommonQuestionActivity {

    private static final String PROTOCOL_URL = "http://img.example/static/useroperating/user-protocol.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The address is put into the launching intent before super.onCreate, so the WEB_URL extra
        // is already set when the parent's creation code runs.
        getIntent().putExtra(WEB_URL, PROTOCOL_URL);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        center_tv_title.setText("用户协议");
    }
}
