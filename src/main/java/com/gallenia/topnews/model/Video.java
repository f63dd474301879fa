package com.gallenia.topnews.model;

/**
 * 视频地址（VideoModel.VideoListBean的一档清晰度）；代码未读取其中字段
 */
public class Video {
}
