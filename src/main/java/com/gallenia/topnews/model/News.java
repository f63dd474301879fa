package com.gallenia.topnews.model;

/**
 * 订阅文章（ApiService.getNews的条目）；代码未读取其中字段
 */
public class News {
}
