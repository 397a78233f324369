package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Answer of queryAppLabelInfo: the label a post is filed under.
 */
public class LabelDetailResult extends BaseBodyDataModel<LabelDetailResult.Label> {

    public static class Label {
        /** Whether shared pages of the label's posts may be cached ("yes"/"no"). */
        private String isCache;

        public String getIsCache() {
            return isCache;
        }

        public void setIsCache(String isCache) {
            this.isCache = isCache;
        }
    }
}
