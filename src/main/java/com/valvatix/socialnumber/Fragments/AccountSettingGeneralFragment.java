/*
 * Lets the user change the password and the two security questions and answers. setUpView shows
 * the stored profile picture and social number, fills both spinners from string arrays and
 * preselects them and the answers from the GeneralDetails argument. On save, the click handler
 * copies the trimmed field text into member fields and checks the new password; only then does
 * processUpdateAccount run. makeUpdateProfileJsonRequest reads those member fields, so they must
 * be set before the request is built. The spinner listeners keep the chosen question texts in
 * securityQuestion1 and securityQuestion2.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.GeneralDetails;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingGeneralFragment extends Fragment {

	/**
	 * Taken from the arguments under "GeneralDetails" and may be null; then no selection is set
	 * and both answer fields stay empty.
	 */
	private GeneralDetails		generalDetails;
	private PreferencesUtil		mPref;

	/**
	 * These fields are filled by the save click handler and the spinner listeners, and read by
	 * makeUpdateProfileJsonRequest and isInputValid.
	 */
	private String						currentPass			= null;
	private String						newPass					= null;
	private String						securityAns1		= null;
	private String						securityAns2		= null;
	private String						securityQuestion1	= null;
	private String						securityQuestion2	= null;
	private String						confirmPass			= null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Preferences supply the profile picture, social number and access token used below.
		this.mPref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()));

		this.generalDetails = (GeneralDetails) this.getArguments().getSerializable("GeneralDetails");

		final View view = inflater.inflate(R.layout.layout_account_settings_general, null);

		setUpView(view);

		return view;
	}

	private void setUpView(final View view) {

		final ImageView ivProfilePic = (ImageView) view.findViewById(R.id.iv_profile_pic);
		final TextView tvProfileName = (TextView) view.findViewById(R.id.tv_profile_name);
		final EditText etCurrentPassword = (EditText) view.findViewById(R.id.et_current_passowrd);
		final EditText etConfirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
		final EditText etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
		final Spinner spinnerSecretQue1 = (Spinner) view.findViewById(R.id.spinner_secert_que_1);
		final Spinner spinnerSecretQue2 = (Spinner) view.findViewById(R.id.spinner_secert_que_2);
		final EditText etAnswer1 = (EditText) view.findViewById(R.id.et_answer_1);
		final EditText etAnswer2 = (EditText) view.findViewById(R.id.et_answer_2);
		final Button btnSaveChnages = (Button) view.findViewById(R.id.btn_save_chnages);

		((BaseActivity) getActivity()).imageLoader.displayImage(this.mPref.getProfilePicture(), ivProfilePic,
				((BaseActivity) getActivity()).options);

		// The name line shows the stored social number.
		tvProfileName.setText(this.mPref.getSocialNumber());

		final ArrayAdapter<String> que1Adapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);

		// The same array fills the adapter and is searched below, so an index found in the array
		// is the matching spinner position.
		final String[] secretQue1Array = getResources().getStringArray(R.array.security_question_1_array);
		que1Adapter.addAll(secretQue1Array);
		que1Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerSecretQue1.setAdapter(que1Adapter);

		final ArrayAdapter<String> que2Adapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);

		final String[] secretQue2Array = getResources().getStringArray(R.array.security_question_2_array);
		que2Adapter.addAll(secretQue2Array);
		que2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerSecretQue2.setAdapter(que2Adapter);

		if (this.generalDetails != null) {

			// indexOf needs an exact, case-sensitive match of the stored question; a question that
			// is not in the array gives -1.
			final int que1Index = Arrays.asList(secretQue1Array).indexOf(this.generalDetails.getSecretQue1());
			spinnerSecretQue1.setSelection(que1Index);

			final int que2Index = Arrays.asList(secretQue2Array).indexOf(this.generalDetails.getSecretQue2());
			spinnerSecretQue2.setSelection(que2Index);

			// The strings "null" and "Not available" count as no answer and leave the field empty;
			// getSecretAns1 must not return null, or equals throws.
			if (this.generalDetails.getSecretAns1().equals("null") || this.generalDetails.getSecretAns1().equals("Not available"))
				etAnswer1.setText("");
			else
				etAnswer1.setText(this.generalDetails.getSecretAns1());

			if (this.generalDetails.getSecretAns2().equals("null") || this.generalDetails.getSecretAns2().equals("Not available"))
				etAnswer2.setText("");
			else
				etAnswer2.setText(this.generalDetails.getSecretAns2());

		}

		// Spinners also report their first selection after layout, so securityQuestion1 normally
		// holds the shown question even if the user never opens the list.
		spinnerSecretQue1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

				AccountSettingGeneralFragment.this.securityQuestion1 = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {

			}
		});

		spinnerSecretQue2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				AccountSettingGeneralFragment.this.securityQuestion2 = (String) parent.getItemAtPosition(position);

			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {

			}
		});

		btnSaveChnages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Values are trimmed, so a field of only spaces counts as empty in the checks
				// below.
				AccountSettingGeneralFragment.this.confirmPass = etConfirmPassword.getText().toString().trim();
				AccountSettingGeneralFragment.this.currentPass = etCurrentPassword.getText().toString().trim();
				AccountSettingGeneralFragment.this.newPass = etNewPassword.getText().toString().trim();
				AccountSettingGeneralFragment.this.securityAns1 = etAnswer1.getText().toString().trim();
				AccountSettingGeneralFragment.this.securityAns2 = etAnswer2.getText().toString().trim();

				// Checks run in order: an empty new password asks the user to fill fields; fewer
				// than 8 characters or a failed alphanumeric check shows the password rule
				// message; a confirm mismatch shows its own toast. For example "abc123" stops at
				// the length check. The current password and answers are not checked here.
				if (AccountSettingGeneralFragment.this.newPass.length() > 0)
					if (AccountSettingGeneralFragment.this.newPass.length() >= 8
							&& PublicMethods.isValidAlphanumericPassword(AccountSettingGeneralFragment.this.newPass))
						if (AccountSettingGeneralFragment.this.newPass.equals(AccountSettingGeneralFragment.this.confirmPass))
							processUpdateAccount();

						else
							((BaseActivity) getActivity()).showToast("Password does not matched.");
					else
						((BaseActivity) getActivity()).showToast(getResources().getString(R.string.signup_password_error_msg));

				else

					((BaseActivity) getActivity()).showToast("Please fill fields to update account.");

			}
		});
	}

	/**
	 * Sends the collected values with the access token through GetStringResponceTask; the parser
	 * passes the response through and the updater reads its Status.
	 */
	protected void processUpdateAccount() {

		final ResponseParser<String> responseParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(final String result) {
				return null;
			}

			@Override
			public String parseString(final String result) {

				return result;
			}
		};

		final UIUpdater<String> uiUpdator = new UIUpdater<String>() {

			@Override
			public void updateUI(final ArrayList<String> results) {

			}

			@Override
			public void updateUI(final String results) {

				try {

					final JSONObject jsonObj = new JSONObject(results);
					// Status "1" shows a fixed confirmation; any other status shows the server's
					// Message; JSON without Status is caught and nothing is shown.
					if (jsonObj.getString("Status").equals("1"))
						((BaseActivity) getActivity()).showToast("Profile Updated.");
					else
						((BaseActivity) getActivity()).showToast(jsonObj.getString("Message"));

				} catch (final JSONException e) {

				}

			}
		};

		final GetStringResponceTask<String> task = new GetStringResponceTask<String>(getActivity(), makeUpdateProfileJsonRequest(),
				responseParser, uiUpdator);

		task.execute("https://www.service-host.example/mobile_api/UpdateProfile/GeneralSettings");

	}

	/**
	 * Returns null if any put fails; a field still null when put is called leaves that key out,
	 * since putting null removes the key.
	 */
	private JSONObject makeUpdateProfileJsonRequest() {

		JSONObject object = null;

		try {

			object = new JSONObject();

			object.put("AccessToken", this.mPref.getAccessToken());
			object.put("OldPassword", this.currentPass);
			object.put("NewPassword", this.newPass);
			object.put("SecretQuestion1", this.securityQuestion1);
			object.put("SecretQuestion2", this.securityQuestion2);
			object.put("SecretAnswer1", this.securityAns1);
			object.put("SecretAnswer2", this.securityAns2);

		} catch (final JSONException e) {
			object = null;
		}

		return object;
	}

	/**
	 * Requires all four text fields to be non-empty, then the same length and alphanumeric rule as
	 * the save handler; the fields must already be set, or length() throws NullPointerException.
	 */
	protected boolean isInputValid() {

		boolean isValid = false;

		if (this.currentPass.length() <= 0 || this.newPass.length() <= 0 || this.securityAns1.length() <= 0 || this.securityAns2.length() <= 0)
			((BaseActivity) getActivity()).showToast("Please fill all the fields");

		else {

			if (this.newPass.length() < 8 || !PublicMethods.isValidAlphanumericPassword(this.newPass))
				((BaseActivity) getActivity()).showToast(getResources().getString(R.string.signup_password_error_msg));

			else

				isValid = true;
		}

		return isValid;
	}

}
