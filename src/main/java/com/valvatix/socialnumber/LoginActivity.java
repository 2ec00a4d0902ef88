/*
 * Logs a user in with a social number and password, then downloads group categories and routes to
 * the next screen. After validation, processLogin posts to the login endpoint, and its parser
 * stores the token, profile fields and login flag in PreferencesUtil. If the parser returns
 * "Success", the updater starts processValuesForDataBase, which posts the access token to
 * GetGroupCategoryList and stores each category in the database. A successful category fetch then
 * picks the next activity from preference flags and finishes this one. The screen also links to
 * password recovery and sign-up.
 */
package com.valvatix.socialnumber;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.db.SocialNumberDbBase;
import com.valvatix.socialnumber.pojos.GroupCategory;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set to the latest instance in onCreate and not cleared in this class, so other code can
	 * reach this activity through it.
	 */
	public static LoginActivity activityInstance = null;
	private Button btnContinue, btnSignUp;
	private TextView tvFrogotPassowrd;
	private EditText etUserSN;
	private EditText etPassword;
	private PreferencesUtil pref;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
		setContentView(R.layout.layout_login);
		setUpView();
		// Assigned after setUpView; this works because pref is only read in network callbacks,
		// which start after a click.
		pref = PreferencesUtil
				.getInstance(PreferenceManager.getDefaultSharedPreferences(this));
	}

	private void setUpView() {
		btnContinue = (Button) findViewById(R.id.btn_login_continue);
		btnSignUp = (Button) findViewById(R.id.btn_login_sign_up);
		tvFrogotPassowrd = (TextView) findViewById(R.id.tv_forgot_password);
		etUserSN = (EditText) findViewById(R.id.et_login_social_number);
		etPassword = (EditText) findViewById(R.id.et_login_password);
		btnContinue.setOnClickListener(this);
		btnSignUp.setOnClickListener(this);
		tvFrogotPassowrd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_forgot_password:
			Intent intent = new Intent(getApplicationContext(),
					ForgetPasswordActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_login_continue:
			if (isValidInputs()) {
				processLogin();
			}
			break;

		case R.id.btn_login_sign_up:
			PublicMethods.moveToNextActivity(v.getContext(),
					SignUpActivity.class);
			break;
		}
	}

	private void processLogin() {
		ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				// Status is compared to "1" ignoring case, and every nested field is read before
				// any preference is written, so a missing key throws and returns "Failed." with
				// nothing stored; any other status returns null. Both outcomes lead to "Login
				// Failed."
				try {
					JSONObject response = new JSONObject(result);
					if (response.getString("Status").equalsIgnoreCase("1")) {
						String AccessToken = response.getString("AccessToken");

						// Each value sits under ProfileDetails.ProfileDetails: the picture in
						// GeneralDetails, and SocialNumber, Email and DOB in PersonalDetails.
						String profilePicture = response
								.getJSONObject("ProfileDetails")
								.getJSONObject("ProfileDetails")
								.getJSONObject("GeneralDetails")
								.getString("Profile_Picture");
						String socialNumber = response
								.getJSONObject("ProfileDetails")
								.getJSONObject("ProfileDetails")
								.getJSONObject("PersonalDetails")
								.getString("SocialNumber");
						String email = response
								.getJSONObject("ProfileDetails")
								.getJSONObject("ProfileDetails")
								.getJSONObject("PersonalDetails")
								.getString("Email");
						String dob = response.getJSONObject("ProfileDetails")
								.getJSONObject("ProfileDetails")
								.getJSONObject("PersonalDetails")
								.getString("DOB");
						pref.setAccessToken(AccessToken);
						pref.setProfilePicture(profilePicture);
						pref.setSocialNumber(socialNumber);
						pref.setUserEmail(email);
						pref.setDob(dob);
						pref.setLoginStatus(true);

						return "Success";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return "Failed.";
				}
				return null;
			}
		};

		UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(ArrayList<String> result) {

			}

			@Override
			public void updateUI(String result) {
				// Only the exact string "Success" starts the category request, which relies on the
				// access token stored by the parser.
				if ("Success".equals(result)) {
					showToast("Login Successful");
					processValuesForDataBase();
				} else {
					showToast("Login Failed.");
				}
			}
		};

		GetStringResponceTask<String> getLoginTsk = new GetStringResponceTask<String>(
				this, this.makeJsonRequest(), responceParser, uiUpdater);
		getLoginTsk.execute("https://api.backend.example/mobile_api/login");

	}

	private void processValuesForDataBase() {

		ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				// Returns "Success", "Failed", or null for a null body or a JSON error; only
				// "Success" leads to navigation.
				if (result != null) {

					GroupCategory category;
					JSONObject response;
					try {
						response = new JSONObject(result);

						// optString yields an empty string for a missing Status, so a missing key
						// returns "Failed" instead of throwing.
						if (response.optString("Status").equals("1")) {
							JSONArray categoriesArray = response
									.getJSONArray("Categories");
							// Each category needs tid, name, description, format, weight and depth
							// as strings; a missing key throws mid-loop, and categories added
							// before it remain in the database while the result becomes null.
							for (int i = 0; i < categoriesArray.length(); i++) {
								System.out.println(i + " : "
										+ categoriesArray.getJSONObject(i));
								category = new GroupCategory();
								category.setGroupId(categoriesArray
										.getJSONObject(i).getString("tid"));
								category.setName(categoriesArray.getJSONObject(
										i).getString("name"));
								category.setDescription(categoriesArray
										.getJSONObject(i).getString(
												"description"));
								category.setFormat(categoriesArray
										.getJSONObject(i).getString("format"));
								category.setWeight(categoriesArray
										.getJSONObject(i).getString("weight"));
								category.setDepth(categoriesArray
										.getJSONObject(i).getString("depth"));
								SocialNumberDbBase.getInstance().getDataBase()
										.addCategory(category);
							}
							return "Success";
						} else {
							return "Failed";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return null;

			}
		};

		UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(ArrayList<String> result) {

			}

			@Override
			public void updateUI(String result) {
				if ("Success".equals(result)) {
					// If the stored help social number equals the logged-in one, help is skipped:
					// without professional details the user goes to ProfessionalDetailsActivity,
					// with professional but not personal details to PersonalDetailsActivity, and
					// with both to MainActivity. Otherwise both flags are reset and HelpActivity
					// is shown.
					if(pref.getSocialNumberForHelp()!= "" && pref.getSocialNumberForHelp().equals(pref.getSocialNumber())){
						if(pref.getCheckedProfessionalDetails()){
							if(pref.getCheckedPersonalDetails()){
								PublicMethods.moveToNextActivity(LoginActivity.this, MainActivity.class);
							}else{
								PublicMethods.moveToNextActivity(LoginActivity.this, PersonalDetailsActivity.class);
							}
						}else{
							PublicMethods.moveToNextActivity(LoginActivity.this, ProfessionalDetailsActivity.class);
						}
					}else{
						pref.setProfessionalDetailsChecked(false);
						pref.setPersonalDetailsChecked(false);
						PublicMethods.moveToNextActivity(LoginActivity.this, HelpActivity.class);
					}
					// Reached only on "Success"; on any other result the login screen stays open
					// and no message is shown.
					finish();
				}
			}

		};

		JSONObject requestObject = null;
		try {
			requestObject = new JSONObject();
			// Reads the token through SplashActivity's static pref, so that field must already be
			// assigned when this runs.
			requestObject.put("AccessToken", SplashActivity.pref.getAccessToken());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String url = "https://api.backend.example/mobile_api/GetGroupCategoryList";

		// Built with the raw constructor type, so the unchecked and raw-type warnings are
		// suppressed.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		GetStringResponceTask<String> getCategoriesTask = new GetStringResponceTask(
				this, requestObject, responceParser, uiUpdater);
		getCategoriesTask.execute(url);
	}

	/**
	 * Sends trimmed social number and password; returns null after a toast if a put throws.
	 */
	private JSONObject makeJsonRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("SocialNumber", etUserSN.getText().toString().trim());
			jsonObject.put("Password", etPassword.getText().toString().trim());
		} catch (JSONException e) {
			showToast("Json Exception");
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Checks social number first and then password, each after trimming; only the first empty
	 * field is toasted.
	 */
	private boolean isValidInputs() {
		boolean result = false;
		if (etUserSN.getText().toString().trim().length() == 0) {
			showToast("Enter user social number");
		} else if (etPassword.getText().toString().trim().length() == 0) {
			showToast("Enter password");
		} else {
			result = true;
		}
		return result;
	}

	private void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
