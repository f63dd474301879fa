/*
 * Response envelope whose payload sits directly in content, with code and msg beside it.
 */
package com.gallenia.topnews.base;

public class BaseResultResponse<T> {

    public int code;
    public String msg;
    public T content;

    public BaseResultResponse(int code, String msg, T content) {
        this.code = code;
        this.msg = msg;
        this.content = content;
    }

}
