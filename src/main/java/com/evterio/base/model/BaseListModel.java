package com.evterio.base.model;

import java.util.ArrayList;

/**
 * Answer of the backend whose data is a plain list: {code, message, data: [...]}. code 0 means
 * success.
 */
public class BaseListModel<T> {
    private int code;
    private String message;
    private ArrayList<T> data;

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

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }
}
