/*
 * A RelativeLayout overlay that inflates R.layout.loading into itself, takes the fixed id 3306 and
 * starts hidden. Each public method posts its work to the view's queue, so it can be called from
 * any thread and runs later, in call order. show and hide swap visibility between the overlay and
 * a content view, and showInfo and error display a short toast.
 */
package com.gallenia.topnews.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallenia.topnews.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class LoadingView extends RelativeLayout {
    /**
     * initOtherComponent assigns this as the view id, so every instance carries the same id.
     */
    public static final int ID = 3306;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end in initOtherComponent, so each instance is inflated and
        // hidden the same way.
        initOtherComponent(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOtherComponent(context);
    }

    public LoadingView(Context context) {
        super(context);
        initOtherComponent(context);
    }

    /**
     * This hides the given content and shows the overlay in its place; with a null view only the
     * overlay is shown.
     */
    public void show(final View view) {
        post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setVisibility(GONE);
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        });
    }

    public void show() {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Unlike show(View), this dereferences view without a null check, so a view is required. It
     * shows info as a toast and then swaps the content for the overlay.
     */
    public void showInfo(final String info, final View view) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), info, Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                view.setVisibility(GONE);
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * This only shows the message; the visibility of the overlay and the content is left as it is.
     */
    public void error(final String info) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), info, Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

    /**
     * This is the reverse of show(View): the content becomes visible and the overlay is removed
     * from layout. view must not be null.
     */
    public void hide(final View view) {
        post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(VISIBLE);
                setVisibility(GONE);
            }
        });
    }

    private void initOtherComponent(Context context) {
        setId(ID);
        inflate(context, R.layout.loading, this);
        setVisibility(GONE);
    }

}
