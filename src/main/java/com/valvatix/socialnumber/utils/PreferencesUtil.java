/*
 * Wraps a SharedPreferences store with typed getters and setters for session and profile values:
 * access token, social number, email, picture, login flag, profile-step flags, date of birth and a
 * help number. Each setter writes one key and commits it synchronously, while clearCredentials
 * removes a fixed subset in one commit. getInstance caches the first wrapper it builds in a static
 * field and reuses it afterwards, so every later caller shares that store.
 */
package com.valvatix.socialnumber.utils;

import android.content.SharedPreferences;

public class PreferencesUtil {
	private static PreferencesUtil store;
	private SharedPreferences prefs;
	/**
	 * Private storage key names, used only by this class to read and write the store. They differ
	 * from the field names in Constants.
	 */
	private static final String ACCESS_TOKEN = "access-token";
	private static final String PROFILE_PICTURE = "profile-picture";
	private static final String SOCIAL_NUMBER = "social-number";
	private static final String USER_EMAIL = "user-email";
	private static final String KEY_IS_LOGIN = "loginstatus";
	private static final String KEY_IS_PROFILE_CHECKED = "profileChecked";
	private static final String KEY_IS_PERSONAL_DETAILS_CHECKED = "personalDetails";
	private static final String KEY_IS_PROFESSIONAL_DETAILS_CHECKED = "professionalDetails";
	private static final String KEY_DOB = "dob";
	private static final String KEY_COUNTRY_LIST = "CountryList";
	
	public PreferencesUtil(SharedPreferences shareprefs) {
		prefs = shareprefs;
	}

	// caching object of PreferenceUtil class to reuse
	public static PreferencesUtil getInstance(SharedPreferences shareprefs) {
		// Only the first call's argument is used; later calls get the cached wrapper even if they
		// pass a different SharedPreferences. The constructor is public, so direct construction
		// bypasses this cache.
		if (store == null)
			store = new PreferencesUtil(shareprefs);
		return store;
	}

	public void setAccessToken(String AccessToken) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(ACCESS_TOKEN, AccessToken);
		// commit saves the change synchronously before the method returns.
		editor.commit();
	}

	public String getAccessToken() {
		// Returns null when no token has been stored or after clearCredentials.
		return prefs.getString(ACCESS_TOKEN, null);
	}

	public void setProfilePicture(String profile_picture) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROFILE_PICTURE, profile_picture);
		editor.commit();
	}

	public String getProfilePicture() {
		return prefs.getString(PROFILE_PICTURE, null);
	}

	public void setSocialNumber(String socialnumber) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SOCIAL_NUMBER, socialnumber);
		editor.commit();
	}

	public String getSocialNumber() {
		return prefs.getString(SOCIAL_NUMBER, null);
	}

	public void setUserEmail(String userEmail) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(USER_EMAIL, userEmail);
		editor.commit();
	}

	public String getUserEmail() {
		return prefs.getString(USER_EMAIL, null);
	}

	/*
	 * This method is used to store the status of login(whether true or false);
	 */
	public void setLoginStatus(Boolean loginstatus) {
		SharedPreferences.Editor editor = prefs.edit();
		// A null Boolean throws NullPointerException when it is unboxed for putBoolean.
		editor.putBoolean(KEY_IS_LOGIN, loginstatus);
		editor.commit();
	}

	/*
	 * This method is used to get the status of login(whether true or false);
	 */
	public Boolean isLoggedIn() {
		// Returns false when the flag was never set or has been cleared.
		return prefs.getBoolean(KEY_IS_LOGIN, false);
	}

	/*
	 * This method will clear the stored values in the Shared Prefs
	 */
	public void clearCredentials() {
		SharedPreferences.Editor editor = prefs.edit();

		// Email, date of birth, the personal and professional detail flags and the help number are
		// all left in place.
		editor.remove(ACCESS_TOKEN);
		editor.remove(SOCIAL_NUMBER);
		editor.remove(PROFILE_PICTURE);
		editor.remove(KEY_IS_LOGIN);
		editor.remove(KEY_IS_PROFILE_CHECKED);
		editor.commit();
	}

	/*
	 * used to store whether the profile successfully updated or not.
	 */
	public void setProfileChecked(boolean profileChecked) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_PROFILE_CHECKED, profileChecked);
		editor.commit();
	}

	/**
	 * Separate flags for the personal and professional detail steps, each reading false until set.
	 */
	public void setPersonalDetailsChecked(boolean profileChecked) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_PERSONAL_DETAILS_CHECKED, profileChecked);
		editor.commit();
	}

	public void setProfessionalDetailsChecked(boolean profileChecked) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_PROFESSIONAL_DETAILS_CHECKED, profileChecked);
		editor.commit();
	}

	/*
	 * Get the value of profile CHecked to update the sign up steps on popular
	 * pals page.
	 */
	public Boolean getCheckedPersonalDetails() {
		return prefs.getBoolean(KEY_IS_PERSONAL_DETAILS_CHECKED, false);
	}

	public Boolean getCheckedProfessionalDetails() {
		return prefs.getBoolean(KEY_IS_PROFESSIONAL_DETAILS_CHECKED, false);
	}

	/*
	 * Get the value of profile CHecked to update the sign up steps on popular
	 * pals page.
	 */
	public Boolean getCheckedProfile() {
		return prefs.getBoolean(KEY_IS_PROFILE_CHECKED, false);
	}

	
	public void setDob(String dob) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_DOB, dob);
		editor.commit();

	}

	public String getUserDob() {
		// Returns an empty string rather than null when no date is stored, unlike the token,
		// picture, social number and email getters.
		return prefs.getString(KEY_DOB, "");
	}
	
	/**
	 * This key is not among those removed by clearCredentials, so the help number survives that
	 * call.
	 */
	private static final String KEY_SOCIAL_NUMBER_FOR_HELP = "social-number_help";
	
	public void setSocialNumberForHelp(String socialNumber) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_SOCIAL_NUMBER_FOR_HELP, socialNumber);
		editor.commit();
	}
	
	public String getSocialNumberForHelp() {
		return prefs.getString(KEY_SOCIAL_NUMBER_FOR_HELP, "");
	}
	
	/**
	 * Holds the same string as KEY_SOCIAL_NUMBER_FOR_HELP, so it names the same preference entry.
	 */
	private static final String KEY_HELP = "social-number_help";
	
}
