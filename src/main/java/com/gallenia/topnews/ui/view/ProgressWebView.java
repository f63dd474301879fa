/*
 * A web view with a thin horizontal progress bar laid over its top edge, driven by two clients
 * installed in the constructor. The chrome client feeds load progress to the bar and hides it at
 * 100. The view client shows the bar when a page starts and hides it when the page finishes. It
 * forwards link taps, finished pages and errors to the single listener set through
 * setOnHtmlEventListener. The listener may be null or replaced at any time, because each callback
 * checks it when it fires.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的WebView，页面加载完成、出错、跳转链接时通知OnHtmlEventListener
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    private OnHtmlEventListener onHtmlEventListener;

    public interface OnHtmlEventListener {
        /** 页面加载完成，参数为页面地址 */
        void onFinished(String html);

        void onError();

        /** 页面内点击链接 */
        void onUriLoading(Uri uri);
    }

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 3 dp in pixels, so density 2.0 gives 6 px. A WebView lays out its children
        // with AbsoluteLayout params, and x = 0, y = 0 pins the bar to the top-left corner.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any value below 100 makes the bar visible again, so progress reports alone can
                // bring it back after it was hidden.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener hears about every link, including non-http ones, before the return
                // value decides whether the WebView loads it.
                if (onHtmlEventListener != null) {
                    onHtmlEventListener.onUriLoading(Uri.parse(url));
                }
                // http(s)链接在本WebView内打开，其他协议不交给WebView
                return !url.startsWith("http");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is also hidden here, so hiding it does not depend only on progress
                // reaching 100.
                progressBar.setVisibility(GONE);
                if (onHtmlEventListener != null) {
                    onHtmlEventListener.onFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error code, description and URL are not passed on; the listener only learns
                // that an error happened.
                if (onHtmlEventListener != null) {
                    onHtmlEventListener.onError();
                }
            }
        });
    }

    public void setOnHtmlEventListener(OnHtmlEventListener onHtmlEventListener) {
        this.onHtmlEventListener = onHtmlEventListener;
    }
}
