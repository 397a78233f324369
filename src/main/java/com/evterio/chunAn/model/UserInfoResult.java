package com.evterio.chunAn.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Answer of the fans query: data.status 1 means the user may speak (comment).
 */
public class UserInfoResult extends BaseBodyDataModel<UserInfoResult.Data> {

    public static class Data {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
