/*
 * Wraps a topic details answer: an int code, a message and a single TopicInfoModel as data.
 */
package com.evterio.news.model;

public class TopicDetailsModel {

    private int code;
    private String message;
    /**
     * One topic, not a list; null until set.
     */
    private TopicInfoModel data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public TopicInfoModel getData() {
        return data;
    }

    public void setData(TopicInfoModel data) {
        this.data = data;
    }
}
