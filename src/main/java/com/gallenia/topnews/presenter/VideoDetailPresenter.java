/*
 * Binds an IVideoDetailView to BaseDetailPresenter; apart from the constructor that passes the
 * view up, it defines no members.
 */
package com.gallenia.topnews.presenter;

import com.gallenia.topnews.view.IVideoDetailView;

/**
 * 描述:   视频详情 及 新闻详情的相关接口回调都差不多，
 * 所以把两个共同的部分抽取到同一个父类BaseDetailPresenter中
 */

public class VideoDetailPresenter extends BaseDetailPresenter {

    public VideoDetailPresenter(IVideoDetailView mvpView) {
        super(mvpView);
    }
}
