/*
 * Holds one group notification as plain strings stored as set. The name setter is setgroupName,
 * with a lower-case g, while the getter is getGroupName, so any code looking accessors up by name
 * must use both spellings.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A group notification. The group name is set through setgroupName and read through getGroupName.
 */
public class GroupNotification {

	private String groupMemberUniqueId;
	private String groupName;
	private String senderUid;
	private String senderName;
	private String message;
	private String type;
	/**
	 * readStatus is a string; no set of values is enforced.
	 */
	private String readStatus;
	/**
	 * The count is text and is returned unchanged by getCount.
	 */
	private String count;

	public void setGroupMemberUniqueId(String groupMemberUniqueId) {
		this.groupMemberUniqueId = groupMemberUniqueId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setgroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setSenderUid(String senderUid) {
		this.senderUid = senderUid;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
