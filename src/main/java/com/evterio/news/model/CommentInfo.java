/*
 * Plain data holder for one comment record, with a getter and setter per field and no logic of its
 * own. Each setter stores its argument as is, and nothing checks or links fields, so callers must
 * keep related values consistent themselves. For example, ctime and ctime_Long are set separately,
 * and nothing ties commentId, doCommentId and beCommentedId together.
 */
package com.evterio.news.model;

public class CommentInfo {

	private String commentLink;
	/**
	 * The two int counters default to 0 when never set, so an unset count reads the same as a real
	 * zero.
	 */
	private int subordinateNum;
	private String userId;
	private String beCommentedId;
	private String title;
	/**
	 * Time kept as text; the long form in ctime_Long is a separate field that neither setter
	 * updates from the other.
	 */
	private String ctime;
	private String _id;
	private String beCommentedName;
	private String companyId;
	private String doCommentPortrait;
	private String appCode;
	private String commentId;
	private String doCommentId;
	/**
	 * Held as a String rather than a boolean, so callers compare its text value.
	 */
	private String isCache;
	private String sid;
	private String stype;
	private int subordinateQualifiedNum;
	private String doCommentName;
	private String ptype;
	private String pid;
	private String content;
	/**
	 * Set only through setCtime_Long; changing ctime leaves this value untouched, and it starts at
	 * 0.
	 */
	private long ctime_Long;

	public String getCommentLink() {
		return commentLink;
	}
	public void setCommentLink(String commentLink) {
		this.commentLink = commentLink;
	}
	public int getSubordinateNum() {
		return subordinateNum;
	}
	public void setSubordinateNum(int subordinateNum) {
		this.subordinateNum = subordinateNum;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getBeCommentedId() {
		return beCommentedId;
	}
	public void setBeCommentedId(String beCommentedId) {
		this.beCommentedId = beCommentedId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	/**
	 * Accessor names keep the field's leading underscore, giving get_id and set_id.
	 */
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getBeCommentedName() {
		return beCommentedName;
	}
	public void setBeCommentedName(String beCommentedName) {
		this.beCommentedName = beCommentedName;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getDoCommentPortrait() {
		return doCommentPortrait;
	}
	public void setDoCommentPortrait(String doCommentPortrait) {
		this.doCommentPortrait = doCommentPortrait;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getDoCommentId() {
		return doCommentId;
	}
	public void setDoCommentId(String doCommentId) {
		this.doCommentId = doCommentId;
	}
	public String getIsCache() {
		return isCache;
	}
	public void setIsCache(String isCache) {
		this.isCache = isCache;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getStype() {
		return stype;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
	public int getSubordinateQualifiedNum() {
		return subordinateQualifiedNum;
	}
	public void setSubordinateQualifiedNum(int subordinateQualifiedNum) {
		this.subordinateQualifiedNum = subordinateQualifiedNum;
	}
	public String getDoCommentName() {
		return doCommentName;
	}
	public void setDoCommentName(String doCommentName) {
		this.doCommentName = doCommentName;
	}
	public String getPtype() {
		return ptype;
	}
	public void setPtype(String ptype) {
		this.ptype = ptype;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getCtime_Long() {
		return ctime_Long;
	}
	public void setCtime_Long(long ctime_Long) {
		this.ctime_Long = ctime_Long;
	}
	
	
}
