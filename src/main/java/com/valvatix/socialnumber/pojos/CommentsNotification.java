/*
 * Holds one comment notification as plain strings, with no parsing or checking; values are stored
 * exactly as they were set.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A notification of a comment on a discussion.
 */
public class CommentsNotification {

	/**
	 * The count is text, not a number; nothing here converts or validates it.
	 */
	private String count;
	/**
	 * The date is stored as given; no format is enforced.
	 */
	private String date;
	private String discussionId;
	private String discussionTitle;
	private String groupId;
	private String groupTitle;
	/**
	 * readStatus is a string, not a boolean, so whatever text is set is kept as it is.
	 */
	private String readStatus;
	private String senderName;
	private String senderUid;
	/**
	 * type is free text; no set of values is checked here.
	 */
	private String type;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDiscussionId(String discussionId) {
		this.discussionId = discussionId;
	}

	public String getDiscussionTitle() {
		return discussionTitle;
	}

	public void setDiscussionTitle(String discussionTitle) {
		this.discussionTitle = discussionTitle;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSenderUid(String senderUid) {
		this.senderUid = senderUid;
	}

	public void setType(String type) {
		this.type = type;
	}
}
