/*
 * Shared constants: string keys, theme ids, article genre and ad style names, and int codes for a
 * theme-change message and news kinds. Interface fields are implicitly public, static and final.
 * These are compile-time constants, so their values are copied into every class that reads them,
 * and changing one means recompiling those classes.
 */
package com.gallenia.topnews.utils;

public interface ConstanceValue {
	/**
	 * Being a compile-time true, this cannot be switched at run time, and code guarded by it is
	 * fixed when it is compiled.
	 */
	public final static boolean DH_DEBUG = true;
	public final static String URL = "url";
	public final static String CONTENTID = "contentid";
	public final static String SP_THEME = "theme";

	/**
	 * The theme ids 1 and 2 and the message code 100 are plain ints, so any int compiles where
	 * they are expected.
	 */
	public final static int THEME_LIGHT = 1;
	public final static int THEME_NIGHT = 2;
	public final static int MSG_TYPE_CHANGE_THEME = 100;

	public final static String SHARE_IMAGE = "share_image";
	public final static String SHARE_TITLE = "share_title";
	public final static String SHARE_DESC = "share_desc";
	public final static String SHARE_LINK = "share_link";

	// 文章体裁类型
	public final static String ARTICLE_GENRE_ARTICLE = "article";
	public final static String ARTICLE_GENRE_GALLERY = "gallery";
	public final static String ARTICLE_GENRE_VIDEO = "video";

	public final static String DATA = "data";
	public final static String DATA_NAME = "data_name";

	public final static String NEWS_PORT = "news_port";

	// 业务ID 传递的key
	public final static String BUSINESS_ID = "business_id";
	// 业务名称
	public final static String SERVICE_BUSINESS_NAME = "service_business_name";
	// 课程视频
	public final static String BUSINESS_LESSION_VIDEO = "lession_video"; 
	
	public final static String SERVICE_EXT_NAME = "service_ext_name";
	public final static String SERVICE_COIN_NAME = "service_coin_name";
	public final static String SERVICE_TITLE_NAME = "service_title_name";
	public final static String SERVICE_TITLE_NAME_TAG = "service_title_name_tag";
	public final static String SERVICE_LESSION_NAME = "service_lession_name"; // 课程名称
	public final static String SERVICE_ACT_NAME = "service_act_name";
	
	public final static String SPECIAL_LIST = "special_list";
	public final static String SPECIAL_SIMG = "special_simg";
	public final static String SPECIAL_BIMG = "special_bimg";

	
	/**
	 * The ad style values follow a numbered pattern from ad_style_1 to ad_style_4, and AD_WEB_TYPE
	 * stands outside it.
	 */
	public final static String AD_SIMG = "ad_style_1";
	public final static String AD_BIMG = "ad_style_2";
	public final static String AD_THREE_IMG = "ad_style_3";
	public final static String AD_SCROLL_IMG = "ad_style_4";
	public final static String AD_WEB_TYPE = "web";
	
	public final static String KEYWORD = "keyword";
	
	public final static String ARTICLE_SPACE = "space";

	public final static String ARTICLE_GENRE_BIMG = "bimg";
	
	
	// 视频
	public final static String VIDEO_SIMG = "video_simg";
	public final static String VIDEO_BIMG = "video_bimg";
	public final static String VIDEO_TYPE = "video_type";
	
	// 新闻类型
	public final static String NEWS_TYPE = "news_type";
	// 字体尺寸
	public final static String NEWS_FONT = "news_font";
	public final static String COLLEGE_FONT = "college_font";
	public final static String NEWS_MODEL = "news_model";
	/**
	 * These codes are not declared in numeric order: RECOMMEND_NEWS, 1001, falls between the two
	 * attention codes.
	 */
	public final static int ATTENTION_NEWS = 1000;
	public final static int ATTENTION_DETAIL_NEWS = 1002;
	public final static int RECOMMEND_NEWS = 1001;
	
}
