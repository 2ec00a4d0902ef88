/*
 * Carries one group discussion's title, poster name, poster image URL, description and comments as
 * strings, each stored and returned unchanged. Because it is Serializable and every field is a
 * String, a whole instance can be put into an Intent extra or a Bundle.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

/**
 * A discussion of a group as listed on the landing page group details screen.
 */
public class LandingPageGroupDetails implements Serializable {

	private String title;
	private String userImageUrl;
	private String description;
	private String postUserName;
	/**
	 * comments is a single string, not a list, so it holds whatever text the setter received.
	 */
	private String comments;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPostUserName() {
		return postUserName;
	}

	public void setPostUserName(String postUserName) {
		this.postUserName = postUserName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
