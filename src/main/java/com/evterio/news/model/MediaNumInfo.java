/*
 * Holds a media number's id, thumbnail, nickname and fansId as strings that are set and read
 * unchanged.
 */
package com.evterio.news.model;

public class MediaNumInfo {

    private String _id;
    private String thumbnail;
    private String nickname;
    /**
     * fansId is a separate field from _id; the class never links the two or derives one from the
     * other.
     */
    private String fansId;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }
}
