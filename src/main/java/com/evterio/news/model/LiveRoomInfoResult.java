/*
 * Wraps one LiveRoomInfo in a code and message envelope. code is an int that defaults to 0, and
 * data stays null when never set.
 */
package com.evterio.news.model;

public class LiveRoomInfoResult {

    private int code;
    private String message;
    private LiveRoomInfo data;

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

    public LiveRoomInfo getData() {
        return data;
    }

    public void setData(LiveRoomInfo data) {
        this.data = data;
    }
}
