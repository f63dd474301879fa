/*
 * Returns a new, mutable list of five hard-coded channel beans in fixed order, each built from a
 * label, an id string ("-1", "0", "49", "72" or "73") and "1".
 */
package com.gallenia.topnews.bean;

import com.example.channelmanager.ProjectChannelBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryDataUtils {

  public static List<ProjectChannelBean> getChannelCategoryBeans() {
    List<ProjectChannelBean> beans = new ArrayList<ProjectChannelBean>();
    beans.add(new ProjectChannelBean("关注", "-1", "1"));
    beans.add(new ProjectChannelBean("推荐", "0", "1"));
    beans.add(new ProjectChannelBean("融资", "49", "1"));
    beans.add(new ProjectChannelBean("生意", "72", "1"));
    beans.add(new ProjectChannelBean("名利场", "73", "1"));
    return beans;
  }
}
