/*
 * Holds one follow relation as parsed from the list responses, with a getter and setter per field.
 * The same record is read from two sides. The following page uses the followed user's
 * beFollowedId, beFollowedName and thumbnail, and the fans page uses the follower's userId,
 * followedName and fansthumbnail.
 */
package com.evterio.usercenter.focus.mvp;

public class FocusInfo {

    /**
     * Follower's id, opened as the profile target on the fans page.
     */
    private String userId;
    private String appCode;
    private String userName;
    private String ctime;
    /**
     * Followed user's id, opened as the profile target on the following page and sent when
     * cancelling a follow.
     */
    private String beFollowedId;

    /**
     * Sent back unchanged as beFollowedType in the cancel request.
     */
    private String beFollowedType;
    /**
     * Shown as the row name on the fans page and passed to the profile screen.
     */
    private String followedName;
    /**
     * Shown as the row name on the following page and passed to the profile screen.
     */
    private String beFollowedName;
    /**
     * Avatar on the fans page.
     */
    private String fansthumbnail;
    /**
     * Avatar on the following page.
     */
    private String thumbnail;
    private String companyId;
    private long ctime_Long;

    private String _id;

    private String followId;

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getBeFollowedName() {
        return beFollowedName;
    }

    public void setBeFollowedName(String beFollowedName) {
        this.beFollowedName = beFollowedName;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBeFollowedType() {
        return beFollowedType;
    }

    public void setBeFollowedType(String beFollowedType) {
        this.beFollowedType = beFollowedType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getBeFollowedId() {
        return beFollowedId;
    }

    public void setBeFollowedId(String beFollowedId) {
        this.beFollowedId = beFollowedId;
    }

    public String getFansthumbnail() {
        return fansthumbnail;
    }

    public void setFansthumbnail(String fansthumbnail) {
        this.fansthumbnail = fansthumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getCtime_Long() {
        return ctime_Long;
    }

    public void setCtime_Long(long ctime_Long) {
        this.ctime_Long = ctime_Long;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getFollowedName() {
        return followedName;
    }

    public void setFollowedName(String followedName) {
        this.followedName = followedName;
    }
}
