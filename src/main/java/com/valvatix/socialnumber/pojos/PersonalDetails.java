/*
 * Serializable group of personal profile data: social number, email, birth date, age, beliefs,
 * location, interests and an about text, all kept as Strings. Every getter except getSocialNumber
 * treats a null field or the literal text "null" as missing, writes emptyMessage into the field
 * and returns it, so reading has the side effect of replacing the missing value. Setters store
 * values as given, and setting null again brings the fallback back on the next read.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

public class PersonalDetails implements Serializable {

	private String socialNumber;

	private String email;

	private String interest;

	private String dob;

	private String age;

	private String religion;

	private String ethinicity;

	private String interestedInRelationWith;

	private String country;

	private String state;

	private String city;

	private String aboutMe;

	private String gender;
	/**
	 * Per-instance text returned for missing fields; once a getter copies it into a field, that
	 * field looks the same as one a caller set to this text.
	 */
	private String emptyMessage = "Not available";

	/**
	 * Returns the raw value; unlike the other getters, no fallback is applied, so null or "null"
	 * passes through.
	 */
	public String getSocialNumber() {
		return socialNumber;
	}

	public void setSocialNumber(String socialNumber) {
		this.socialNumber = socialNumber;
	}

	public String getEmail() {
		// Example: after setEmail("null"), this line sets email to "Not available", so a later
		// getEmail returns that text without the check matching again.
		email = email != null && (!email.equals("null")) ? email : emptyMessage;
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getInterest() {
		interest = interest != null && (!interest.equals("null")) ? interest : emptyMessage;
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getDob() {
		dob = dob != null && (!dob.equals("null")) ? dob : emptyMessage;
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getAge() {
		// Age is a String, so a caller wanting a number must parse it and handle the non-numeric
		// "Not available" fallback.
		age = age != null && (!age.equals("null")) ? age : emptyMessage;
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getReligion() {
		religion = religion != null && (!religion.equals("null")) ? religion : emptyMessage;
		return religion;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public String getEthinicity() {
		ethinicity = ethinicity != null && (!ethinicity.equals("null")) ? ethinicity : emptyMessage;
		return ethinicity;
	}

	public void setEthinicity(String ethinicity) {
		this.ethinicity = ethinicity;
	}

	public String getInterestedInRelationWith() {
		interestedInRelationWith = interestedInRelationWith != null && (!interestedInRelationWith.equals("null"))
				? interestedInRelationWith : emptyMessage;
		return interestedInRelationWith;
	}

	public void setInterestedInRelationWith(String interestedInRelationWith) {
		this.interestedInRelationWith = interestedInRelationWith;
	}

	public String getCountry() {
		country = country != null && (!country.equals("null")) ? country : emptyMessage;
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		state = state != null && (!state.equals("null")) ? state : emptyMessage;
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		city = city != null && (!city.equals("null")) ? city : emptyMessage;
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAboutMe() {
		aboutMe = aboutMe != null && (!aboutMe.equals("null")) ? aboutMe : emptyMessage;
		return aboutMe;
	}

	public void setAboutMe(String aboutMe) {
		this.aboutMe = aboutMe;
	}

	public String getGender() {
		gender = gender != null && (!gender.equals("null")) ? gender : emptyMessage;
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

}
