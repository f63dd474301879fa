/*
 * The same progress web view under another type name. Its nested listener interface only extends
 * the parent's interface, and the constructors pass straight through.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网页/常见问题页使用的带进度条WebView
 */
public class SplashProgressWebView extends ProgressWebView {

    public interface OnHtmlEventListener extends ProgressWebView.OnHtmlEventListener {
    }

    public SplashProgressWebView(Context context) {
        super(context);
    }

    public SplashProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
