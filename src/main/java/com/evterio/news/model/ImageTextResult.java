/*
 * Wraps an ImageTextModel page in a code and message envelope. code is an int that reads 0 when
 * unset, and data may be null.
 */
package com.evterio.news.model;

public class ImageTextResult {

    private int code;
    private String message;
    private ImageTextModel data;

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

    public ImageTextModel getData() {
        return data;
    }

    public void setData(ImageTextModel data) {
        this.data = data;
    }
}
