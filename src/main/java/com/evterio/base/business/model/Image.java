/*
 * A Parcelable holder for one picture address, which travels through a Parcel as a single string.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a post: iurl is its address.
 */
public class Image implements Parcelable {

    private String iurl;

    public Image() {
    }

    /**
     * Reads the one string that writeToParcel writes; any new field must be written and read in
     * the same order in both places.
     */
    protected Image(Parcel in) {
        iurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }
}
