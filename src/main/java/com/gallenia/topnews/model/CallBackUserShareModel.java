/*
 * Holds a status code and a content block of demo entries, an ercode string, image strings and
 * sentence entries. Every class here implements Serializable, so a whole instance can go through
 * Java serialization. With no serialVersionUID declared, the id is computed from the class shape,
 * so changing fields makes older serialized forms unreadable.
 */
package com.gallenia.topnews.model;

import java.io.Serializable;
import java.util.List;

public class CallBackUserShareModel implements Serializable {
    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {
        private List<DemoBean> demo;
        private String ercode;
        /**
         * image holds plain strings, unlike demo and sentence, which hold beans.
         */
        private List<String> image;
        private List<SentenceBean> sentence;

        public List<DemoBean> getDemo() {
            return demo;
        }

        public String getErcode() {
            return ercode;
        }

        public List<String> getImage() {
            return image;
        }

        public List<SentenceBean> getSentence() {
            return sentence;
        }

        /**
         * DemoBean alone has setters, so its entries can be changed after parsing. SentenceBean
         * has the same position, sentence and user fields, lacks image, and has only getters.
         */
        public static class DemoBean implements Serializable {
            private String image;
            private String position;
            private String sentence;
            private String user;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getSentence() {
                return sentence;
            }

            public void setSentence(String sentence) {
                this.sentence = sentence;
            }

            public String getUser() {
                return user;
            }

            public void setUser(String user) {
                this.user = user;
            }
        }

        public static class SentenceBean implements Serializable {
            private String position;
            private String sentence;
            private String user;

            public String getPosition() {
                return position;
            }

            public String getSentence() {
                return sentence;
            }

            public String getUser() {
                return user;
            }
        }
    }
}
