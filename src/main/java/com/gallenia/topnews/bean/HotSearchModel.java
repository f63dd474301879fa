package com.gallenia.topnews.bean;

/**
 * 搜索页热门搜索（UserService.getHotSearch的返回）；代码未读取其中字段
 */
public class HotSearchModel {
}
