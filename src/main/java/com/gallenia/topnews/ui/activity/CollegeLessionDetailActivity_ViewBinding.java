/*
 * Connects a CollegeLessionDetailActivity to its layout. The constructor finds fifteen views by id
 * and assigns them to the activity's fields. It also attaches debounced click listeners to five
 * views. Four of those forward to the activity's onClick, and the back button forwards to
 * onBackClick. unbind reverses all of this once: it nulls the fields, removes the five listeners
 * and drops the target.
 */
package com.gallenia.topnews.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.view.EasyJCVideoPlayer;

public class CollegeLessionDetailActivity_ViewBinding<T extends CollegeLessionDetailActivity> implements Unbinder {
    protected T target;

    /**
     * These five views are kept only so unbind can remove their listeners. The back and share
     * views have no matching field on the activity.
     */
    private View favourite_tvView;
    private View pay_tvView;
    private View jobs_tvView;
    private View back_btnView;
    private View share_tvView;

    @UiThread
    public CollegeLessionDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, so a layout change surfaces here rather than as a later null.
        target.news_loading = Utils.findRequiredViewAsType(source, R.id.news_loading, "field 'news_loading'", RelativeLayout.class);
        target.ll_comments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'll_comments'", LinearLayout.class);
        target.ll_lessions = Utils.findRequiredViewAsType(source, R.id.ll_lessions, "field 'll_lessions'", LinearLayout.class);
        // Field and id names differ: lessionTitle is R.id.tvTitle, lessionCountTime is
        // R.id.lession_time_tv and lessionDesc is R.id.lession_desc.
        target.lessionTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'lessionTitle'", TextView.class);
        target.lessionCountTime = Utils.findRequiredViewAsType(source, R.id.lession_time_tv, "field 'lessionCountTime'", TextView.class);
        target.lessionDesc = Utils.findRequiredViewAsType(source, R.id.lession_desc, "field 'lessionDesc'", TextView.class);
        target.commentMoreCount = Utils.findRequiredViewAsType(source, R.id.comment_more_tv, "field 'commentMoreCount'", TextView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.lession_video, "field 'videoPlayer'", EasyJCVideoPlayer.class);
        target.tag_lession_layout = Utils.findRequiredViewAsType(source, R.id.tag_lession_layout, "field 'tag_lession_layout'", TagContainerLayout.class);

        // The same view serves as the favourite_tv field and as a click source. The description
        // names both uses so a lookup failure points at either.
        View view = Utils.findRequiredView(source, R.id.favourite_tv, "field 'favourite_tv' and method 'onClick'");
        target.favourite_tv = Utils.castView(view, R.id.favourite_tv, "field 'favourite_tv'", TextView.class);
        favourite_tvView = view;
        // The debouncing listener calls doClick, which passes the clicked view to onClick.
        // Favourite, pay, jobs and share all share onClick, so it must tell them apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.pay_tv, "field 'pay_tv' and method 'onClick'");
        target.pay_tv = Utils.castView(view, R.id.pay_tv, "field 'pay_tv'", TextView.class);
        pay_tvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.userCommentCount = Utils.findRequiredViewAsType(source, R.id.user_comment_count, "field 'userCommentCount'", TextView.class);
        target.userCommentGood = Utils.findRequiredViewAsType(source, R.id.user_comment_good, "field 'userCommentGood'", TextView.class);
        // userCommentLayout is typed as a LinearLayout although its id is user_comment_des, so
        // that view in the layout must be a LinearLayout.
        target.userCommentLayout = Utils.findRequiredViewAsType(source, R.id.user_comment_des, "field 'userCommentLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.jobs_tv, "field 'jobs_tv' and method 'onClick'");
        target.jobs_tv = Utils.castView(view, R.id.jobs_tv, "field 'jobs_tv'", TextView.class);
        jobs_tvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The back button is bound only for its click and routes to onBackClick, not onClick.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
        back_btnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });

        // Share is found only to receive clicks and reuses the shared onClick handler.
        view = Utils.findRequiredView(source, R.id.share_tv, "method 'onClick'");
        share_tvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws here, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.news_loading = null;
        target.ll_comments = null;
        target.ll_lessions = null;
        target.lessionTitle = null;
        target.lessionCountTime = null;
        target.lessionDesc = null;
        target.commentMoreCount = null;
        target.videoPlayer = null;
        target.tag_lession_layout = null;
        target.favourite_tv = null;
        target.pay_tv = null;
        target.userCommentCount = null;
        target.userCommentGood = null;
        target.userCommentLayout = null;
        target.jobs_tv = null;

        // Removing each listener breaks the link from the views to the captured target. The stored
        // view references are then cleared as well.
        favourite_tvView.setOnClickListener(null);
        favourite_tvView = null;
        pay_tvView.setOnClickListener(null);
        pay_tvView = null;
        jobs_tvView.setOnClickListener(null);
        jobs_tvView = null;
        back_btnView.setOnClickListener(null);
        back_btnView = null;
        share_tvView.setOnClickListener(null);
        share_tvView = null;

        // Clearing target marks the binding as spent for the check at the top of unbind.
        this.target = null;
    }
}
