/*
 * Holds one new-discussion notification as plain strings that are stored exactly as set, with no
 * parsing.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A new-discussion notification. The discussion title is kept through setTile/getTile.
 */
public class DiscussionNotification {

	/**
	 * The count is kept as text; nothing here converts it to a number.
	 */
	private String count;
	/**
	 * The date is stored in whatever form it was given.
	 */
	private String date;
	private String discussionId;
	private String groupId;
	private String groupTitle;
	private String senderName;
	private String senderUid;
	/**
	 * Read and written only through getTile and setTile.
	 */
	private String tile;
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

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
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

	public String getTile() {
		return tile;
	}

	public void setTile(String tile) {
		this.tile = tile;
	}

	public void setType(String type) {
		this.type = type;
	}
}
