/*
 * Models one message-thread entry with its id, subject, timestamps, flags, author, body and sender
 * image, all as strings. As a GridViewAdapterItem it hands the sender image and the subject to a
 * grid cell as its picture and caption.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

/**
 * A message thread entry: subject, author, body and the sender's image.
 */
public class Message extends GridViewAdapterItem implements Serializable {

	private String threadId;
	private String subject;
	private String lastUpdated;
	/**
	 * hasTokens and isNew hold flag values as text; they are stored as given, with no parsing.
	 */
	private String hasTokens;
	private String isNew;
	private String authorName;
	private String body;
	private String author;
	private String socialNumber;
	private String userImageUrl;

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setHasTokens(String hasTokens) {
		this.hasTokens = hasTokens;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSocialNumber() {
		return socialNumber;
	}

	public void setSocialNumber(String socialNumber) {
		this.socialNumber = socialNumber;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	/**
	 * The image is the sender's picture URL, which stays null if setUserImageUrl was never called.
	 */
	@Override
	public String getGridViewItemImage() {
		return userImageUrl;
	}

	@Override
	public String getGridViewItemTitle() {
		return subject;
	}
}
