/*
 * Holds another user's profile as strings: picture URL, social number, contact and personal
 * details, interests and friendship status. As a GridViewAdapterItem it gives grids the picture
 * URL as the image and the social number as the title, so a pal is captioned by number rather than
 * by userName. Being Serializable, a whole Pal can be passed between screens as one extra.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

/**
 * A pal (another user) with the profile details shown in grids and on the pal details screen.
 */
public class Pal extends GridViewAdapterItem implements Serializable {

	private String userImage;
	private String socialNumber;
	private String email;
	private String interest;
	/**
	 * dob is a string kept as supplied; its accessors are named getDOB and setDOB, so callers must
	 * use those names rather than getDob.
	 */
	private String dob;
	private String religion;
	private String ethinicity;
	private String interestedInRelationWith;
	private String location;
	private String education;
	private String interestInJobs;
	private String description;
	/**
	 * friendsStatus keeps whatever status text it was given; this class attaches no meaning to the
	 * values.
	 */
	private String friendsStatus;
	private String userName;

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getSocialNumber() {
		return socialNumber;
	}

	public void setSocialNumber(String socialNumber) {
		this.socialNumber = socialNumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getDOB() {
		return dob;
	}

	public void setDOB(String dob) {
		this.dob = dob;
	}

	public String getReligion() {
		return religion;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public String getEthinicity() {
		return ethinicity;
	}

	public void setEthinicity(String ethinicity) {
		this.ethinicity = ethinicity;
	}

	public String getInterestedInRelationWith() {
		return interestedInRelationWith;
	}

	public void setInterestedInRelationWith(String interestedInRelationWith) {
		this.interestedInRelationWith = interestedInRelationWith;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getInterestInJobs() {
		return interestInJobs;
	}

	public void setInterestInJobs(String interestInJobs) {
		this.interestInJobs = interestInJobs;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFriendsStatus() {
		return friendsStatus;
	}

	public void setFriendsStatus(String friendsStatus) {
		this.friendsStatus = friendsStatus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getGridViewItemImage() {
		return userImage;
	}

	/**
	 * The caption is the social number; userName plays no part in grid display.
	 */
	@Override
	public String getGridViewItemTitle() {
		return socialNumber;
	}
}
