/*
 * Fetches a profile from the backend and delivers it as a ProfileDetails object to a listener.
 * getProfileSettingsUpdates sends a request holding the access token. The response parser turns a
 * successful reply into mProfileDetails through parseProfileDetails. The UI updater then either
 * passes that object to the listener or shows the server's message. The updater depends on the
 * parser having run first, because this field is the only link between them.
 */
package com.valvatix.socialnumber;

import android.app.Activity;

import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.GeneralDetails;
import com.valvatix.socialnumber.pojos.PersonalDetails;
import com.valvatix.socialnumber.pojos.ProfessionalDetails;
import com.valvatix.socialnumber.pojos.ProfileDetails;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdates {

	/**
	 * Set by the parser and read by the UI updater of the same fetch. It stays null if the reply
	 * was not a success or failed before parseProfileDetails began.
	 */
	public ProfileDetails mProfileDetails;

	/**
	 * Fetches the profile details and passes them to the listener.
	 */
	public void getProfileSettingsUpdates(final Activity activity,
			final PersonalDetailsActivity.ProfileDetailsUpdateListener profileDetailsListener) {

		ResponseParser<String> responseParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Both Status "1" and Message "success" are required; any other reply leaves
					// mProfileDetails null. A missing key throws and lands in the catch.
					if (jsonObject.getString("Status").equals(
							"1")
							&& jsonObject.getString("Message")
									.equals("success")) {
						parseProfileDetails(jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The raw body is returned in every case, so updateUI can show the server's
				// Message when no details were produced.
				return result;
			}

		};

		UIUpdater<String> uiUpdator = new UIUpdater<String>() {

			@Override
			public void updateUI(ArrayList<String> result) {

			}

			@Override
			public void updateUI(String result) {
				// A non-null field means parsing at least started; the object may be only partly
				// filled, as described at parseProfileDetails.
				if (mProfileDetails != null) {
					profileDetailsListener
							.onProfileDetailsRecieved(mProfileDetails);
				} else {
					// If the body is not JSON or lacks Message, the exception is only logged and
					// the user sees nothing.
					try {
						JSONObject jsonObject = new JSONObject(result);
						PublicMethods.showToast(activity,
								jsonObject.getString("Message"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		new GetStringResponceTask<String>(activity, makeJsonRequest(),
				responseParser, uiUpdator).execute("https://www.app-backend.example/mobile_api/myProfile");
	}

	/**
	 * Reads the nested ProfileDetails.ProfileDetails object and fills the general, personal and
	 * professional parts in that order. mProfileDetails is created before any lookup, so a missing
	 * key throws after the object exists. For example, a reply without ProfessionalDetails leaves
	 * general and personal details set and the professional part unset, and the listener still
	 * receives the object.
	 */
	private void parseProfileDetails(JSONObject jsonObject)
			throws JSONException {
		mProfileDetails = new ProfileDetails();
		JSONObject profileDetails = jsonObject
				.getJSONObject("ProfileDetails").getJSONObject(
						"ProfileDetails");
		JSONObject general_details = profileDetails
				.getJSONObject("GeneralDetails");

		GeneralDetails mGeneralDetails = new GeneralDetails();
		mGeneralDetails.setProfilePictureUrl(general_details
				.getString("Profile_Picture"));
		mGeneralDetails.setSecretAns1(general_details
				.getString("Secret_Question1_Answer"));
		mGeneralDetails.setSecretAns2(general_details
				.getString("Secret_Question2_Answer"));
		mGeneralDetails.setSecretQue1(general_details
				.getString("Secret_Question1"));
		mGeneralDetails.setSecretQue2(general_details
				.getString("Secret_Question2"));

		mProfileDetails.setGeneralDetails(mGeneralDetails);

		JSONObject personalDetailsJson = profileDetails
				.getJSONObject("PersonalDetails");
		PersonalDetails mPersonalDetails = new PersonalDetails();
		mPersonalDetails.setAboutMe(personalDetailsJson
				.getString("AboutMe"));
		mPersonalDetails.setAge(personalDetailsJson
				.getString("Age"));
		mPersonalDetails.setCity(personalDetailsJson
				.getString("City"));
		mPersonalDetails.setCountry(personalDetailsJson
				.getString("Country"));
		mPersonalDetails.setDob(personalDetailsJson.getString("DOB"));
		mPersonalDetails.setEmail(personalDetailsJson.getString("Email"));
		mPersonalDetails.setEthinicity(personalDetailsJson.getString("Ethinicity"));
		mPersonalDetails.setInterest(personalDetailsJson.getString("interest"));
		mPersonalDetails.setInterestedInRelationWith(personalDetailsJson.getString("InterestedInRelationWith"));
		mPersonalDetails.setReligion(personalDetailsJson.getString("Religion"));
		mPersonalDetails.setSocialNumber(personalDetailsJson.getString("SocialNumber"));
		mPersonalDetails.setState(personalDetailsJson.getString("State"));
		mPersonalDetails.setGender(personalDetailsJson.getString("Gender"));
		
		mProfileDetails.setPersonalDetails(mPersonalDetails);
		
		JSONObject professionalDetailsJson = profileDetails.getJSONObject("ProfessionalDetails");
		ProfessionalDetails mProfessionalDetails = new ProfessionalDetails();
		mProfessionalDetails.setEducation(professionalDetailsJson.getString("Education"));
		mProfessionalDetails.setEducationYear(professionalDetailsJson.getString("EducationYear"));
		mProfessionalDetails.setInterestInJobs(professionalDetailsJson.getString("InterestInJobs"));
		mProfessionalDetails.setWorkExperience(professionalDetailsJson.getString("WorkExperience"));
		mProfessionalDetails.setWorkTechnology(professionalDetailsJson.getString("WorkTechnology"));
		mProfessionalDetails.setWorkTitle(professionalDetailsJson.getString("WorkTitle"));
		
		mProfileDetails.setProfessionalDetails(mProfessionalDetails);
	}

	/**
	 * Reads the token from SplashActivity.pref. If that static reference is null, the broad catch
	 * also takes the NullPointerException, and null is returned as the request body.
	 */
	private JSONObject makeJsonRequest() {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
		} catch (Exception e) {
			object = null;
		}
		return object;
	}

}
