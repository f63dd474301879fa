/*
 * Video response holder: status, owner and video ids, duration, and three Video slots.
 */
package com.gallenia.topnews.model;

public class VideoModel {

    public int status;
    public String user_id;
    public String video_id;
    public double video_duration;
    public VideoListBean video_list;


    public static class VideoListBean {
        public Video video_1;
        public Video video_2;
        public Video video_3;
    }
}
