/*
 * Same search dialog as MySearchFragment, but its hot words come from TopNewsData.getJoinHots()
 * and its history lives in a separate database.
 */
package com.gallenia.topnews.ui.activity.search;

import com.gallenia.topnews.base.TopNewsData;

import java.util.List;

/**
 * 招商项目搜索弹窗：同 MySearchFragment，热词取 TopNewsData.joinHots，历史单独存放
 */
public class JoinSearchFragment_v3 extends MySearchFragment {

    public static JoinSearchFragment_v3 newInstance() {
        return new JoinSearchFragment_v3();
    }

    @Override
    protected List<String> getHotWords() {
        return TopNewsData.getJoinHots();
    }

    @Override
    protected String getHistoryDbName() {
        // This name differs from the parent's, so project searches and news searches keep separate
        // histories.
        return "JoinSearchHistory_db";
    }
}
