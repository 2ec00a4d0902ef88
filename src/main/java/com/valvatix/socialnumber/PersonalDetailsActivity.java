/*
 * Shows and edits a user's personal profile: four text fields, five spinners, a date-of-birth
 * label and a male/female choice. On creation it fetches stored details through ProfileUpdates.
 * When the callback brings non-null personal details, setProfileDetails fills the spinner adapters
 * and preselects the saved values. Spinner and radio listeners copy each choice into fields, and
 * the save button copies the text fields, so makeUpdateProfileJsonRequest builds its body from
 * those fields plus the date label. A background task posts that body, a toast reports the result,
 * and moveToNextActivity then picks the next screen from a stored flag and closes this one.
 */
package com.valvatix.socialnumber;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.ProfileDetails;
import com.valvatix.socialnumber.utils.DateDialogFragment;
import com.valvatix.socialnumber.utils.DateDialogFragmentListener;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivity extends FragmentActivity {
	private Spinner spinnerEthnicity;
	private Spinner spinnerGender;
	private Spinner spinnerLocation;
	private Spinner spinnerReligion;
	private Spinner spinnerAge;
	private TextView tvDob;
	private EditText etAboutMe, etCity, etIntrests, etState;
	/**
	 * Trimmed text copied from the edit fields only when save is pressed, plus the radio choice;
	 * the request reads these fields rather than the views, so they must be filled before the
	 * request is built.
	 */
	private String aboutMe, city, intrests, state, dob, intrestedIn;
	/**
	 * Written only by the spinner listeners, so each stays null until its spinner reports a
	 * selection.
	 */
	protected String selectedAge, selectedEthnicity, selectedGender,
			selectedLocation, selectedReligion;
	private PreferencesUtil mPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_details);
		// mPref is needed before setUpView runs, because the checkbox listener and
		// moveToNextActivity both read or write it.
		mPref = PreferencesUtil.getInstance(PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()));
		setUpView();
	}

	private void setUpView() {
		Button btnSaveChnages = (Button) findViewById(R.id.btn_account_personal_details_save_chnages);
		Button btnCancel = (Button) findViewById(R.id.btn_account_personal_details_cancel);
		CheckBox cbDoNotShowAgain = (CheckBox) findViewById(R.id.cb_account_personal_details_donot_show_again);

		tvDob = (TextView) findViewById(R.id.tv_account_personal_details_dob);
		etAboutMe = (EditText) findViewById(R.id.et_account_personal_details_about_me);
		etCity = (EditText) findViewById(R.id.et_account_personal_details_city);
		etIntrests = (EditText) findViewById(R.id.et_account_personal_details_intrests);
		etState = (EditText) findViewById(R.id.et_account_personal_details_state);
		spinnerEthnicity = (Spinner) findViewById(R.id.spinner_ethinicity);
		spinnerGender = (Spinner) findViewById(R.id.spinner_gender);
		spinnerLocation = (Spinner) findViewById(R.id.spinner_location);
		spinnerAge = (Spinner) findViewById(R.id.spinner_age);
		spinnerReligion = (Spinner) findViewById(R.id.spinner_religion);

		// The fetch starts before any listener is attached, and the spinners get their adapters
		// only later, in setProfileDetails.
		getPersonalDetails();
		spinnerAge.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Items are the strings from age_array, so selectedAge holds the exact shown text,
				// which is later sent as "Age".
				selectedAge = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerAge.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedAge = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerAge.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedAge = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Each spinner listener below follows the same pattern, storing the chosen item's text in
		// its matching selected field.
		spinnerEthnicity.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedEthnicity = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerGender.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedGender = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerLocation.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedLocation = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerReligion.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectedReligion = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		RadioGroup rgMaleFemale = (RadioGroup) findViewById(R.id.rg_account_personal_details);
		// The checked button is read here while the view is set up; the listener below then keeps
		// the value that is sent on the button that is checked later.
		switch (rgMaleFemale.getCheckedRadioButtonId()) {
		case R.id.rb_male:
			intrestedIn = "Male";
			break;
		case R.id.rb_female:
			intrestedIn = "Female";
			break;
		default:
			intrestedIn = "";
			break;
		}
		rgMaleFemale.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the two buttons, including -1 when the group is cleared, maps
				// to an empty string.
				intrestedIn = checkedId == R.id.rb_male ? "Male" : checkedId == R.id.rb_female ? "Female" : "";
			}
		});

		btnSaveChnages.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copying and trimming the text here must come before
				// processUpdatePersonalProfile, since the JSON body reads these fields and not the
				// EditTexts.
				aboutMe = etAboutMe.getText().toString().trim();
				city = etCity.getText().toString().trim();
				intrests = etIntrests.getText().toString().trim();
				state = etState.getText().toString().trim();
				PublicMethods
						.hideKeyboard(PersonalDetailsActivity.this, etState);
				processUpdatePersonalProfile();

			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel skips the update entirely and goes straight to the same screen routing
				// that follows a save.
				moveToNextActivity();

			}
		});

		tvDob.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog();
			}
		});

		cbDoNotShowAgain
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Stores the checkbox state at once on every toggle, whether or not the
						// user later saves or cancels.
						mPref.setPersonalDetailsChecked(isChecked);
					}
				});

	}

	/**
	 * Fetches the saved profile; the listener only fills the form when personal details are
	 * present, so with none the spinners keep no adapter and the fields stay empty.
	 */
	private void getPersonalDetails() {
		ProfileDetailsUpdateListener profileDetailsListener = new ProfileDetailsUpdateListener() {

			@Override
			public void onProfileDetailsRecieved(ProfileDetails profileDetails) {
				if (profileDetails.getPersonalDetails() != null) {
					setProfileDetails(profileDetails);
				}

			}
		};

		ProfileUpdates profileUpdates = new ProfileUpdates();
		profileUpdates.getProfileSettingsUpdates(PersonalDetailsActivity.this,
				profileDetailsListener);
	}

	/**
	 * Builds one adapter per spinner from its string-array resource, then selects each stored
	 * value by its position in that same array. The text fields get the stored strings, except for
	 * placeholder values.
	 */
	protected void setProfileDetails(ProfileDetails profileDetails) {

		String[] genderArray = getResources()
				.getStringArray(R.array.gender_array);
		String[] religionArray = getResources().getStringArray(
				R.array.religion_array);
		String[] ethnicityArray = getResources().getStringArray(
				R.array.ethnicity_array);
		String[] countriesArray = getResources().getStringArray(
				R.array.countries_array);
		String[] ageArray = getResources().getStringArray(R.array.age_array);

		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_setting_spinner_item);
		genderAdapter.addAll(genderArray);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerGender.setAdapter(genderAdapter);

		ArrayAdapter<String> religionAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_setting_spinner_item);
		religionAdapter.addAll(religionArray);
		religionAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerReligion.setAdapter(religionAdapter);

		ArrayAdapter<String> ethnicityAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_setting_spinner_item);
		ethnicityAdapter.addAll(ethnicityArray);
		ethnicityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerEthnicity.setAdapter(ethnicityAdapter);

		ArrayAdapter<String> countriesAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_setting_spinner_item);
		countriesAdapter.addAll(countriesArray);
		countriesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLocation.setAdapter(countriesAdapter);

		ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this,
				R.layout.layout_setting_spinner_item);
		ageAdapter.addAll(ageArray);
		ageAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAge.setAdapter(ageAdapter);

		// A stored value equal to the text "null" is shown as an empty field rather than printed
		// literally; city and state below follow the same rule.
		if (!profileDetails.getPersonalDetails().getAboutMe().equals("null")) {
			etAboutMe.setText(profileDetails.getPersonalDetails().getAboutMe());
		} else {
			etAboutMe.setText("");
		}
		if (!profileDetails.getPersonalDetails().getCity().equals("null")) {
			etCity.setText(profileDetails.getPersonalDetails().getCity());
		} else {
			etCity.setText("");
		}
		// Interests also treat the text "Not available" as empty, so that text is never put into
		// the field.
		if (!profileDetails.getPersonalDetails().getInterest().equals("null")
				&& !profileDetails.getPersonalDetails().getInterest()
						.equals("Not available")) {
			etIntrests.setText(profileDetails.getPersonalDetails().getInterest());
		} else {
			etIntrests.setText("");
		}
		if (!profileDetails.getPersonalDetails().getState().equals("null")) {
			etState.setText(profileDetails.getPersonalDetails().getState());
		} else {
			etState.setText("");
		}
		if (profileDetails.getPersonalDetails().getAge() != null) {
			// indexOf matches the stored age against the same array the adapter was filled from,
			// so only exact, case-sensitive text is found; text not in the array gives -1.
			spinnerAge.setSelection(Arrays.asList(ageArray).indexOf(
					profileDetails.getPersonalDetails().getAge()));
		}
		if (profileDetails.getPersonalDetails().getDob() != null) {
			tvDob.setText(PublicMethods.formatDateFromLongData(profileDetails
					.getPersonalDetails().getDob()));

		}
		// Unlike age and DOB, these lookups have no null check on the stored value.
		spinnerEthnicity.setSelection(Arrays.asList(ethnicityArray).indexOf(
				profileDetails.getPersonalDetails().getEthinicity()));
		spinnerLocation.setSelection(Arrays.asList(countriesArray).indexOf(
				profileDetails.getPersonalDetails().getCountry()));
		spinnerReligion.setSelection(Arrays.asList(religionArray).indexOf(
				profileDetails.getPersonalDetails().getReligion()));
		spinnerGender.setSelection(Arrays.asList(genderArray).indexOf(
				profileDetails.getPersonalDetails().getGender()));
		// The stored choice is checked through the listener set up in setUpView.
		String with = profileDetails.getPersonalDetails().getInterestedInRelationWith();
		((RadioGroup) findViewById(R.id.rg_account_personal_details)).check(with.equals("Male") ? R.id.rb_male
				: with.equals("Female") ? R.id.rb_female : -1);
	}

	/**
	 * Show date picker dialog to select dob
	 */
	public void showDatePickerDialog() {
		// The same Calendar is handed to the dialog and updated after each pick, so it holds the
		// last chosen date for as long as this dialog lives.
		final Calendar calender = Calendar.getInstance();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		DateDialogFragment.newInstance(PersonalDetailsActivity.this,
				new DateDialogFragmentListener() {

					@Override
					public void updateChangedDate(int selectedYear,
							int selectedMonth, int selectedDay) {
						// An invalid date shows the age error toast and clears the label, so an
						// empty DOB is sent if the user saves then.
						if (PublicMethods.isValidDate(selectedYear,
								selectedMonth, selectedDay)) {
							// Writes month, day and year separated by spaces, adding one to the
							// month; for example year 1990, month 4, day 12 gives "5 12 1990 ".
							// The trailing space is removed by the trim when the request is built.
							tvDob.setText((new StringBuilder().append(
									selectedMonth + 1).append(" ")
									.append(selectedDay).append(" ")
									.append(selectedYear).append(" ")));
						} else {
							PublicMethods
									.showToast(
											PersonalDetailsActivity.this,
											PersonalDetailsActivity.this
													.getResources()
													.getString(
															R.string.signup_age_error_msg));
							tvDob.setText("");
						}
						calender.set(selectedYear, selectedMonth, selectedDay);
					}
				}, calender).show(ft, "DateDialogFragment");

	}

	/**
	 * Posts the form to the update endpoint on a background task. The parser passes the raw
	 * response string through, and the UI updater reads it as JSON.
	 */
	protected void processUpdatePersonalProfile() {
		ResponseParser<String> responseParser = new ResponseParser<String>() {

			public ArrayList<String> parse(String result) {
				return null;
			}

			// Returns the body unchanged so updateUI(String) can parse it itself.
			public String parseString(String result) {
				return result;

			}
		};

		UIUpdater<String> uiUpdator = new UIUpdater<String>() {
			public void updateUI(ArrayList<String> result) {

			}

			public void updateUI(String result) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(result);
					// Status is compared as text, so only the string "1" counts as success; any
					// other value shows the server's Message.
					if (jsonObj.getString("Status").equals("1")) {
						showToast("Personal Details Updated.");
					} else {
						showToast(jsonObj.getString("Message"));
					}
				} catch (JSONException e) {
					// getString throws JSONException when a key is absent, so a missing Status or
					// Message also lands here, as does a body that is not JSON.
					showToast("Something went wrong.");
				}
				// Runs on every outcome, success or failure, so the screen always moves on after a
				// save attempt.
				moveToNextActivity();
			}
		};

		// The request body is built now, from the fields as they stand when save is pressed.
		GetStringResponceTask<String> getStringResponceTask = new GetStringResponceTask<String>(
				this, makeUpdateProfileJsonRequest(), responseParser,
				uiUpdator);
		getStringResponceTask
				.execute("https://www.profilehub.example/mobile_api/UpdateProfile/PersonalDetails");
	}

	/**
	 * Builds the update body from the stored fields, the access token and the current DOB label
	 * text.
	 */
	private JSONObject makeUpdateProfileJsonRequest() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			// With org.json, putting a null value removes the key, so a spinner that never
			// reported a selection leaves its key out of the body.
			object.put("AccessToken", mPref.getAccessToken());
			object.put("AboutMe", aboutMe);
			object.put("Interests", intrests);
			object.put("Country", selectedLocation);
			object.put("State", state);
			object.put("City", city);
			object.put("DOB", tvDob.getText().toString().trim());
			object.put("Gender", selectedGender);
			object.put("Age", selectedAge);
			object.put("Religion", selectedReligion);
			object.put("Ethnicity", selectedEthnicity);
			object.put("InterestedRelationship", intrestedIn);
		} catch (Exception e) {
			// Any failure while building returns null rather than a partly filled object.
			object = null;
		}
		return object;
	}

	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Routes to MainActivity when the stored professional-details flag is set, otherwise to
	 * ProfessionalDetailsActivity.
	 */
	private void moveToNextActivity() {
		if (mPref.getCheckedProfessionalDetails()) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		} else {
			startActivity(new Intent(getApplicationContext(),
					ProfessionalDetailsActivity.class));
		}
		// finish removes this screen, so Back from the next screen does not return to the form.
		finish();
	}

	/**
	 * Callback that getPersonalDetails hands to ProfileUpdates; it receives the fetched
	 * ProfileDetails, whose personal details may be null.
	 */
	interface ProfileDetailsUpdateListener {
		void onProfileDetailsRecieved(ProfileDetails profileDetails);
	}
}
