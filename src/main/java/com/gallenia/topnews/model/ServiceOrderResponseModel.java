/*
 * Wraps a code and a ContentBean that lists OrderBean entries. Each order carries display text, a
 * status string, separate order, detail and ticket URLs, and ModelNew share data. Every value
 * except share is a String, price and num included, so arithmetic needs parsing by the caller. The
 * class does no validation.
 */
package com.gallenia.topnews.model;

import java.util.List;

/**
 * 活动（服务）订单列表
 */
public class ServiceOrderResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<OrderBean> orderList;

        public List<OrderBean> getOrderList() {
            return orderList;
        }

        public static class OrderBean {
            private String title;
            private String imageurl;
            private String site;
            private String overdate;
            private String price;
            private String num;
            private String ticketname;
            /**
             * "0"未支付，"1"已支付，"3"已取消
             */
            private String status;
            /**
             * orderurl, detailurl and ticketurl are independent strings, and any of them may be
             * null.
             */
            private String orderurl;
            private String detailurl;
            private String ticketurl;
            private ModelNew.ShareBean share;

            public String getTitle() {
                return title;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getSite() {
                return site;
            }

            public String getOverdate() {
                return overdate;
            }

            public String getPrice() {
                return price;
            }

            public String getNum() {
                return num;
            }

            public String getTicketname() {
                return ticketname;
            }

            public String getStatus() {
                return status;
            }

            public String getOrderurl() {
                return orderurl;
            }

            public String getDetailurl() {
                return detailurl;
            }

            public String getTicketurl() {
                return ticketurl;
            }

            public ModelNew.ShareBean getShare() {
                return share;
            }
        }
    }
}
