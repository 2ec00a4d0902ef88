/*
 * Edits the signed-in user's personal profile and sends it to the server as one JSON object.
 * onCreateView reads the passed PersonalDetails and hands off to setUpView, which fills the text
 * fields, the five spinners, the date of birth view and the interest radio group. Listeners keep
 * the selected* and intrestedIn fields current as the user changes choices, and the save click
 * copies the text boxes into fields. processUpdatePersonalProfile then builds the request from
 * those fields and the date view, runs GetStringResponceTask against the update endpoint, and
 * shows a toast from the reply's Status and Message.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.PersonalDetails;
import com.valvatix.socialnumber.utils.DateDialogFragment;
import com.valvatix.socialnumber.utils.DateDialogFragmentListener;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's personal profile fields and posts them as one JSON request. Spinner and text
 * values are copied into fields first, because the request builder reads only those fields and the
 * date of birth view.
 */
public class AccountSettingPersonalDetailsFragment extends Fragment {

	/**
	 * Preferences wrapper; its only use here is to supply the access token placed in each request.
	 */
	private PreferencesUtil	mPref;
	/**
	 * Filled only by the spinner listeners, so each holds the last item the spinner reported, null
	 * until then; a null value makes JSONObject.put drop that key from the request.
	 */
	protected String		selectedAge, selectedReligion, selectedEthnicity, selectedGender, selectedLocation;
	/**
	 * Profile passed in the arguments; when it is null every view keeps its layout default.
	 */
	private PersonalDetails	personalDetails;
	/**
	 * Text fields and intrestedIn are plain copies of view state, refreshed on save or by the
	 * radio listener, and read later by makeUpdateProfileJsonRequest.
	 */
	private String			intrests;
	private String			state;
	private String			aboutMe;
	private String			city;
	private String			intrestedIn;
	/**
	 * Kept as a field because the date picker callback writes it and the request builder reads its
	 * text.
	 */
	private TextView		tvDob;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mPref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()));
		// The fragment needs an arguments bundle; a missing "PersonalDetails" entry yields null,
		// which setUpView treats as no stored profile.
		personalDetails = (PersonalDetails) getArguments().getSerializable("PersonalDetails");
		View view = inflater.inflate(R.layout.layout_account_settings_personal_details, null);
		// All views are filled and all listeners attached before the view is returned.
		setUpView(view);
		return view;
	}

	private void setUpView(View view) {
		tvDob = (TextView) view.findViewById(R.id.tv_account_personal_details_dob);
		final EditText etAboutMe = (EditText) view.findViewById(R.id.et_account_personal_details_about_me);
		final EditText etCity = (EditText) view.findViewById(R.id.et_account_personal_details_city);
		final EditText etIntrests = (EditText) view.findViewById(R.id.et_account_personal_details_intrests);
		final EditText etState = (EditText) view.findViewById(R.id.et_account_personal_details_state);
		final Spinner spinnerEthnicity = (Spinner) view.findViewById(R.id.spinner_ethinicity);
		final Spinner spinnerGender = (Spinner) view.findViewById(R.id.spinner_gender);
		final Spinner spinnerLocation = (Spinner) view.findViewById(R.id.spinner_location);
		final Spinner spinnerAge = (Spinner) view.findViewById(R.id.spinner_age);
		final Spinner spinnerReligion = (Spinner) view.findViewById(R.id.spinner_religion);

		// Spinner positions index into these same resource arrays, so the indexOf lookups below
		// turn stored strings into positions, and the listeners turn positions back into strings.
		final String gender[] = getResources().getStringArray(R.array.gender_array);
		final String rel[] = getResources().getStringArray(R.array.religion_array);
		final String eth[] = getResources().getStringArray(R.array.ethnicity_array);
		final String loc[] = getResources().getStringArray(R.array.countries_array);
		final String age[] = getResources().getStringArray(R.array.age_array);
		// Each adapter shows the closed spinner with the app's item layout and the open list with
		// the platform dropdown row.
		final ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
		genderAdapter.addAll(gender);
		genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerGender.setAdapter(genderAdapter);

		final ArrayAdapter<String> relAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
		relAdapter.addAll(rel);
		relAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerReligion.setAdapter(relAdapter);

		final ArrayAdapter<String> ethAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
		ethAdapter.addAll(eth);
		ethAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerEthnicity.setAdapter(ethAdapter);

		final ArrayAdapter<String> locAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
		locAdapter.addAll(loc);
		locAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLocation.setAdapter(locAdapter);

		final ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
		ageAdapter.addAll(age);
		ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAge.setAdapter(ageAdapter);

		if (personalDetails != null) {

		  // The server's literal text "null" is shown as an empty box; the getter must not return
		  // a Java null, since equals is called on it.
		  if (!personalDetails.getAboutMe().equals("null")) {
		    etAboutMe.setText(personalDetails.getAboutMe());
		  } else {
		    etAboutMe.setText("");
		  }

		  if (!personalDetails.getCity().equals("null")) {
		    etCity.setText(personalDetails.getCity());
		  } else {
		    etCity.setText("");
		  }

		  // Interests also treat the placeholder "Not available" as empty, so the user does not
		  // edit the placeholder text.
		  if (!personalDetails.getInterest().equals("null") && !personalDetails.getInterest().equals("Not available")) {
		    etIntrests.setText(personalDetails.getInterest());
		  } else {
		    etIntrests.setText("");
		  }

		  if (!personalDetails.getState().equals("null")) {
		    etState.setText(personalDetails.getState());
		  } else {
		    etState.setText("");
		  }

		  // indexOf gives -1 when the stored age is not one of the array's entries.
		  if (personalDetails.getAge() != null) {
		    spinnerAge.setSelection(Arrays.asList(age).indexOf(personalDetails.getAge()));
		  }

		  // A placeholder date leaves the text empty and only sets a hint, so saving without
		  // picking a date sends an empty DOB.
		  if (!personalDetails.getDob().equals("Not available")) {
		    tvDob.setText(PublicMethods.formatDateFromLongData(personalDetails.getDob()));
		  } else tvDob.setHint("Not available");

		  // Matching is by exact string equality against the resource arrays, so a stored value
		  // with different case or spacing finds no position.
		  spinnerEthnicity.setSelection(Arrays.asList(eth).indexOf(personalDetails.getEthinicity()));
		  spinnerLocation.setSelection(Arrays.asList(loc).indexOf(personalDetails.getCountry()));
		  spinnerReligion.setSelection(Arrays.asList(rel).indexOf(personalDetails.getReligion()));
		  spinnerGender.setSelection(Arrays.asList(gender).indexOf(personalDetails.getGender()));

		}

		// Stores the item string rather than its position, because the request sends the text
		// itself.
		spinnerAge.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
				selectedAge = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		spinnerAge.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
				selectedAge = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		spinnerAge.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
				selectedAge = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		// This and the listeners below repeat the same pattern, each mirroring one spinner into
		// its own field.
		spinnerEthnicity.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
				selectedEthnicity = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		spinnerGender.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
				selectedGender = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		spinnerLocation.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
				selectedLocation = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		spinnerReligion.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
				selectedReligion = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {
			}
		});

		// The stored choice is checked first and read here; the listener below then keeps
		// intrestedIn on the button the user checks.
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_account_personal_details);
		if (personalDetails != null) {
			String with = personalDetails.getInterestedInRelationWith();
			// check(-1) clears the group, so any stored value other than "Male" or "Female" leaves
			// no button checked.
			rg.check(with.equals("Male") ? R.id.rb_male : with.equals("Female") ? R.id.rb_female : -1);
		}
		// Without stored details, whichever button the layout checks by default decides the
		// starting value.
		switch (rg.getCheckedRadioButtonId()) {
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
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				// A cleared group reports -1, which maps to the empty string, the same as the
				// default case above.
				intrestedIn = checkedId == R.id.rb_male ? "Male" : checkedId == R.id.rb_female ? "Female" : "";
			}
		});
		Button btnSaveChnages = (Button) view.findViewById(R.id.btn_account_personal_details_save_chnages);
		btnSaveChnages.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// Text boxes are read only at this point, trimmed, so typing alone never changes
				// the fields the request uses.
				aboutMe = etAboutMe.getText().toString().trim();
				city = etCity.getText().toString().trim();
				intrests = etIntrests.getText().toString().trim();
				state = etState.getText().toString().trim();
				((BaseActivity) getActivity()).hideKeyboard();
				// Must follow the four assignments above, since the request is built from those
				// fields at call time.
				processUpdatePersonalProfile();
			}
		});
		
		
		tvDob.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDatePickerDialog();	
			}
		});
	}
	
	/**
	 * Opens a date picker seeded with the current date; the callback validates the pick with
	 * PublicMethods.isValidDate and either writes it to tvDob or shows the age error and clears
	 * the view. The month arrives zero-based, so picking y=1990, m=0, d=5 shows "1 5 1990 ", and
	 * the trailing space is removed when the request trims it.
	 */
	public void showDatePickerDialog() {
	    Calendar calender = Calendar.getInstance();
	    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
	    DateDialogFragment dlg = DateDialogFragment.newInstance(getActivity(), new DateDialogFragmentListener() {
	      @Override
	      public void updateChangedDate(int y, int m, int d) {
	        if (PublicMethods.isValidDate(y, m, d)) {
	        	tvDob.setText((m + 1) + " " + d + " " + y + " ");
	        } else {
	          ((BaseActivity) getActivity()).showToast(getResources().getString(R.string.signup_age_error_msg));
	          tvDob.setText("");
	        }
	        // Updates the same Calendar instance that was handed to the dialog.
	        calender.set(y, m, d);
	      }
	    }, calender);

	    // show(ft, tag) commits the transaction itself.
	    dlg.show(ft, "DateDialogFragment");
	  }

	/**
	 * Builds a parser that hands the raw reply string through unchanged and an updater that
	 * interprets it as JSON, then starts the network task with the request built at this moment.
	 */
	protected void processUpdatePersonalProfile() {
		final ResponseParser<String> responseParser = new ResponseParser<String>() {

			@Override
			public String parseString(final String result) {
				return result;
			}

			@Override
			public ArrayList<String> parse(final String result) {
				return null;
			}
		};

		final UIUpdater<String> uiUpdator = new UIUpdater<String>() {

			@Override
			public void updateUI(final String result) {
				// A "Status" of "1" means success, and any other value shows the server's Message.
				// Malformed JSON or a missing key is shown as a failure.
				try {
					JSONObject jsonObj = new JSONObject(result);
					if (jsonObj.getString("Status").equals("1")) {
					  ((BaseActivity) getActivity()).showToast("Personal Details Updated.");
					} else {
					  ((BaseActivity) getActivity()).showToast(jsonObj.getString("Message"));
					}
				} catch (JSONException e) {
				  ((BaseActivity) getActivity()).showToast("Something went wrong.");
				}
			}

			@Override
			public void updateUI(final ArrayList<String> result) {
			}
		};

		// The request object is built here, before execute, so any edits after the click are not
		// included.
		GetStringResponceTask<String> task = new GetStringResponceTask<String>(getActivity(), makeUpdateProfileJsonRequest(), responseParser, uiUpdator);
		// The endpoint is passed as the task's only execute argument.
		task.execute(new String[] { "https://www.app.example/mobile_api/UpdateProfile/PersonalDetails" });
	}

	/**
	 * Serialises the cached fields into the request; any field still null is left out of the
	 * object by put, and an exception makes the method return null instead of a partial object.
	 */
	private JSONObject makeUpdateProfileJsonRequest() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("AccessToken", mPref.getAccessToken());
			object.put("AboutMe", aboutMe);
			object.put("Interests", intrests);
			// Country comes from the location spinner, which lists countries.
			object.put("Country", selectedLocation);
			object.put("State", state);
			object.put("City", city);
			// The shown date or the picked "month day year" text; the server keeps its date for "".
			object.put("DOB", tvDob.getText().toString().trim());
			object.put("Gender", selectedGender);
			object.put("Age", selectedAge);
			object.put("Religion", selectedReligion);
			object.put("Ethnicity", selectedEthnicity);
			object.put("InterestedRelationship", intrestedIn);
		} catch (Exception e) {
			object = null;
		}
		return object;
	}
	
	/**
	 * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp into the "MMM dd, yyyy" display form, using US
	 * locale so month names do not depend on the device language. Text that does not parse prints
	 * its stack trace and yields the empty string.
	 */
	public String displayDateInLongFormat(String inputDate){

	  String outputDate="";
	  try{
	    SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
	    Date date = dt.parse(inputDate);

	    SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy",Locale.US);
	    outputDate = displayFormat.format(date);
	  }catch(Exception e){
	    e.printStackTrace();
	  }
	  return outputDate;
	}
}
