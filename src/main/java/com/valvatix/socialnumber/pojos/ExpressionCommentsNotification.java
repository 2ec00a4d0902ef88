/*
 * Holds one expression-comment notification as plain strings stored exactly as set, with no
 * parsing or validation. The sender, the status creator and the recipient each get their own name
 * and id fields.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A notification of a comment on an expression.
 */
public class ExpressionCommentsNotification {

	private String comment;
	private String commentId;
	/**
	 * The date is kept as given; no format is enforced.
	 */
	private String date;
	private String senderName;
	private String senderUid;
	/**
	 * Written through setsId.
	 */
	private String sId;
	private String statusCreator;
	private String statusCreatorId;
	private String type;
	private String recipentUid;
	/**
	 * Read through getRecipentName; the name is spelt that way in both accessors.
	 */
	private String recipentName;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public void setsId(String sId) {
		this.sId = sId;
	}

	public void setStatusCreator(String statusCreator) {
		this.statusCreator = statusCreator;
	}

	public void setStatusCreatorId(String statusCreatorId) {
		this.statusCreatorId = statusCreatorId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRecipentUid(String recipentUid) {
		this.recipentUid = recipentUid;
	}

	public String getRecipentName() {
		return recipentName;
	}

	public void setRecipentName(String recipentName) {
		this.recipentName = recipentName;
	}
}
