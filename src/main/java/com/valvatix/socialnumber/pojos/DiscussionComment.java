/*
 * Carries one comment as plain strings. It implements Serializable and every field is a String, so
 * default Java serialization covers all of its state. No serialVersionUID is declared, so the
 * computed one follows the class's shape.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

/**
 * A comment on a discussion or news item. created holds epoch seconds as text, or null.
 */
public class DiscussionComment implements Serializable {

	private String commentId;
	private String commentDesc;
	private String uid;
	private String commentUserImage;
	private String commentUserName;
	/**
	 * Null when no time is known; readers must check before parsing it as a number.
	 */
	private String created;

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentDesc() {
		return commentDesc;
	}

	public void setCommentDesc(String commentDesc) {
		this.commentDesc = commentDesc;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCommentUserImage() {
		return commentUserImage;
	}

	public void setCommentUserImage(String commentUserImage) {
		this.commentUserImage = commentUserImage;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
