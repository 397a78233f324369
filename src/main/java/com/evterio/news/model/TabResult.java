/*
 * Carries the channel list answer as code, message and channels, and prints a short summary of
 * itself.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;

import java.util.ArrayList;

/**
 * Channel list answer: code 0 means success and data holds the channels in display order.
 */
public class TabResult {

    private int code;
    private String message;
    private ArrayList<ChannelItem> data;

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

    public ArrayList<ChannelItem> getData() {
        return data;
    }

    public void setData(ArrayList<ChannelItem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints the channel count, not the channels, and 0 when data is null; e.g. code 0 with
        // three channels gives data=3.
        return "TabResult{code=" + code + ", message=" + message + ", data=" + (data == null ? 0 : data.size()) + "}";
    }
}
