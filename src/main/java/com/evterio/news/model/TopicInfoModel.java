/*
 * Carries a topic's fields as strings and its sub-topics as SubSpecialBean entries. CommonListApi
 * binds it with fastjson's toJavaObject for big-picture rows whose src is "3" and for
 * small-picture sub-rows whose src is neither "2" nor "5". TopicModel holds a list of these and
 * TopicDetailsModel holds one.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * A topic (special) or column, with its sub-topics.
 */
public class TopicInfoModel {

    /**
     * _id and cuserId are separate ids; nothing here links one to the other.
     */
    private String _id;
    private String name;
    private String thumbnailUrl;
    private String outerUrl;
    private String remark;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    private String utime;
    private String companyId;
    private String userName;
    private String cuserId;
    /**
     * Null when the JSON has no sub-topic array, so callers should check before iterating.
     */
    private List<SubSpecialBean> subSpecial;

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public List<SubSpecialBean> getSubSpecial() {
        return subSpecial;
    }

    public void setSubSpecial(List<SubSpecialBean> subSpecial) {
        this.subSpecial = subSpecial;
    }
}
