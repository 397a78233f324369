/*
 * A plain holder of four string fields, each with a getter and a setter. Nothing here parses or
 * checks the values, so ctime keeps whatever text it was given.
 */
package com.evterio.usercenter.mypushnotices;

/**
 * One push notice: its text, when it was sent, and the sender's name and picture.
 */
public class PushNoticeInfo {
    private String content;
    private String ctime;
    private String doJpushName;
    private String doJpushUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getDoJpushName() {
        return doJpushName;
    }

    public void setDoJpushName(String doJpushName) {
        this.doJpushName = doJpushName;
    }

    public String getDoJpushUrl() {
        return doJpushUrl;
    }

    public void setDoJpushUrl(String doJpushUrl) {
        this.doJpushUrl = doJpushUrl;
    }
}
