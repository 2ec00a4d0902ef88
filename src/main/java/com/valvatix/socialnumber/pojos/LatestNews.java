/*
 * Bundles a news item's id, author, title, description, author image URL, creation time and
 * comment count with its list of DiscussionComment entries. It is Serializable so the whole item,
 * comments included, can travel in one Intent extra, which Java serialization allows only if
 * DiscussionComment is serializable too.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A latest-news item with its comments. created holds epoch seconds as text, or null.
 */
public class LatestNews implements Serializable {

	private String newsId;
	private String createdBy;
	private String description;
	/**
	 * The count is text held apart from newsCommentsList, so it can differ from that list's size;
	 * nothing here keeps the two in step.
	 */
	private String numberOfComments;
	private String title;
	private String userImageUrl;
	private String created;
	private ArrayList<DiscussionComment> newsCommentsList;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNumberOfComments() {
		return numberOfComments;
	}

	public void setNumberOfComments(String numberOfComments) {
		this.numberOfComments = numberOfComments;
	}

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

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show in this item.
	 */
	public ArrayList<DiscussionComment> getNewsCommentsList() {
		return newsCommentsList;
	}

	public void setNewsCommentsList(ArrayList<DiscussionComment> newsCommentsList) {
		this.newsCommentsList = newsCommentsList;
	}
}
