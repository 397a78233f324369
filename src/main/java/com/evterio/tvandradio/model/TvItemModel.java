/*
 * Holds one channel as parsed from the channel list answer. The radio list builds its Music from
 * _id, name and liveUrl, and play marks the row shown as playing.
 */
package com.evterio.tvandradio.model;

/**
 * A channel in the channel list: name, introduction, picture, stream, and whether it is playing.
 */
public class TvItemModel {
    private String _id;
    private String name;
    private String introduce;
    private String thumbUrl;
    private String liveUrl;
    /**
     * Stays false for a channel whose JSON has no play field.
     */
    private boolean play;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
