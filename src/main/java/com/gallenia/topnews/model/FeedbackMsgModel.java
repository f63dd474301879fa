/*
 * Carries one feedback message between JSON and the UI; Gson maps the JSON keys "identity" and
 * "content" onto msgType and contentStr through @SerializedName.
 */
package com.gallenia.topnews.model;

import com.google.gson.annotations.SerializedName;

public class FeedbackMsgModel {
    @SerializedName("identity")
    private String msgType;
    @SerializedName("content")
    private String contentStr;
    private String sended;

    public String getSended() {
        return sended;
    }

    public void setSended(String sended) {
        this.sended = sended;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
