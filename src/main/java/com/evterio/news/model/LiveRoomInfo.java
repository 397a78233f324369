/*
 * Describes a live room by its id, the type, liveTemplate and viewType strings, and an h5url
 * address. All of them are stored and returned unchanged, with no check that they fit together.
 */
package com.evterio.news.model;

public class LiveRoomInfo {

    private String liveRoomId;
    /**
     * type, liveTemplate and viewType are free strings; no fixed set of values is enforced here.
     */
    private String type;
    private String liveTemplate;
    private String viewType;
    private String h5url;

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiveTemplate() {
        return liveTemplate;
    }

    public void setLiveTemplate(String liveTemplate) {
        this.liveTemplate = liveTemplate;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }
}
