/*
 * Holds a status code and a content block of three lists: interest, position and space.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class GuideStepModel {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * interest reuses ChannelListResponseModel.ContentBean.ChannelBean, so changing that class
         * changes how these entries are read.
         */
        private List<ChannelListResponseModel.ContentBean.ChannelBean> interest;
        private List<PositionBean> position;
        private List<AttentionModel> space;

        public List<ChannelListResponseModel.ContentBean.ChannelBean> getInterest() {
            return interest;
        }

        public List<PositionBean> getPosition() {
            return position;
        }

        public List<AttentionModel> getSpace() {
            return space;
        }

        /**
         * PositionBean keeps position_id as a String, so ids compare with equals.
         */
        public static class PositionBean {
            private String position_id;
            private String position_name;

            public String getPosition_id() {
                return position_id;
            }

            public String getPosition_name() {
                return position_name;
            }
        }
    }
}
