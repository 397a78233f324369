/*
 * Carries every field any kind of list item may use, as a flat set of getters and setters with no
 * logic. A given item fills only the fields its kind needs; the others stay null (strings and
 * lists) or 0/false (position, order, showBase). Items nest through liveList, whose entries are
 * full NewsInfo objects themselves. Serializable, together with serializable nested lists, lets a
 * whole item and its children go into one Intent extra or Bundle.
 */
package com.evterio.chunAn.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of the older screens' lists: news, pictures, videos, lives, specials, posts and users,
 * as AnalyzeResultTools fills it. newsType picks the row layout; liveList holds a block's entries.
 */
public class NewsInfo implements Serializable {

    /**
     * A fixed version id keeps serialized items readable after compatible field changes. Changing
     * it breaks deserializing older copies.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String picUrl;
    private String date;
    /**
     * hotNum, lookNum and commentNum are strings as set. Any arithmetic on them needs parsing by
     * the caller, which must handle null or non-numeric text.
     */
    private String hotNum;
    private String source;
    private String newsType;
    private String newsUrl;
    private String contextType;
    private String h5Type;
    private String h5ContentUrl;
    private String state;
    private String context;
    private String startTime;
    private String endTime;
    private String lookNum;
    private String commentNum;
    private String publishHeadurl;
    private String publishName;
    private String publishId;
    private String phone;
    private String vThumbnail;
    /**
     * This list is stored and returned by reference, not copied, so edits through getmPicList
     * change this item's list. It stays null until set.
     */
    private ArrayList<String> mPicList;
    /**
     * The list holds the enclosing type, so serializing an item also serializes every nested item
     * and their own lists. A large block therefore makes a correspondingly large extra.
     */
    private ArrayList<NewsInfo> liveList;
    /**
     * These are primitives, so an item never given them reads position 0, order 0 and showBase
     * false. Callers can't tell those defaults from values set explicitly.
     */
    private int position;
    private int order;
    private boolean showBase;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHotNum() {
        return hotNum;
    }

    public void setHotNum(String hotNum) {
        this.hotNum = hotNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getH5Type() {
        return h5Type;
    }

    public void setH5Type(String h5Type) {
        this.h5Type = h5Type;
    }

    public String getH5ContentUrl() {
        return h5ContentUrl;
    }

    public void setH5ContentUrl(String h5ContentUrl) {
        this.h5ContentUrl = h5ContentUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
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

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPublishHeadurl() {
        return publishHeadurl;
    }

    public void setPublishHeadurl(String publishHeadurl) {
        this.publishHeadurl = publishHeadurl;
    }

    public String getPublishName() {
        return publishName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getvThumbnail() {
        return vThumbnail;
    }

    public void setvThumbnail(String vThumbnail) {
        this.vThumbnail = vThumbnail;
    }

    public ArrayList<String> getmPicList() {
        return mPicList;
    }

    public void setmPicList(ArrayList<String> mPicList) {
        this.mPicList = mPicList;
    }

    public ArrayList<NewsInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(ArrayList<NewsInfo> liveList) {
        this.liveList = liveList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isShowBase() {
        return showBase;
    }

    public void setShowBase(boolean showBase) {
        this.showBase = showBase;
    }
}
