/*
 * Describes one group tile: a title, a groupId, the creation date as text and an image URL, all
 * stored and returned exactly as given.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A group as listed on the landing page.
 */
public class LandingPageGroups {

	private String title;
	private String groupId;
	private String createdDate;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
