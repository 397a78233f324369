/*
 * Holds a live room or channel as plain fields, with three nested value classes: LivesBean for
 * each entry of lives, ViewSetBean for viewSet and CommentConfigBean for commentConfig. Every
 * accessor only stores or returns a field, so nulls and unexpected strings pass through untouched.
 * Nothing requires any field to be set, so readers must expect null in each one.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * A live room (and, for the TV and radio tabs, a channel with its video or radio address).
 */
public class LiveInfoModel {

    private String _id;
    /**
     * roomName and name are distinct fields, and the class does not copy one into the other.
     */
    private String roomName;
    private String name;
    /**
     * type, liveStatus and the start and end times are strings; no parsing or fixed set of values
     * is enforced here.
     */
    private String type;
    private String h5url;
    private String listImg;
    private String desc;
    private String startTime;
    private String endTime;
    private String liveStatus;
    /**
     * viewCount is an int (0 when unset) while lookNum is a string. The class keeps them
     * independent, so they may hold different figures.
     */
    private int viewCount;
    private String lookNum;
    private String cuserId;
    private String cuserName;
    private String companyId;
    /**
     * videoUrl and radioUrl are separate addresses beside h5url; none of them is checked, and the
     * class does not choose between them.
     */
    private String videoUrl;
    private String radioUrl;
    private String thumbUrl;
    /**
     * menu and lives are null until set, and the setters keep the given list reference rather than
     * a copy.
     */
    private List<String> menu;
    private List<LivesBean> lives;
    /**
     * viewSet and commentConfig are null until set, so a chain such as getViewSet().getPvShow()
     * needs a null check first.
     */
    private ViewSetBean viewSet;
    private CommentConfigBean commentConfig;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public List<String> getMenu() {
        return menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    public ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }

    public CommentConfigBean getCommentConfig() {
        return commentConfig;
    }

    public void setCommentConfig(CommentConfigBean commentConfig) {
        this.commentConfig = commentConfig;
    }

    /**
     * One entry of lives: the thumbnail, stream and backUrl strings plus a selected flag.
     */
    public static class LivesBean {
        private String thumbnail;
        private String stream;
        private String backUrl;
        /**
         * selected is mutable state on the entry itself and is false until set; nothing here keeps
         * only one entry of the list selected at a time.
         */
        private boolean selected;

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * pvShow and pvBase are strings, so any numeric use of them needs parsing by the caller.
     */
    public static class ViewSetBean {
        private String pvShow;
        private String pvBase;

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }

        public String getPvBase() {
            return pvBase;
        }

        public void setPvBase(String pvBase) {
            this.pvBase = pvBase;
        }
    }

    /**
     * Holds only a state string; this class does not fix which values it may take.
     */
    public static class CommentConfigBean {
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
