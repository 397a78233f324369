/*
 * Carries one comment's fields as plain getters and setters, with no checks. Ids, time, like count
 * and type are all kept as the strings set, so any parsing or number formatting falls to the code
 * that reads them. Serializable lets a whole comment, picture list included, travel in an Intent
 * extra or Bundle.
 */
package com.evterio.chunAn.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment: who wrote it (doComment*), whom it answers (beComment*), the post (sid) and the
 * parent comment (pid) it belongs to. type picks the row layout.
 */
public class CommentDetail implements Serializable {

    /**
     * A fixed version id keeps serialized comments readable after compatible changes. Altering it
     * breaks reading earlier serialized copies.
     */
    private static final long serialVersionUID = 1L;

    private String commentId;
    private String comment;
    private String commentTime;
    private String doCommentId;
    private String doCommentName;
    private String doCommentHead;
    private String beCommentId;
    private String beCommentName;
    private String pid;
    private String sid;
    /**
     * This is a string, not a number, so showing a count one higher means parsing it first. The
     * caller must handle a null or non-numeric value.
     */
    private String likeNum;
    private String type;
    /**
     * The list reference is stored and returned as is, not copied, so changes made through the
     * getter alter this comment's own list. It stays null until set.
     */
    private ArrayList<String> mPiclist;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getDoCommentId() {
        return doCommentId;
    }

    public void setDoCommentId(String doCommentId) {
        this.doCommentId = doCommentId;
    }

    public String getDoCommentName() {
        return doCommentName;
    }

    public void setDoCommentName(String doCommentName) {
        this.doCommentName = doCommentName;
    }

    public String getDoCommentHead() {
        return doCommentHead;
    }

    public void setDoCommentHead(String doCommentHead) {
        this.doCommentHead = doCommentHead;
    }

    public String getBeCommentId() {
        return beCommentId;
    }

    public void setBeCommentId(String beCommentId) {
        this.beCommentId = beCommentId;
    }

    public String getBeCommentName() {
        return beCommentName;
    }

    public void setBeCommentName(String beCommentName) {
        this.beCommentName = beCommentName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getmPiclist() {
        return mPiclist;
    }

    public void setmPiclist(ArrayList<String> mPiclist) {
        this.mPiclist = mPiclist;
    }
}
