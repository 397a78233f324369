/*
 * Wraps a MediaNumberDetail in a code and message envelope; the nested class carries the id,
 * colorfulCloudName, thumbnail and volumeOfFollowed count. Nothing here reads code, so callers
 * must check it, and check the data reference, before using the detail.
 */
package com.evterio.news.model;

/**
 * A media number (official account) as the detail screens show its author strip.
 */
public class MediaNumberDetailResult {

    private int code;
    private String message;
    /**
     * data is null when never set, so a chain such as getData().getThumbnail() needs a null check.
     */
    private MediaNumberDetail data;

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

    public MediaNumberDetail getData() {
        return data;
    }

    public void setData(MediaNumberDetail data) {
        this.data = data;
    }

    public static class MediaNumberDetail {
        private String _id;
        private String colorfulCloudName;
        private String thumbnail;
        /**
         * volumeOfFollowed is an int that reads 0 when unset, the same value as a real zero.
         */
        private int volumeOfFollowed;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getColorfulCloudName() {
            return colorfulCloudName;
        }

        public void setColorfulCloudName(String colorfulCloudName) {
            this.colorfulCloudName = colorfulCloudName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getVolumeOfFollowed() {
            return volumeOfFollowed;
        }

        public void setVolumeOfFollowed(int volumeOfFollowed) {
            this.volumeOfFollowed = volumeOfFollowed;
        }
    }
}
