/*
 * Wraps one LiveInfoModel in a code and message envelope. Nothing here reads code, so callers
 * decide from it whether data is usable.
 */
package com.evterio.news.model;

public class LiveDetailResult {

    private int code;
    private String message;
    private LiveInfoModel data;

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

    public LiveInfoModel getData() {
        return data;
    }

    public void setData(LiveInfoModel data) {
        this.data = data;
    }
}
