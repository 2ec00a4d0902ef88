/*
 * Stores one pal-request notification as strings: the request id, the sender's name and uid, a
 * message, a type, the read state, the pal status and a count. It does not implement Serializable,
 * so it cannot go into an Intent extra as a Serializable.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A pal request notification.
 */
public class PalsNotification {

	/**
	 * count is text, so any numeric use needs parsing by the reader.
	 */
	private String count;
	private String message;
	private String readStatus;
	private String requestId;
	private String senderName;
	private String senderUid;
	private String type;
	private String palStatus;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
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

	public String getPalStatus() {
		return palStatus;
	}

	public void setPalStatus(String palStatus) {
		this.palStatus = palStatus;
	}
}
