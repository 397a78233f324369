/*
 * Wraps an answer of int code, message and one ArticlesListModel as data.
 */
package com.evterio.news.model;

public class TopicItemResult {

    /**
     * Primitive, so 0 when never set.
     */
    private int code;
    private String message;
    private ArticlesListModel data;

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

    public ArticlesListModel getData() {
        return data;
    }

    public void setData(ArticlesListModel data) {
        this.data = data;
    }
}
