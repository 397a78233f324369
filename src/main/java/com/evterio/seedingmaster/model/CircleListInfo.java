package com.evterio.seedingmaster.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A circle in the circle lists: id, name, cover picture and the company it belongs to.
 */
public class CircleListInfo {
    private String _id;
    private String circleName;
    private String coverPhoto;
    private String companyId;

    public String get_id() {
        return _id;
    }

    /** The member lists name the id circleId. */
    @JSONField(alternateNames = {"_id", "circleId"})
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public String toString() {
        return "CircleListInfo{_id=" + _id + ", circleName=" + circleName + ", coverPhoto=" + coverPhoto + ", companyId=" + companyId + "}";
    }
}
