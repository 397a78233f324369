/*
 * Carries one channel between screens as a Parcelable: the Parcel constructor and writeToParcel
 * move all nine fields in one fixed order, eight strings and then position, and CREATOR rebuilds
 * an item from that stream. The getters and setters only hold values, and nothing here checks type
 * or pageId.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One channel (tab) of a page list. type tells how the page is shown ("page", "tv", "radio",
 * "outerUrl", "sitelink", ...); pageId names the page whose modules the channel lists when it is
 * not itself of type "page". Parcelable, so a list fragment gets it through its arguments.
 */
public class ChannelItem implements Parcelable {

    private String _id;
    private String name;
    private String type;
    private String pageId;
    private String companyId;
    private String cuserId;
    private String outerUrl;
    private String remark;
    /**
     * The only int field, so it is 0 until setPosition is called, and it is written and read last.
     */
    private int position;

    public ChannelItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; every field but position is a string, so
     * swapping two readString calls would silently put one field's value into another.
     */
    protected ChannelItem(Parcel in) {
        _id = in.readString();
        name = in.readString();
        type = in.readString();
        pageId = in.readString();
        companyId = in.readString();
        cuserId = in.readString();
        outerUrl = in.readString();
        remark = in.readString();
        position = in.readInt();
    }

    /**
     * writeString accepts null, so unset fields come back as null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(pageId);
        dest.writeString(companyId);
        dest.writeString(cuserId);
        dest.writeString(outerUrl);
        dest.writeString(remark);
        dest.writeInt(position);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay public static and keep the name CREATOR, because the Parcelable machinery looks it
     * up by that name to rebuild items.
     */
    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new ChannelItem(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            // Returns an array of nulls that the framework fills.
            return new ChannelItem[size];
        }
    };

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
