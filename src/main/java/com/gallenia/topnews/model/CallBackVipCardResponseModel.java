/*
 * Holds a status code and a content list of DataBean records, each with times, price, title, info,
 * image url, an order id and an int type. Only DataBean implements Serializable, so single records
 * can be passed by Java serialization while the wrapper and ContentBean cannot.
 */
package com.gallenia.topnews.model;

import java.io.Serializable;
import java.util.List;

public class CallBackVipCardResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            /**
             * created, start_time and end_time are longs while price is a String, so sorting by
             * time needs no parsing but any arithmetic on price does.
             */
            private long created;
            private long end_time;
            private String imageurl;
            private String info;
            private String orderid;
            private String price;
            private long start_time;
            private String title;
            private int type;

            public long getCreated() {
                return created;
            }

            public long getEnd_time() {
                return end_time;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getInfo() {
                return info;
            }

            public String getOrderid() {
                return orderid;
            }

            public String getPrice() {
                return price;
            }

            public long getStart_time() {
                return start_time;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }
}
