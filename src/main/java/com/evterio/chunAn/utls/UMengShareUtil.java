/*
 * share() reads the platform, title and url of a ShareBean and writes them to the info log under
 * TAG. The bean's description and thumbnail are held but not read here. ShareBean is a holder
 * filled through its setters.
 */
package com.evterio.chunAn.utls;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Plain stand-in for sharing through the UMeng share SDK (not part of the build): share() only
 * logs what would be shared.
 */
public class UMengShareUtil {

    private static final String TAG = "UMengShareUtil";

    public void share(Activity activity, ShareBean bean) {
        // Fields that were never set print as "null", so a bean with only a title logs "share to
        // null: <title> null".
        Log.i(TAG, "share to " + bean.getPlatform() + ": " + bean.getTitle() + " " + bean.getUrl());
    }

    /**
     * An inner, non-static class, so a ShareBean has to be created from a UMengShareUtil instance,
     * as util.new ShareBean().
     */
    public class ShareBean {
        private String title;
        private String description;
        private String url;
        private String thumbnail;
        /**
         * The share target, one of the UMeng SHARE_MEDIA values.
         */
        private SHARE_MEDIA platform;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public SHARE_MEDIA getPlatform() {
            return platform;
        }

        public void setPlatform(SHARE_MEDIA platform) {
            this.platform = platform;
        }
    }
}
