/*
 * Groups four setup callbacks a screen implements: build views, validate, bind data, attach
 * listeners.
 */
package com.gallenia.topnews.view;

/**
 * View的一些共性
 */
public interface DefineView {
	/**
	 * 初始化view
	 */
	void initView();

	void initValidata();
	/**
	 * 绑定数据
	 */
	void bindData();
	/**
	 * 初始化监听
	 */
	void initListener();
}
