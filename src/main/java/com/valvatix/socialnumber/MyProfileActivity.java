/*
 * Shows the stored profile (picture, social number and formatted date of birth) and lets the user
 * pick a date, choose a security question, type an answer and set a new password. Save builds a
 * JSON body and hands it to GetStringResponceTask with a parser and a UI updater. The parser turns
 * the reply's Status into "Success" or a failure string, and the updater either returns to
 * MainActivity or shows an error toast. All stored values come from the static
 * SplashActivity.pref, so that object must already exist when this screen opens.
 */
package com.valvatix.socialnumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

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

public class MyProfileActivity extends FragmentActivity{

	private TextView tvDob;
	private TextView etPassword, etRePassword;
	private EditText etAnswer;
	/**
	 * This is written by the spinner listener and read by makeJsonRequest when the request body is
	 * built.
	 */
	protected String selectedQues;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_profile);
		setUpView();
	}
	
	private void setUpView(){
		
		((TextView) findViewById(R.id.tv_header_title)).setText("My Profile");
		
		ImageView ivProfileImage = (ImageView) findViewById(R.id.iv_profile_image);
		TextView tvProfileSocialNumber = (TextView) findViewById(R.id.tv_profile_sn);
		etPassword = (TextView) findViewById(R.id.et_profile_password);
		etRePassword = (TextView) findViewById(R.id.re_et_profile_password);
		tvDob = (TextView) findViewById(R.id.tv_profile_dob);
		Spinner spinnerQue = (Spinner) findViewById(R.id.spinner_profile_que);
		etAnswer = (EditText) findViewById(R.id.et_profile_ans);
		CheckBox cbDontShow = (CheckBox) findViewById(R.id.cb_profle_donot_show_again);
		Button btnSave = (Button) findViewById(R.id.btn_profile_save);
		Button btnCancel = (Button) findViewById(R.id.btn_profile_cancel);
		// The image loader and its display options are the static ones owned by SplashActivity.
		SplashActivity.imageLoader.displayImage(SplashActivity.pref.getProfilePicture(), ivProfileImage, SplashActivity.options);
		
		tvProfileSocialNumber.setText(SplashActivity.pref.getSocialNumber());
		// Each toggle is written to preferences at once, whether or not the user later presses
		// Save or Cancel.
		cbDontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SplashActivity.pref.setProfileChecked(isChecked);
			}
		});
		
		// The date of birth is stored as a long, and PublicMethods turns it into display text.
		tvDob.setText(PublicMethods.formatDateFromLongData(SplashActivity.pref.getUserDob()));
		
		String [] que1Array = getResources().getStringArray(R.array.security_question_1_array);
		// The closed spinner uses layout_setting_spinner_item, and the open list uses
		// simple_spinner_item_text.
		ArrayAdapter<CharSequence> arrayAdapter=new ArrayAdapter<CharSequence>(this, R.layout.layout_setting_spinner_item);
		arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_item_text);
		arrayAdapter.addAll(que1Array);
		spinnerQue.setAdapter(arrayAdapter);
		spinnerQue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// This keeps the text of the chosen question, not its position, because that text
				// is what goes into the request.
				selectedQues = (String)parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty password (after trim) skips validation and is submitted as no change.
				// Any other must pass isInputValid. Example: "a" and "abc" are rejected for being
				// under 8.
				if(etPassword.getText().toString().trim().length() > 0){
					if(isInputValid()){
						updateProfile();
					}
				} else {
					updateProfile();
				}
				
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel starts a new MainActivity and then finishes, so the user lands on the
				// main screen and not on whatever came before.
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				finish();
			}
		});
		tvDob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePickerDialog();
				
			}
		});
		
	}
	
	public void showDatePickerDialog() {
		// The same Calendar serves as the dialog's starting date and is set to the picked date in
		// the callback.
		Calendar calender = Calendar.getInstance();
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    DateDialogFragment.newInstance(this,new DateDialogFragmentListener() {
	            public void updateChangedDate(int selectedYear,
	                            int selectedMonth, int selectedDay) {
	            	if(PublicMethods.isValidDate(selectedYear, selectedMonth, selectedDay)){
	                    // The month is zero-based as in Calendar, hence the +1. For example, 1990,
	                    // 0, 5 shows "1990-1-5 ", with no zero padding and a trailing space.
	                    tvDob.setText(selectedYear + "-"
	                                    + (selectedMonth + 1) + "-"
	                                    + selectedDay+ " " );
	            	} else {
	            		// A date that fails PublicMethods.isValidDate clears the field and shows
	            		// the sign-up age message.
	            		PublicMethods.showToast(MyProfileActivity.this, getResources().getString(R.string.signup_age_error_msg));
	            		tvDob.setText("");
	            	}
	                    calender.set(selectedYear, selectedMonth, selectedDay);
	            }
	    },calender).show(ft, "DateDialogFragment");
	}
	/**
	 * The password must be at least 8 characters after trimming and pass the alphanumeric check
	 * before the re-entry is compared. For example, "abcd1234" with a re-entry of "abcd1234 "
	 * passes, because both are trimmed, while "abc" gets the format toast and never reaches the
	 * match check.
	 */
	private boolean isInputValid(){
		boolean isValid = false;
		String password = etPassword.getText().toString().trim();
		if(password.length() >= 8 && PublicMethods.isValidAlphanumericPassword(password)){
			if(!etRePassword.getText().toString().trim().equals(password)){
				PublicMethods.showToast(MyProfileActivity.this, getResources().getString(R.string.signup_confirm_pass_msg));
			} else {
				isValid = true;
			}
		} else {
			PublicMethods.showToast(MyProfileActivity.this, getResources().getString(R.string.signup_social_number_error_msg));
		}
		return isValid;
	}
	
	private void updateProfile(){
		// Only parseString is used for this string request, and the list form returns null.
		ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				try {
					if(result != null){
						// optString yields an empty string when Status is absent, so a reply
						// without it maps to "Registration Failed", while malformed JSON falls
						// through to null.
						String status = new JSONObject(result).optString("Status");
						if (status.equals("1")) {
							return "Success";
						} else {
							return "Registration Failed";
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
				if (result.equals("Success")) {
					PublicMethods.showToast(MyProfileActivity.this, "Profile updated!");
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					finish();
				} else {
					PublicMethods.showToast(MyProfileActivity.this, "Error in updating profile!");
				}

			}
		};

		// The body is built from the field values at the moment Save is pressed.
		JSONObject requestObject = makeJsonRequest();
		String url = "https://api.sample-service.example/mobile_api/UpdateProfile/GeneralSettings";

		GetStringResponceTask<String> task = new GetStringResponceTask<String>(
				MyProfileActivity.this, requestObject, responceParser,
				uiUpdater);
		// The URL is the task's only execute argument; the body, parser and updater go in through
		// the constructor.
		task.execute(new String[]{url});
	}
	
	private JSONObject makeJsonRequest() {
		JSONObject jPayload = null;
		try {
			jPayload = new JSONObject();
			// The trimmed password is always put in, so a blank field sends an empty string.
			jPayload.put("AccessToken", SplashActivity.pref.getAccessToken());
			jPayload.put("NewPassword", etPassword.getText().toString().trim());
			// The question and answer are added only as a pair, when both are non-empty.
			if(selectedQues.length() > 0 && etAnswer.getText().toString().trim().length() > 0){
				jPayload.put("SecretQuestion1", selectedQues);
				jPayload.put("SecretAnswer1", etAnswer.getText().toString().trim());
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the method returns null in place of a partly built object.
			jPayload = null;
		}
		return jPayload;
	}
}
