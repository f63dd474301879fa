package com.gallenia.topnews.ui.activity;

/**
 * 文章正文里点开的图片：与 ImageShowActivity 相同，地址列表为 "image_urls"，起始位置为 "image_index"
 */
public class ImagePagerActivity extends ImageShowActivity {
}
