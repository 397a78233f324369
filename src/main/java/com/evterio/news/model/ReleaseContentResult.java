/*
 * Wraps the related-article answer: an int code, a message and the list of ReleaseContentInfo
 * entries.
 */
package com.evterio.news.model;

import java.util.List;

public class ReleaseContentResult {

    private int code;
    private String message;
    /**
     * Null until set.
     */
    private List<ReleaseContentInfo> data;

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

    public List<ReleaseContentInfo> getData() {
        return data;
    }

    public void setData(List<ReleaseContentInfo> data) {
        this.data = data;
    }
}
