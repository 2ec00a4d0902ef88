package com.valvatix.socialnumber.pojos;

/**
 * A notification of a comment on an expression.
 */
public class ExpressionCommentsNotification {

	private String comment;
	private String commentId;
	private String date;
	private String senderName;
	private String senderUid;
	private String sId;
	private String statusCreator;
	private String statusCreatorId;
	private String type;
	private String recipentUid;
	private String recipentName;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentId() {
		return commentId;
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

	public String getSenderUid() {
		return senderUid;
	}

	public void setSenderUid(String senderUid) {
		this.senderUid = senderUid;
	}

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getStatusCreator() {
		return statusCreator;
	}

	public void setStatusCreator(String statusCreator) {
		this.statusCreator = statusCreator;
	}

	public String getStatusCreatorId() {
		return statusCreatorId;
	}

	public void setStatusCreatorId(String statusCreatorId) {
		this.statusCreatorId = statusCreatorId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRecipentUid() {
		return recipentUid;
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
