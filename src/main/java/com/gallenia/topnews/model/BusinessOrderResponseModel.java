package com.gallenia.topnews.model;

import java.util.List;

public class BusinessOrderResponseModel {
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

        public static class DataBean {
            private int auth;
            private String back;
            private String created;
            private String desc;
            private String detailurl;
            private String imageurl;
            private String invest;
            private String orderurl;
            private String project_id;
            private String project_name;
            private ShareBean share;

            public int getAuth() {
                return auth;
            }

            public String getBack() {
                return back;
            }

            public String getCreated() {
                return created;
            }

            public String getDesc() {
                return desc;
            }

            public String getDetailurl() {
                return detailurl;
            }

            public String getImageurl() {
                return imageurl;
            }

            public String getInvest() {
                return invest;
            }

            public String getOrderurl() {
                return orderurl;
            }

            public String getProject_id() {
                return project_id;
            }

            public String getProject_name() {
                return project_name;
            }

            public ShareBean getShare() {
                return share;
            }

            public static class ShareBean {
                private String share_desc;
                private String share_image;
                private String share_link;
                private String share_title;

                public String getShare_desc() {
                    return share_desc;
                }

                public String getShare_image() {
                    return share_image;
                }

                public String getShare_link() {
                    return share_link;
                }

                public String getShare_title() {
                    return share_title;
                }
            }
        }
    }
}
