/*
 * Response envelope for a content detail: the server's code and message next to the
 * ContentDetailModel in data, which is null until setData is called.
 */
package com.evterio.base.business.model;

public class ContentDetailResult {

    private int code;
    private String message;
    private ContentDetailModel data;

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

    public ContentDetailModel getData() {
        return data;
    }

    public void setData(ContentDetailModel data) {
        this.data = data;
    }
}
