/*
 * Wraps Glide loads into ImageViews with a placeholder and error image for each kind of image,
 * always binding requests to the application context.
 */
package com.gallenia.topnews.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;

public class ImageLoaderUtils {

    /**
     * 头像，不做渐显动画（圆形 ImageView 上渐显会错位）
     */
    public static void displayAvatar(Object url, ImageView imageView) {
        // url is an Object and goes straight to load, so callers can pass any model Glide accepts.
        Glide.with(BaseApplication.getInstance()).load(url).placeholder(R.drawable.user_icon)
                .error(R.drawable.user_icon).dontAnimate().into(imageView);
    }

    public static void displayImage(String url, ImageView imageView) {
        // Cropped to fill the view; the same drawable is shown while loading and on error.
        Glide.with(BaseApplication.getInstance()).load(url).centerCrop().placeholder(R.drawable.news_def_img)
                .error(R.drawable.news_def_img).into(imageView);
    }

    /**
     * 视频封面大图
     */
    public static void displayVideoBigImage(String url, ImageView imageView) {
        Glide.with(BaseApplication.getInstance()).load(url).centerCrop().placeholder(R.drawable.video_def_img)
                .error(R.drawable.video_def_img).into(imageView);
    }
}
