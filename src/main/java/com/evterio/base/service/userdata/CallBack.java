package com.evterio.base.service.userdata;

public interface CallBack {

    /**
     * @param status true when the user may speak (comment)
     */
    void status(boolean status);
}
