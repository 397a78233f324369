/*
 * Holds a single shared instance that passes one item's display state, such as page, list
 * position, view, like and comment counts and the document id, between screens. One side sets
 * fields and the other reads them. The instance is created through a holder class on first
 * getInstance. Sentinel defaults mark unset values: -1 for page, itemPosition, actionType and
 * commentNum, and false or 0 elsewhere. reset restores only some of those fields.
 */
package com.evterio.base.business;

public class ViewCountApi {
    /**
     * -1 marks that no page has been set.
     */
    private int page = -1;
    private boolean refreshItem = false;
    private int itemPosition = -1;
    private int viewCount = 0;
    private boolean isLiked = false;
    private String docId;
    private int likeCount = 0;
    private boolean statusChange= false;
    /**
     * -1 means no action type has been set.
     */
    private int actionType = -1;




    public String pinYin;

    /**
     * Numbered ids 1 to 5 for the screens, separate from the actionType default of -1.
     */
    public static final int FOCUS_FRAGMENT = 1;
    public static final int MASTER_SHOW_FRAGMENT = 2;
    public static final int MASTER_DETAIL_FRAGMENT = 3;
    public static final int COMMONLIST_FRAGMENT = 4;
    public static final int UGC_FRAGMENT = 5;
    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public boolean isStatusChange() {
        return statusChange;
    }

    public void setStatusChange(boolean statusChange) {
        this.statusChange = statusChange;
    }

    /**
     * Reads and writes the same statusChange field as isStatusChange and setStatusChange.
     */
    public boolean isUpdateLikeNum() { return statusChange; }

    public void setUpdateLikeNum(boolean updateLikeNum) { statusChange = updateLikeNum; }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Reads and writes the same likeCount field as getLikeCount and setLikeCount.
     */
    public int getLikeNum() { return likeCount; }

    public void setLikeNum(int likeNum) { likeCount = likeNum; }

    /**
     * -1 marks the comment count as unset; reset does not restore it.
     */
    private int commentNum=-1;
    private boolean isComment = false;

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin=pinYin;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * The holder class is initialized only when getInstance first touches it, so the instance is
     * created once on first use.
     */
    public static ViewCountApi getInstance() {
        return ViewCountApiHolder.ourInstance;
    }

    private ViewCountApi() {

    }
    private static class ViewCountApiHolder {
        public static final ViewCountApi ourInstance = new ViewCountApi();
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Clears the page, item and like state. actionType, commentNum, isComment and pinYin keep
     * their values across a reset.
     */
    public void reset() {
        page = -1;
        refreshItem = false;
        itemPosition = -1;
        viewCount = 0;
        isLiked = false;
        docId = null;
        statusChange=false;
        likeCount=0;
    }
}
