/*
 * Serializable group of general profile data: a picture URL and two secret questions with their
 * answers. Each question and answer getter replaces a null field or the literal text "null" with
 * emptyMessage and stores that fallback back in the field, so after the first read the missing
 * value is replaced for good.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

public class GeneralDetails implements Serializable {

	private String profilePictureUrl;

	private String secretQue1;

	private String secretQue2;

	private String secretAns1;

	private String secretAns2;

	private String emptyMessage = "Not available";

	/**
	 * Returns the raw value; null and "null" are not replaced here, unlike the other getters.
	 */
	public String getProfilePictureUrl() {
		return profilePictureUrl;
	}

	public void setProfilePictureUrl(String profilePictureUrl) {
		this.profilePictureUrl = profilePictureUrl;
	}

	public String getSecretQue1() {
		secretQue1 = secretQue1 != null && (!secretQue1.equals("null")) ? secretQue1 : emptyMessage;
		return secretQue1;
	}

	public void setSecretQue1(String secretQue1) {
		this.secretQue1 = secretQue1;
	}

	public String getSecretQue2() {
		secretQue2 = secretQue2 != null && (!secretQue2.equals("null")) ? secretQue2 : emptyMessage;
		return secretQue2;
	}

	public void setSecretQue2(String secretQue2) {
		this.secretQue2 = secretQue2;
	}

	public String getSecretAns1() {
		secretAns1 = secretAns1 != null && (!secretAns1.equals("null")) ? secretAns1 : emptyMessage;
		return secretAns1;
	}

	public void setSecretAns1(String secretAns1) {
		this.secretAns1 = secretAns1;
	}

	public String getSecretAns2() {
		secretAns2 = secretAns2 != null && (!secretAns2.equals("null")) ? secretAns2 : emptyMessage;
		return secretAns2;
	}

	public void setSecretAns2(String secretAns2) {
		this.secretAns2 = secretAns2;
	}

}
