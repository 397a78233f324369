/*
 * Wraps an answer made of an int code, a message and a list of PreviewInfo entries, each with an
 * id, title, image url and video path kept as strings.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * Replay materials of a live room.
 */
public class PreviewResult {

    /**
     * Primitive, so it reads 0 when never set.
     */
    private int code;
    private String message;
    /**
     * Null until set; a null list and an empty list stay distinct here.
     */
    private List<PreviewInfo> data;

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

    public List<PreviewInfo> getData() {
        return data;
    }

    public void setData(List<PreviewInfo> data) {
        this.data = data;
    }

    /**
     * Static nested type, so entries need no enclosing PreviewResult.
     */
    public static class PreviewInfo {
        private String _id;
        private String title;
        private String imgUrl;
        private String videoPath;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }
    }
}
