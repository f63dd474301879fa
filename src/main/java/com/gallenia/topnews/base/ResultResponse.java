/*
 * Response envelope whose payload is nested in content.data, next to a total count and the
 * top-level code and msg.
 */
package com.gallenia.topnews.base;

public class ResultResponse<T> {

    /**
     * content : {"total":0}
     * code : 0
     * msg : OK
     */

    public Content<T> content;
    public int code;
    public String msg;

    public static class Content<T> {
        /**
         * total : 0
         */

        public int total;
        public T data;
    }
}
