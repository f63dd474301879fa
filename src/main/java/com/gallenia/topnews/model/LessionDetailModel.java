/*
 * Describes one detail record keyed by a business id and name. It carries media URLs, a price and
 * pay URL, int flag fields, a nested comment block, a series of episodes and share data taken from
 * ModelNew. Every field is private and read-only through its getter, so values are filled in from
 * outside and callers only read them. Missing keys leave nulls and zeroes. CommentBean has the
 * same layout as LessionCommentModel but stores star as a String. SeriesBean declares its own
 * ListBean, which is not related to any other ListBean in the package.
 */
package com.gallenia.topnews.model;

import java.util.ArrayList;
import java.util.List;

public class LessionDetailModel {
    private String business_id;
    private String business_name;
    private CommentBean comment;
    private String imageurl;
    private String info;
    /**
     * is_collect, is_join and preview stay raw ints with no meaning given in this class, so an
     * absent key reads as 0 like any other value.
     */
    private int is_collect;
    private int is_join;
    private String master;
    private String pay_url;
    private int preview;
    private String price;
    private SeriesBean series;
    /**
     * Shares its type with ModelNew.ShareBean, so any change to that class also changes the share
     * data of this record.
     */
    private ModelNew.ShareBean share;
    /**
     * Declared as ArrayList rather than List, so the mapper must produce an ArrayList and getTag
     * gives callers the concrete type.
     */
    private ArrayList<String> tag;
    private String videourl;

    public String getBusiness_id() {
        return business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public CommentBean getComment() {
        return comment;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getInfo() {
        return info;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_join() {
        return is_join;
    }

    public String getMaster() {
        return master;
    }

    public String getPay_url() {
        return pay_url;
    }

    public int getPreview() {
        return preview;
    }

    public String getPrice() {
        return price;
    }

    public SeriesBean getSeries() {
        return series;
    }

    public ModelNew.ShareBean getShare() {
        return share;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes are visible through this
     * model.
     */
    public ArrayList<String> getTag() {
        return tag;
    }

    public String getVideourl() {
        return videourl;
    }

    /**
     * Comment summary embedded in the detail: entry list plus percent and total kept as text.
     */
    public static class CommentBean {
        private List<ListBeanX> list;
        private String percent;
        private String total;

        public List<ListBeanX> getList() {
            return list;
        }

        public String getPercent() {
            return percent;
        }

        public String getTotal() {
            return total;
        }

        /**
         * The X suffix keeps this name apart from SeriesBean.ListBean. Both are nested in the same
         * outer class but hold unrelated data.
         */
        public static class ListBeanX {
            private String avatar;
            private String content;
            private String created;
            private String nickname;
            private String star;

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreated() {
                return created;
            }

            public String getNickname() {
                return nickname;
            }

            public String getStar() {
                return star;
            }
        }
    }

    /**
     * The episode list has a time_length at series level, and each entry has its own time_length.
     */
    public static class SeriesBean {
        private List<ListBean> list;
        private String time_length;

        public List<ListBean> getList() {
            return list;
        }

        public String getTime_length() {
            return time_length;
        }

        /**
         * Each episode carries its own videourl and series_id, so a caller can play one entry
         * without the outer videourl. auth is a raw int with no meaning given here.
         */
        public static class ListBean {
            private int auth;
            private int series_id;
            private String time_length;
            private String title;
            private String videourl;

            public int getAuth() {
                return auth;
            }

            public int getSeries_id() {
                return series_id;
            }

            public String getTime_length() {
                return time_length;
            }

            public String getTitle() {
                return title;
            }

            public String getVideourl() {
                return videourl;
            }
        }
    }
}
