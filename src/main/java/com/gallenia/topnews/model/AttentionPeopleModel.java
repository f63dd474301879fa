package com.gallenia.topnews.model;

import java.util.List;

public class AttentionPeopleModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int attof;
        private String atts;
        private String desc;
        private List<ModelNew> list;
        private String name;
        private String photo;
        private String posts;
        private String pv;
        private ShareBean share;
        private String spaceid;
        private String symbiosis;

        public int getAttof() {
            return attof;
        }

        public void setAttof(int attof) {
            this.attof = attof;
        }

        public String getAtts() {
            return atts;
        }

        public String getDesc() {
            return desc;
        }

        public List<ModelNew> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPosts() {
            return posts;
        }

        public String getPv() {
            return pv;
        }

        public ShareBean getShare() {
            return share;
        }

        public String getSpaceid() {
            return spaceid;
        }

        public String getSymbiosis() {
            return symbiosis;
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
