/*
 * A ProgressWebView subtype with no added behaviour, paired with a listener interface that only
 * extends the parent's.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 活动页使用的带进度条WebView
 */
public class ActServiceProgressWebView extends ProgressWebView {

    /**
     * Declares nothing new, so any implementation is also a ProgressWebView.OnHtmlEventListener.
     */
    public interface OnHtmlEventListener extends ProgressWebView.OnHtmlEventListener {
    }

    public ActServiceProgressWebView(Context context) {
        super(context);
    }

    public ActServiceProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
