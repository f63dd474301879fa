/*
 * Holds a status code and a content block grouping an alert, box entries, sign entries, task
 * groups and a userinfo block. Each TaskBean owns its own list of ListBean items, giving a
 * two-level task list, while box and sign are flat lists. Nothing in this code assigns the private
 * fields, so missing ints and longs read as 0 and missing objects or lists as null.
 */
package com.gallenia.topnews.model;

import java.util.List;

public class CallBackUserTaskModel {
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
         * AlertBean carries two ints, alert and coin. Both read 0 when absent, so an absent alert
         * can't be told apart from one sent as 0.
         */
        private AlertBean alert;
        private List<BoxBean> box;
        private List<SignBean> sign;
        private List<TaskBean> task;
        private UserinfoBean userinfo;

        public AlertBean getAlert() {
            return alert;
        }

        public List<BoxBean> getBox() {
            return box;
        }

        public List<SignBean> getSign() {
            return sign;
        }

        public List<TaskBean> getTask() {
            return task;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public static class AlertBean {
            private int alert;
            private int coin;

            public int getAlert() {
                return alert;
            }

            public int getCoin() {
                return coin;
            }
        }

        public static class BoxBean {
            /**
             * start_time and end_time are longs, so values too large for an int still fit. Nothing
             * here converts them; they hold whatever unit the response sends.
             */
            private long end_time;
            private long start_time;
            private int status;

            public long getEnd_time() {
                return end_time;
            }

            public long getStart_time() {
                return start_time;
            }

            public int getStatus() {
                return status;
            }
        }

        /**
         * SignBean has only a coin amount and a status, with no id or date field, so entries are
         * told apart only by their position in the sign list.
         */
        public static class SignBean {
            private int coin;
            private int status;

            public int getCoin() {
                return coin;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class TaskBean {
            private String img_url;
            private List<ListBean> list;
            private String title;

            public String getImg_url() {
                return img_url;
            }

            public List<ListBean> getList() {
                return list;
            }

            public String getTitle() {
                return title;
            }

            /**
             * ListBean items are typed by a String type field rather than an int, so comparisons
             * need equals, not ==.
             */
            public static class ListBean {
                private String desc;
                private String icon;
                private String icon_desc;
                private String menu_desc;
                private String title;
                private String type;

                public String getDesc() {
                    return desc;
                }

                public String getIcon() {
                    return icon;
                }

                public String getIcon_desc() {
                    return icon_desc;
                }

                public String getMenu_desc() {
                    return menu_desc;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }
            }
        }

        /**
         * This UserinfoBean differs from the one in CallBackUserOpenBoxModel by also having
         * duiba_url and max, so the two can't be used in place of each other.
         */
        public static class UserinfoBean {
            private String duiba_url;
            private int max;
            private int today_total;
            private int total;

            public String getDuiba_url() {
                return duiba_url;
            }

            public int getMax() {
                return max;
            }

            public int getToday_total() {
                return today_total;
            }

            public int getTotal() {
                return total;
            }
        }
    }
}
