/*
 * Lets the user view and edit professional profile fields, then moves on to MainActivity. onCreate
 * loads preferences and calls setUpView, which binds the widgets, starts a profile fetch through
 * ProfileUpdates and attaches the listeners. When the fetch returns, setProfessionalDetails fills
 * the four spinners from string arrays and preselects the stored values. The spinner listeners
 * copy each choice into the protected string fields. Saving reads the two text boxes, builds a
 * JSON request from those fields and posts it, and both the response handler and the cancel button
 * end in moveToNextActivity.
 */
package com.valvatix.socialnumber;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.ProfessionalDetails;
import com.valvatix.socialnumber.pojos.ProfileDetails;
import com.valvatix.socialnumber.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionalDetailsActivity extends FragmentActivity{

	private Spinner spinnerEducation;
	private Spinner spinnerIntrestedJobs;
	private Spinner spinnerWorkExp;
	private Spinner spinnerYear;
	private EditText etExpertiese ;
	private EditText etTitle;
	private EditText etOtherJobs ;
	private Button btnSaveChnages;
	private Button btnCancel;
	private CheckBox cbDoNotShowAgain;
	/**
	 * Obtained in onCreate before setUpView, because the checkbox listener and the request builder
	 * both read it.
	 */
	private PreferencesUtil mPref;
	
	/**
	 * Set only by the spinner listeners and the save button, and read when the request JSON is
	 * built; each stays null until its spinner reports a selection or the button is clicked.
	 */
	protected String intrestedJobs;
	protected String workExp;
	protected String year;
	protected String education;
	protected String expertiese;
	protected String currentCompanyTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professional_details);
		mPref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
		setUpView();
	}

	private void setUpView() {
		etTitle = (EditText) findViewById(R.id.et_professional_settings_current_title);
		etExpertiese = (EditText) findViewById(R.id.et_professional_settings_expertiese);
		etOtherJobs = (EditText) findViewById(R.id.et_professional_settings_other_jobs);
		spinnerEducation = (Spinner) findViewById(R.id.spinner_professional_settings_education);
		spinnerIntrestedJobs = (Spinner) findViewById(R.id.spinner_professional_settings_interested_jobs);
		spinnerWorkExp = (Spinner) findViewById(R.id.spinner_professional_settings_work_exp);
		spinnerYear = (Spinner) findViewById(R.id.spinner_professional_settings_year);
		btnSaveChnages = (Button) findViewById(R.id.btn_details_save_chnages);
		btnCancel = (Button) findViewById(R.id.btn_details_cancel);
		cbDoNotShowAgain = (CheckBox) findViewById(R.id.cb_professional_details_donot_show_again);
		// Starts the asynchronous profile fetch. The spinners get their adapters only in
		// setProfessionalDetails when the fetch returns, so until then they are empty.
		getProfessionalDetails();
		
		spinnerEducation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the displayed text of the chosen item; the other three spinner listeners
				// follow the same pattern for their own fields.
				education = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		spinnerIntrestedJobs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				intrestedJobs = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		spinnerWorkExp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				workExp = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				year = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		btnSaveChnages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both text boxes are read only at click time and trimmed, so surrounding spaces
				// are dropped before the request is built.
				expertiese = etExpertiese.getText().toString().trim();
				currentCompanyTitle = etTitle.getText().toString().trim();
				processUpdateProfessionalProfile();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves without sending anything, so edits made on this screen are discarded.
				moveToNextActivity();
			}
		});
		cbDoNotShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Written to preferences on every toggle, so the choice persists whether the user
				// then saves or cancels.
				mPref.setProfessionalDetailsChecked(isChecked);
			}
		});
	}

	private void getProfessionalDetails() {
		PersonalDetailsActivity.ProfileDetailsUpdateListener profileDetailsListener = new PersonalDetailsActivity.ProfileDetailsUpdateListener(){
			@Override
			public void onProfileDetailsRecieved(ProfileDetails profileDetails) {
				// Only a response with personal details fills the form; otherwise the spinners
				// keep no adapter and the selection fields stay null.
				if(profileDetails.getPersonalDetails()!=null){
					setProfessionalDetails(profileDetails);
				}
			}
		};
		// A fresh ProfileUpdates per call, so its mProfileDetails starts out null.
		ProfileUpdates updates = new ProfileUpdates();
		updates.getProfileSettingsUpdates(this, profileDetailsListener);
	}

	/**
	 * Called from the fetch callback. Attaches an adapter built from a string-array resource to
	 * each spinner. If professional details are present, it selects each spinner at the index of
	 * the stored value in that same array; for example, a stored education equal to the third
	 * array entry gives index 2. The text boxes are filled only with real values.
	 */
	protected void setProfessionalDetails(ProfileDetails profileDetails) {
		String[] educationArray = getResources().getStringArray(R.array.education_array);
		String[] intrestedJobsArray = getResources().getStringArray(R.array.intrested_jobs_array);
		String[] workExpArray = getResources().getStringArray(R.array.work_exp);
		String[] yearArray = getResources().getStringArray(R.array.year_array);
		
		ArrayAdapter<String> educationAdapter = new ArrayAdapter<String>(this, R.layout.layout_setting_spinner_item);
		educationAdapter.addAll(educationArray);
		educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerEducation.setAdapter(educationAdapter);
		
		ArrayAdapter<String> intrestedJobsAdapter = new ArrayAdapter<String>(this, R.layout.layout_setting_spinner_item);
		intrestedJobsAdapter.addAll(intrestedJobsArray);
		intrestedJobsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerIntrestedJobs.setAdapter(intrestedJobsAdapter);
		
		ArrayAdapter<String> workExpAdapter = new ArrayAdapter<String>(this, R.layout.layout_setting_spinner_item);
		workExpAdapter.addAll(workExpArray);
		workExpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerWorkExp.setAdapter(workExpAdapter);
		
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.layout_setting_spinner_item);
		yearAdapter.addAll(yearArray);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerYear.setAdapter(yearAdapter);
		
		if(profileDetails.getProfessionalDetails() !=null){
			ProfessionalDetails professionalDetails = profileDetails.getProfessionalDetails();
			// indexOf compares with equals, so the stored value must match an array entry exactly,
			// including case and spacing.
			spinnerEducation.setSelection(Arrays.asList(educationArray).indexOf(professionalDetails.getEducation()));
			spinnerIntrestedJobs.setSelection(Arrays.asList(intrestedJobsArray).indexOf(professionalDetails.getInterestInJobs()));
			spinnerWorkExp.setSelection(Arrays.asList(workExpArray).indexOf(professionalDetails.getWorkExperience()));
			spinnerYear.setSelection(Arrays.asList(yearArray).indexOf(professionalDetails.getEducationYear()));
			
			// skip the placeholder value sent for empty fields
			if(!"Not available".equals(professionalDetails.getWorkTechnology()))
			etExpertiese.setText(professionalDetails.getWorkTechnology());
			if(!"Not available".equals(professionalDetails.getWorkTitle()))
			etTitle.setText(professionalDetails.getWorkTitle());
		}
	}
	/**
	 * Posts the update through GetStringResponceTask. The parser hands the raw body to updateUI,
	 * which reports the outcome in a toast and then leaves the screen.
	 */
	protected void processUpdateProfessionalProfile() {
		ResponseParser<String> responseParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				return result;
			}
		};
		
		UIUpdater<String> uiUpdator = new UIUpdater<String>() {
			@Override
			public void updateUI(ArrayList<String> result) {
			}

			@Override
			public void updateUI(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					// getString throws when "Status" or "Message" is absent, which goes to the
					// catch and is shown as a failure.
					if (jsonObj.getString("Status").equals("1")) {
						showToast("Professional Details Updated.");
					}else{
						showToast(jsonObj.getString("Message"));
					}
				} catch (JSONException e) {
					showToast("Something went wrong.");
				}
				// Reached after success, server error and unparseable reply alike, so the user
				// ends up on MainActivity once a response is handled.
				moveToNextActivity();
			}
		};

		new GetStringResponceTask<String>(this, makeUpdateProfessionalsettingsJsonRequest(),responseParser, uiUpdator)
				.execute("https://www.app-backend.example/mobile_api/UpdateProfile/ProfessionalDetails");
	}

	/**
	 * Builds the request body from the current field values. org.json drops a key whose value is
	 * null, so a spinner that never reported a selection leaves its key out. If a put throws, null
	 * is returned as the body.
	 */
	private JSONObject makeUpdateProfessionalsettingsJsonRequest() {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("AccessToken", mPref.getAccessToken());
			object.put("ProfEducation", education);
			object.put("ProfessionalYear", workExp);
			object.put("ProfessionalCompany", currentCompanyTitle);
			object.put("InterestedJobs", intrestedJobs);
		} catch (JSONException e) {
			object = null;
		}
		return object;
	}
	
	private void showToast(String string) {
		// Uses the application context so the toast can outlive this activity, which finishes
		// right after a response.
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();

	}
	/**
	 * finish removes this screen, so back navigation from MainActivity does not return to it.
	 */
	private void moveToNextActivity() {
		Intent i  = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}
}
