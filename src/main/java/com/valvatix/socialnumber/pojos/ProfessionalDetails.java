/*
 * Serializable group of a profile's education and work data, all kept as Strings. Every getter
 * except getEducation replaces a null field or the literal text "null" with emptyMessage, stores
 * that back in the field and returns it.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

public class ProfessionalDetails implements Serializable {

	private String education;

	private String educationYear;

	private String interestInJobs;

	private String workExperience;

	private String workTitle;

	private String workTechnology;
	private String emptyMessage = "Not available";

	/**
	 * Returns education unchanged, so callers may get null or "null" here while the other getters
	 * give the fallback text.
	 */
	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getEducationYear() {
		// Example: a null educationYear becomes "Not available", which a caller parsing a year
		// must expect as non-numeric input.
		educationYear = educationYear != null && (!educationYear.equals("null")) ? educationYear : emptyMessage;
		return educationYear;
	}

	public void setEducationYear(String educationYear) {
		this.educationYear = educationYear;
	}

	public String getInterestInJobs() {
		interestInJobs = interestInJobs != null && (!interestInJobs.equals("null")) ? interestInJobs : emptyMessage;
		return interestInJobs;
	}

	public void setInterestInJobs(String interestInJobs) {
		this.interestInJobs = interestInJobs;
	}

	public String getWorkExperience() {
		workExperience = workExperience != null && (!workExperience.equals("null")) ? workExperience : emptyMessage;
		return workExperience;
	}

	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}

	public String getWorkTitle() {
		workTitle = workTitle != null && (!workTitle.equals("null")) ? workTitle : emptyMessage;
		return workTitle;
	}

	public void setWorkTitle(String workTitle) {
		this.workTitle = workTitle;
	}

	public String getWorkTechnology() {
		workTechnology = workTechnology != null && (!workTechnology.equals("null")) ? workTechnology : emptyMessage;
		return workTechnology;
	}

	public void setWorkTechnology(String workTechnology) {
		this.workTechnology = workTechnology;
	}

}
