/*
 * Carries a video's play address and cover address, and makes them Parcelable so they can pass
 * through Android Parcels. writeToParcel and the Parcel constructor must keep the same field
 * order, vh5url then vpicurl, or the two values come back swapped.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a post: vh5url plays it, vpicurl is its cover picture.
 */
public class Video implements Parcelable {

    private String vh5url;
    private String vpicurl;

    public Video() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected Video(Parcel in) {
        vh5url = in.readString();
        vpicurl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vh5url);
        dest.writeString(vpicurl);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances, and newArray supplies arrays of them.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }

    public String getVpicurl() {
        return vpicurl;
    }

    public void setVpicurl(String vpicurl) {
        this.vpicurl = vpicurl;
    }
}
