/*
 * Holds a status code and a content block describing one card: name, image, info, level, agree and
 * disagree values, a list of related ModelNew items, and a list of tags. agree, disagree and level
 * are Strings, not numbers, so any comparison or arithmetic needs parsing first.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CardInfoResponseModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String agree;
        private String card_name;
        private String disagree;
        private String image;
        private String info;
        private String level;
        private List<ModelNew> relate;
        private List<TagsBean> tags;

        public String getAgree() {
            return agree;
        }

        public String getCard_name() {
            return card_name;
        }

        public String getDisagree() {
            return disagree;
        }

        public String getImage() {
            return image;
        }

        public String getInfo() {
            return info;
        }

        public String getLevel() {
            return level;
        }

        public List<ModelNew> getRelate() {
            return relate;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * TagsBean has both card_id and card_name, while ContentBean has card_name but no card_id,
         * so this model doesn't hold the described card's own id.
         */
        public static class TagsBean {
            private String card_id;
            private String card_name;

            public String getCard_id() {
                return card_id;
            }

            public String getCard_name() {
                return card_name;
            }
        }
    }
}
