/*
 * Wraps the subscribed-columns answer: int code, message and a SubsribedModel whose columnList
 * holds the channels.
 */
package com.evterio.news.model;

public class SubsribedResult {

    private int code;
    private String message;
    private SubsribedModel data;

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

    public SubsribedModel getData() {
        return data;
    }

    public void setData(SubsribedModel data) {
        this.data = data;
    }
}
