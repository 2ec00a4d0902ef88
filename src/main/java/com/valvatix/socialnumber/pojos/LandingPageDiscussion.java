/*
 * Plain holder for a discussion shown in summary form, with node id, text, author name and image,
 * title, creation date, comment count and shared URL. Unlike Disscussion it is not Serializable,
 * and its fields have package access, so classes in the pojos package can set them directly
 * without the setters.
 */
package com.valvatix.socialnumber.pojos;

public class LandingPageDiscussion {

	String nodeId;
	String description;
	String userName;
	String title;
	String creadtedDate;
	/**
	 * Boxed Integer, so it can be null; unboxing a null count into an int throws
	 * NullPointerException.
	 */
	Integer noOfComments;
	String sharedUrl;
	String userImageUrl;

	
	
	public String getSharedUrl() {
		return sharedUrl;
	}

	public void setSharedUrl(String sharedUrl) {
		this.sharedUrl = sharedUrl;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public void setUserImageUrl(String userImageUrl) {
		this.userImageUrl = userImageUrl;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreadtedDate() {
		return creadtedDate;
	}

	public void setCreadtedDate(String creadtedDate) {
		this.creadtedDate = creadtedDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getNoOfComments() {
		return noOfComments;
	}

	public void setNoOfComments(Integer noOfComments) {
		this.noOfComments = noOfComments;
	}

}
