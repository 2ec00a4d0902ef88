/*
 * Records one wall notification: the related expression id, the sender's name and uid, a message,
 * a type, the read state, a count and a date, all kept as strings and returned unchanged.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A personal (wall) notification.
 */
public class PersonalNotification {

	private String expressionId;
	private String senderName;
	private String senderUid;
	private String message;
	private String type;
	private String readStatus;
	/**
	 * count is a string, so a reader that needs a number has to parse it.
	 */
	private String count;
	/**
	 * date is raw text; no format is enforced or converted here.
	 */
	private String date;

	public String getExpressionId() {
		return expressionId;
	}

	public void setExpressionId(String expressionId) {
		this.expressionId = expressionId;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
