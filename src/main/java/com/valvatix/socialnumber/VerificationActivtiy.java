/*
 * Runs after sign-up, when the user is asked to verify their email. The continue button logs in
 * again with the social number and password from the intent extras. A successful login stores the
 * token and profile fields in SplashActivity.pref, then processValuesForDataBase fetches the group
 * categories with that stored token and saves each in the local database. When that succeeds, it
 * opens HelpActivity and finishes both LoginActivity and this activity. The order is required,
 * since the category request reads the access token that the login parser has just saved.
 */
package com.valvatix.socialnumber;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.db.SocialNumberDbBase;
import com.valvatix.socialnumber.pojos.GroupCategory;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivtiy extends Activity {

	/**
	 * Taken from the "UserName" and "Password" extras; null if the starting intent lacks them.
	 */
	private String	socialNo;
	private String	password;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_email_verification);

		this.socialNo = this.getIntent().getStringExtra("UserName");
		this.password = this.getIntent().getStringExtra("Password");

		setUpView();
	}

	private void setUpView() {

		final Button btnContinue = (Button) this.findViewById(R.id.btn_verification_continue);

		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				processLogin();

			}

		});

	}

	/**
	 * The parser turns the login response into "Success", the server's not-verified message or
	 * null; the updater picks the next step from that string.
	 */
	private void processLogin() {

		final ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(final String result) {
				return null;
			}

			@Override
			public String parseString(final String result) {

				try {
					final JSONObject response = new JSONObject(result);

					// The comparison ignores case, so "SUCCESS" also passes; a response without
					// "message" throws JSONException and the parser returns null.
					if (response.getString("message").equalsIgnoreCase("success")) {

						final String accessToken = response.getString("AccessToken");
						// Profile data sits under ProfileDetails twice over; any missing level or
						// key throws JSONException.
						final String profilePicture = response.getJSONObject("ProfileDetails").getJSONObject("ProfileDetails")
								.getJSONObject("GeneralDetails").getString("Profile_Picture");
						final String socialNumber = response.getJSONObject("ProfileDetails").getJSONObject("ProfileDetails")
								.getJSONObject("PersonalDetails").getString("SocialNumber");
						final String email = response.getJSONObject("ProfileDetails").getJSONObject("ProfileDetails")
								.getJSONObject("PersonalDetails").getString("Email");
						final String dob = response.getJSONObject("ProfileDetails").getJSONObject("ProfileDetails")
								.getJSONObject("PersonalDetails").getString("DOB");

						// Preferences are written only after every value above was read, so a
						// response missing any of them leaves the stored values unchanged.
						SplashActivity.pref.setAccessToken(accessToken);
						SplashActivity.pref.setProfilePicture(profilePicture);
						SplashActivity.pref.setSocialNumber(socialNumber);
						SplashActivity.pref.setUserEmail(email);
						SplashActivity.pref.setDob(dob);
						SplashActivity.pref.setLoginStatus(true);

						return "Success";

					}
					else if (response.getString("message").equalsIgnoreCase("First you varify your mail.")) {

						// Any other message falls through to return null.
						return response.getString("message");
					}

				} catch (final JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

		};

		final UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(final ArrayList<String> result) {
			}

			@Override
			public void updateUI(final String result) {
				// Any result other than "Success", such as the not-verified message, shows the
				// spam-folder hint.
				if (result.equals("Success"))
					processValuesForDataBase();
				else
					PublicMethods.showToast(VerificationActivtiy.this,
							"Please verify your email first. You may want to check for email in your spam folder.");

			}
		};

		final String url = "https://www.service-host.example/mobile_api/Login";

		final GetStringResponceTask<String> asynkTask = new GetStringResponceTask<String>(this, makeJsonRequest(), responceParser,
				uiUpdater);

		asynkTask.execute(new String[] { url });

	}

	/**
	 * Returns null if putting either value fails.
	 */
	private JSONObject makeJsonRequest() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SocialNumber", this.socialNo);
			jsonObject.put("Password", this.password);

		} catch (final JSONException e) {
			Log.e("Exception::", e.getMessage());
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Fetches the category list with the stored access token and saves each category; "Success"
	 * then finishes the login flow.
	 */
	private void processValuesForDataBase() {
		final ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(final String result) {
				return null;
			}

			@Override
			public String parseString(final String result) {

				if (result != null) {

					try {
						final JSONObject response = new JSONObject(result);
						// optString gives an empty string when Status is missing, so such a
						// response returns "Failed" instead of throwing.
						if (response.optString("Status").equals("1")) {

							final JSONArray categoriesArray = response.getJSONArray("Categories");

							// Each category is added only after all six of its values are read; a
							// missing key throws, ends the loop with earlier categories already
							// saved, and the parser returns null.
							for (int i = 0; i < categoriesArray.length(); i++) {

								System.out.println(i + " : " + categoriesArray.getJSONObject(i));

								final GroupCategory category = new GroupCategory();

								category.setGroupId(categoriesArray.getJSONObject(i).getString("tid"));
								category.setName(categoriesArray.getJSONObject(i).getString("name"));
								category.setDescription(categoriesArray.getJSONObject(i).getString("description"));
								category.setFormat(categoriesArray.getJSONObject(i).getString("format"));
								category.setWeight(categoriesArray.getJSONObject(i).getString("weight"));
								category.setDepth(categoriesArray.getJSONObject(i).getString("depth"));

								SocialNumberDbBase.getInstance().getDataBase().addCategory(category);

							}

							return "Success";

						}
						else
							return "Failed";

					} catch (final JSONException e) {
						e.printStackTrace();
					}
				}

				return null;
			}

		};

		final UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(final ArrayList<String> result) {
			}

			@Override
			public void updateUI(final String result) {
				// Only "Success" moves on; "Failed" changes nothing on screen.
				if (result.equals("Success")) {
					PublicMethods.showToast(VerificationActivtiy.this, "You have been successfully Logged In");
					// Both checked flags are reset to false for the new session.
					SplashActivity.pref.setProfessionalDetailsChecked(false);
					SplashActivity.pref.setPersonalDetailsChecked(false);

					PublicMethods.moveToNextActivity(VerificationActivtiy.this, HelpActivity.class);
					// LoginActivity.activityInstance must point to a live login activity, so both
					// screens close and HelpActivity stays on top.
					LoginActivity.activityInstance.finish();
					VerificationActivtiy.this.finish();
				}

			}
		};

		JSONObject requestObject = null;

		try {
			requestObject = new JSONObject();
			// If put throws, the request is still sent as an empty object without the token.
			requestObject.put("AccessToken", SplashActivity.pref.getAccessToken());

		} catch (final JSONException e1) {
			e1.printStackTrace();
		}

		final String url = "https://www.service-host.example/mobile_api/GetGroupCategoryList";

		final GetStringResponceTask<String> asynkTask = new GetStringResponceTask<String>(this, requestObject, responceParser,
				uiUpdater);

		asynkTask.execute(new String[] { url });
	}

}
