/*
 * Edits the user's profile. It shows the stored picture, social number and date of birth from
 * shared preferences, and offers a security question, an answer and an optional new password.
 * Pressing Save checks the password only when one was typed, then sends a JSON body built from the
 * current field values. The parser turns Status "1" into "Success", and the updater then shows a
 * toast and switches to the explore discussions fragment. The date picker changes only the
 * displayed text. The "don't show again" checkbox writes to preferences on every change.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.utils.DateDialogFragment;
import com.valvatix.socialnumber.utils.DateDialogFragmentListener;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

	private TextView etPassword;
	private TextView etRePassword;
	private TextView tvDob;
	private EditText etAnswer;
	/**
	 * Null until the spinner reports a selection; it is sent as SecretQuestion1.
	 */
	private String selectedQues;
	/**
	 * Kept as a field because makeJsonRequest sends its first entry as the second question.
	 */
	String[] que2Array;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.layout_profile, null);

		((BaseActivity) getActivity()).tvHeaderTitle.setText("My Profile");
		((BaseActivity) getActivity()).actionBar.setDisplayShowHomeEnabled(false);
		// Header changes are made before the views are wired, on each view creation.
		setUpView(view);
		return view;
	}

	private void setUpView(View view) {
		ImageView ivProfileImage = (ImageView) view.findViewById(R.id.iv_profile_image);
		TextView tvProfileSocialNumber = (TextView) view.findViewById(R.id.tv_profile_sn);
		etPassword = (TextView) view.findViewById(R.id.et_profile_password);
		etRePassword = (TextView) view.findViewById(R.id.re_et_profile_password);
		tvDob = (TextView) view.findViewById(R.id.tv_profile_dob);
		Spinner spinnerQue = (Spinner) view.findViewById(R.id.spinner_profile_que);
		etAnswer = (EditText) view.findViewById(R.id.et_profile_ans);
		CheckBox cbDontShow = (CheckBox) view.findViewById(R.id.cb_profle_donot_show_again);
		Button btnSave = (Button) view.findViewById(R.id.btn_profile_save);

		SplashActivity.imageLoader.displayImage(SplashActivity.pref.getProfilePicture(), ivProfileImage, SplashActivity.options);
		tvProfileSocialNumber.setText(SplashActivity.pref.getSocialNumber());

		cbDontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved immediately on each toggle, not on Save, so the choice holds even if the
				// profile is never saved.
				SplashActivity.pref.setProfileChecked(isChecked);
			}
		});

		// The stored date of birth is a long and is formatted for display; the same text view
		// opens the picker when clicked.
		tvDob.setText(PublicMethods.formatDateFromLongData(SplashActivity.pref.getUserDob()));

		String[] que1Array = getActivity().getResources().getStringArray(R.array.security_question_1_array);
		que2Array = getActivity().getResources().getStringArray(R.array.security_question_2_array);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, que1Array);
		spinnerQue.setAdapter(adapter);
		spinnerQue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedQues = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new password is only validated when one was entered
				if (etPassword.getText().toString().trim().length() > 0) {
					if (isInputValid()) {
						updateProfile();
					}
				} else {
					updateProfile();
				}
			}
		});

		tvDob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog();
			}
		});
	}

	/**
	 * The Calendar passed to the dialog is the one the listener updates, so the picked date is
	 * recorded on that object.
	 */
	public void showDatePickerDialog() {
		final Calendar calender = Calendar.getInstance();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		DateDialogFragment newFragment = DateDialogFragment.newInstance(getActivity(), new DateDialogFragmentListener() {

			@Override
			public void updateChangedDate(int y, int m, int d) {
				if (PublicMethods.isValidDate(y, m, d)) {
					// m is taken as zero-based, as Calendar.set below expects, so 1 is added for
					// display: y=2000, m=0, d=5 shows "2000-1-5 ".
					tvDob.setText(y + "-" + (m + 1) + "-" + d + " ");
				} else {
					PublicMethods.showToast(getActivity(), getResources().getString(R.string.signup_age_error_msg));
					// A date rejected by isValidDate clears the text after the toast, yet the
					// calendar is still set to it below.
					tvDob.setText("");
				}

				calender.set(y, m, d);
			}
		}, calender);
		newFragment.show(ft, "DateDialogFragment");
	}

	/**
	 * The password must be at least 8 characters and pass isValidAlphanumericPassword, and then it
	 * must equal the trimmed confirmation. For example, "abc" fails the length check and shows the
	 * first toast. A valid 8-character password that differs from the confirmation shows the
	 * confirm-mismatch toast. Each failure shows exactly one toast and returns false.
	 */
	private boolean isInputValid() {
		boolean isValid = false;
		String password = etPassword.getText().toString().trim();
		if (password.length() >= 8 && PublicMethods.isValidAlphanumericPassword(password)) {
			if (!etRePassword.getText().toString().trim().equals(password)) {
				PublicMethods.showToast(getActivity(), getResources().getString(R.string.signup_confirm_pass_msg));
			} else {
				isValid = true;
			}
		} else {
			PublicMethods.showToast(getActivity(), getResources().getString(R.string.signup_social_number_error_msg));
		}
		return isValid;
	}

	/**
	 * The parser returns null for a null or unparseable reply, "Success" for Status "1" and
	 * another string otherwise. The updater treats any result other than "Success", null included,
	 * as an error.
	 */
	private void updateProfile() {
		ResponseParser<String> responceParser = new ResponseParser<String>() {
			@Override
			public ArrayList<String> parse(final String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				JSONObject jsonObject;
				if (result != null) {
					try {
						jsonObject = new JSONObject(result);
						if (jsonObject.optString("Status").equals("1")) {
							return "Success";
						} else {
							return "Registration Failed";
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
					PublicMethods.showToast(getActivity(), "Profile updated!");
					// On success the screen is replaced with the explore discussions fragment.
					PublicMethods.swichFragment(getActivity(), new ExploreDiscussionsFragment());
				} else {
					PublicMethods.showToast(getActivity(), "Error in updating profile!");
				}
			}

		};
		JSONObject requestObject = makeJsonRequest();
		String url = "https://www.groupapp.example/mobile_api/UpdateProfile/GeneralSettings";
		new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
	}

	/**
	 * Sends the trimmed password, which is an empty string when none was typed. Both answer keys
	 * take the same answer field, and the second question is always the first entry of que2Array.
	 * If any put throws, null is returned.
	 */
	private JSONObject makeJsonRequest() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("NewPassword", etPassword.getText().toString().trim());
			jsonObject.put("SecretQuestion1", selectedQues);
			jsonObject.put("SecretAnswer1", etAnswer.getText().toString().trim());
			jsonObject.put("SecretQuestion2", que2Array[0]);
			jsonObject.put("SecretAnswer2", etAnswer.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
}
