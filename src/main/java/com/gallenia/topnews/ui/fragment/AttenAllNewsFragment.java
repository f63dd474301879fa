package com.gallenia.topnews.ui.fragment;

/**
 * 关注详情的“全部”页：关注的人发布的全部新闻，即关注页的列表。
 */
public class AttenAllNewsFragment extends AttentionFragment {
}
