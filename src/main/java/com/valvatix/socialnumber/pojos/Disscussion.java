/*
 * Serializable holder for one discussion post, holding its ids, title, text, image links, poster
 * name, creation time, subscription status and the comments under it. Java serialization writes
 * the comment list along with the post, so every DiscussionComment in it must be serializable too
 * for that to succeed.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;
import java.util.ArrayList;

public class Disscussion implements Serializable {

	private String disscussionId;
	private String discImageUrl;
	private String title;
	private String description;
	private String postUserName;
	private String groupId;
	private String userImageUrl;
	private String created;
	/**
	 * May stay null until setCommentList is called; while it is null, changes made to the list
	 * returned by getCommentList are lost because that empty list is not kept.
	 */
	private ArrayList<DiscussionComment> commentList;
	/**
	 * Primitive int, so a post whose status was never set reads as 0.
	 */
	private int subscribeStatus;
	private String groupEtId;

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getDisscussionId() {
		return disscussionId;
	}

	public void setDisscussionId(String disscussionId) {
		this.disscussionId = disscussionId;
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

	public void setPostUserName(String postuserName) {
		this.postUserName = postuserName;
	}

	public ArrayList<DiscussionComment> getCommentList() {
		// A missing list yields a fresh empty one without storing it
		return commentList == null ? new ArrayList<DiscussionComment>() : commentList;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up here; passing null
	 * brings back the empty-list fallback in getCommentList.
	 */
	public void setCommentList(ArrayList<DiscussionComment> commentList) {
		this.commentList = commentList;
	}

	public int getSubscribeStatus() {
		return subscribeStatus;
	}

	public void setSubscribeStatus(int subscribeStatus) {
		this.subscribeStatus = subscribeStatus;
	}

	public String getDiscImageUrl() {
		return discImageUrl;
	}

	public void setDiscImageUrl(String discImageUrl) {
		this.discImageUrl = discImageUrl;
	}

	public String getGroupEtId() {
		return groupEtId;
	}

	public void setGroupEtId(String groupEtId) {
		this.groupEtId = groupEtId;
	}

}
