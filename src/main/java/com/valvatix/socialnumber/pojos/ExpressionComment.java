/*
 * Holds one expression comment as Serializable strings, so default Java serialization covers every
 * field.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

/**
 * A comment on an expression. created holds epoch seconds as text, or null.
 */
public class ExpressionComment implements Serializable {

	private String comment;
	private String commentUserImage;
	/**
	 * May be null; check before parsing it as a number.
	 */
	private String created;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentUserImage() {
		return commentUserImage;
	}

	public void setCommentUserImage(String commentUserImage) {
		this.commentUserImage = commentUserImage;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
