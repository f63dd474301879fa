package com.gallenia.topnews.model;

import java.util.List;

/**
 * Response holder for a list of orders. code sits next to content, and content.data holds DataBean
 * rows. Each DataBean keeps the project id and name, text fields, three URL strings and a
 * ModelNew.ShareBean. All fields are read-only.
 */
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
            /**
             * Only auth is an int. created, invest and project_id are strings, so date or numeric
             * handling needs parsing first.
             */
            private int auth;
            private String back;
            private String created;
            private String desc;
            /**
             * detailurl, imageurl and orderurl are plain strings with no format check.
             */
            private String detailurl;
            private String imageurl;
            private String invest;
            private String orderurl;
            /**
             * The getters keep the snake_case field names, as in getProject_id and
             * getProject_name.
             */
            private String project_id;
            private String project_name;
            /**
             * Reuses ModelNew's ShareBean type, so share data here has the same shape as on
             * articles.
             */
            private ModelNew.ShareBean share;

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

            public ModelNew.ShareBean getShare() {
                return share;
            }
        }
    }
}
