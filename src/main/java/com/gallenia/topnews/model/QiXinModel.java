package com.gallenia.topnews.model;

/**
 * 启信宝按名称查企业ID的结果；代码未读取其中字段
 */
public class QiXinModel {
}
