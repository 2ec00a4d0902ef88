/*
 * Serializable container joining the general, professional and personal parts of one profile. Each
 * part stays null until set, and serializing a ProfileDetails writes all three parts, whose own
 * getters supply the "Not available" fallbacks.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

public class ProfileDetails implements Serializable {

	private GeneralDetails generalDetails;

	private ProfessionalDetails professionalDetails;

	private PersonalDetails personalDetails;

	public GeneralDetails getGeneralDetails() {
		return generalDetails;
	}

	public void setGeneralDetails(GeneralDetails generalDetails) {
		this.generalDetails = generalDetails;
	}

	public ProfessionalDetails getProfessionalDetails() {
		return professionalDetails;
	}

	public void setProfessionalDetails(ProfessionalDetails professionalDetails) {
		this.professionalDetails = professionalDetails;
	}

	public PersonalDetails getPersonalDetails() {
		return personalDetails;
	}

	public void setPersonalDetails(PersonalDetails personalDetails) {
		this.personalDetails = personalDetails;
	}

}
