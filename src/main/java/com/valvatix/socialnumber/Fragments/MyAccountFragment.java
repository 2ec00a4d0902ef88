/*
 * Loads the user's profile from the myProfile endpoint, then lets the user pick an
 * account-settings section from a spinner and shows that section's fragment in
 * account_setting_container. onCreateView sets up the preferences holder, inflates the layout and
 * starts the request. The response parser fills profileDetails, and the UI updater then builds the
 * spinner. Each spinner selection hands the matching part of profileDetails to a new section
 * fragment as a Serializable argument. profileDetails stays null until a successful response has
 * been parsed, and in that case the selection handler passes null details.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.GeneralDetails;
import com.valvatix.socialnumber.pojos.PersonalDetails;
import com.valvatix.socialnumber.pojos.ProfessionalDetails;
import com.valvatix.socialnumber.pojos.ProfileDetails;
import com.valvatix.socialnumber.utils.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountFragment extends Fragment {

	/**
	 * The switch in onItemSelected maps positions 0 to 4 to these entries in this order.
	 * Reordering this array means reordering those cases too.
	 */
	private String [] settingsArray = {"General Settings", "Personal Details", "Professional Details", "Notifications", "My Profile"};
	private ViewGroup viewGroup;
	private Spinner mSettingSpinner;
	private PreferencesUtil mPref;
	/**
	 * Set only by parseProfileDetails. It stays null when the request fails or the response is not
	 * a success, and it can be partly filled if parsing stops at a missing key.
	 */
	private ProfileDetails profileDetails;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// mPref must be assigned before getProfileSettingsUpdates runs, because makeJsonRequest
		// reads the access token from it while building the request body.
		mPref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()));
		// Inflated without a parent; initView later looks up the spinner in this same view, once
		// the response arrives.
		viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_my_account, null);
		getProfileSettingsUpdates();
		
		return viewGroup;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		((MainActivity)getActivity()).setHeaderText("Account Settings");
	}

	private void getProfileSettingsUpdates(){
		
	// The list variant of parse returns null; this parser does all its work in parseString and
	// hands the raw text on to the updater.
	ResponseParser<String> responseParser = new ResponseParser<String>() {

		@Override
		public ArrayList<String> parse(String result) {
			return null;
		}

		@Override
		public String parseString(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);

				// Both checks must pass, Status "1" and then Message "success". Any other pair
				// leaves profileDetails as it was, and the raw text is still returned.
				if (jsonObject.getString("Status").equals("1")) {
					if (jsonObject.getString("Message").equals("success")) {
						parseProfileDetails(jsonObject);	
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

			return result;
		}

	};

	UIUpdater<String> uiUpdator = new UIUpdater<String>() {

		@Override
		public void updateUI(ArrayList<String> result) {
		}

		// This runs whatever parseString found, so the spinner is built even for a non-success
		// response; the sections then open without stored details.
		@Override
		public void updateUI(String result) {
			initView(viewGroup);
		}
	};

	// The request body is built at this point from the current token; if building it failed, a
	// null body is passed to the task.
	GetStringResponceTask<String> listTask = new GetStringResponceTask<String>(
			getActivity(), makeJsonRequest(), responseParser,
			uiUpdator);

	listTask.execute(new String[]{"https://www.api-host.example/mobile_api/myProfile"});
	
}	
	
	/**
	 * Reads the object nested at ProfileDetails.ProfileDetails, then its GeneralDetails,
	 * PersonalDetails and ProfessionalDetails children, copying each key as a string.
	 * profileDetails is replaced before any key is read. A missing key therefore throws part way
	 * through, leaving the earlier sections set and the later ones null.
	 */
	private void parseProfileDetails(JSONObject jsonObject) throws JSONException{
		profileDetails = new ProfileDetails();
		
		JSONObject profileDetailsJsonObject = jsonObject.getJSONObject("ProfileDetails");
		JSONObject profileDetailsObject = profileDetailsJsonObject.getJSONObject("ProfileDetails");
		
		JSONObject generalDetailsJsonObject = profileDetailsObject.getJSONObject("GeneralDetails");
		GeneralDetails generalDetails = new GeneralDetails();
		generalDetails.setProfilePictureUrl(generalDetailsJsonObject.getString("Profile_Picture"));
		generalDetails.setSecretAns1(generalDetailsJsonObject.getString("Secret_Question1_Answer"));
		generalDetails.setSecretAns2(generalDetailsJsonObject.getString("Secret_Question2_Answer"));
		generalDetails.setSecretQue1(generalDetailsJsonObject.getString("Secret_Question1"));
		generalDetails.setSecretQue2(generalDetailsJsonObject.getString("Secret_Question2"));
	
		profileDetails.setGeneralDetails(generalDetails);
		
		JSONObject personalDetailsJsonObject = profileDetailsObject.getJSONObject("PersonalDetails");
		PersonalDetails personalDetails = new PersonalDetails();
		personalDetails.setAboutMe(personalDetailsJsonObject.getString("AboutMe"));
		personalDetails.setAge(personalDetailsJsonObject.getString("Age"));
		personalDetails.setCity(personalDetailsJsonObject.getString("City"));
		personalDetails.setCountry(personalDetailsJsonObject.getString("Country"));
		personalDetails.setDob(personalDetailsJsonObject.getString("DOB"));
		personalDetails.setEmail(personalDetailsJsonObject.getString("Email"));
		personalDetails.setEthinicity(personalDetailsJsonObject.getString("Ethinicity"));
		personalDetails.setInterest(personalDetailsJsonObject.getString("interest"));
		personalDetails.setInterestedInRelationWith(personalDetailsJsonObject.getString("InterestedInRelationWith"));
		personalDetails.setReligion(personalDetailsJsonObject.getString("Religion"));
		personalDetails.setSocialNumber(personalDetailsJsonObject.getString("SocialNumber"));
		personalDetails.setState(personalDetailsJsonObject.getString("State"));
		personalDetails.setGender(personalDetailsJsonObject.getString("Gender"));
		
		profileDetails.setPersonalDetails(personalDetails);
		JSONObject professionalDetailsJsonObject = profileDetailsObject.getJSONObject("ProfessionalDetails");
		
		ProfessionalDetails professionalDetails = new ProfessionalDetails();
		professionalDetails.setEducation(professionalDetailsJsonObject.getString("Education"));
		professionalDetails.setEducationYear(professionalDetailsJsonObject.getString("EducationYear"));
		professionalDetails.setInterestInJobs(professionalDetailsJsonObject.getString("InterestInJobs"));
		professionalDetails.setWorkExperience(professionalDetailsJsonObject.getString("WorkExperience"));
		professionalDetails.setWorkTechnology(professionalDetailsJsonObject.getString("WorkTechnology"));
		professionalDetails.setWorkTitle(professionalDetailsJsonObject.getString("WorkTitle"));
		
		profileDetails.setProfessionalDetails(professionalDetails);
		
	}
	
	/**
	 * Builds the body {"AccessToken": token}. If the put throws, it returns null instead.
	 */
	private JSONObject makeJsonRequest() {

		JSONObject jObject;
		try {
			jObject = new JSONObject();

			jObject.put("AccessToken", mPref.getAccessToken());

		} catch (Exception e) {
			jObject = null;
		}

		return jObject;
	}
	
	/**
	 * Fills the spinner from settingsArray, using a custom layout for the closed item and the
	 * platform dropdown layout for the open list. It then routes each selection to a section
	 * fragment.
	 */
	private void initView(ViewGroup view){
		
		mSettingSpinner = (Spinner) view.findViewById(R.id.spinner_settings);
		
		ArrayAdapter<CharSequence> as = new ArrayAdapter<CharSequence>(getActivity(), R.layout.layout_setting_spinner_item);
		as.addAll(settingsArray);
		as.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		mSettingSpinner.setAdapter(as);
		
		mSettingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				
				// Positions 0 to 2 forward their part of profileDetails under a fixed key, or null
				// when nothing was parsed. Positions 3 and 4 open fragments with no arguments.
				switch (position) {
				case 0:
					AccountSettingGeneralFragment generalFragment = new AccountSettingGeneralFragment();
					Bundle bundle1 = new Bundle();
					GeneralDetails generalDetails = profileDetails == null ? null : profileDetails.getGeneralDetails();
					bundle1.putSerializable("GeneralDetails", generalDetails);
					generalFragment.setArguments(bundle1);
					moveToNextFragment(generalFragment);
					break;
				  case 1:
					  
					  AccountSettingPersonalDetailsFragment accountSettingPersonalDetailsFragment = new AccountSettingPersonalDetailsFragment();
					  Bundle bundle2 = new Bundle();
					  PersonalDetails personalDetails = profileDetails == null ? null : profileDetails.getPersonalDetails();
					  bundle2.putSerializable("PersonalDetails", personalDetails);
					  accountSettingPersonalDetailsFragment.setArguments(bundle2);
					  moveToNextFragment(accountSettingPersonalDetailsFragment);
					  break;
				  case 2:
					  
					  AccountSettingProfessionalDetailsFragment accountSettingProfessionalDetailsFragment = new AccountSettingProfessionalDetailsFragment();
					  Bundle bundle3 = new Bundle();
					 ProfessionalDetails professionalDetails = profileDetails == null ? null : profileDetails.getProfessionalDetails();
					  
					  bundle3.putSerializable("ProfessionalDetails", professionalDetails);
					  accountSettingProfessionalDetailsFragment.setArguments(bundle3);
					  
					  moveToNextFragment(accountSettingProfessionalDetailsFragment);
					  break;
				case 3:
					AccountSettingNotificationFragment accountSettingNotificationFragment = new AccountSettingNotificationFragment();
					moveToNextFragment(accountSettingNotificationFragment);
					  break;
				case 4:
					ProfileFragment accountSettingMyProfileFragment = new ProfileFragment();
					moveToNextFragment(accountSettingMyProfileFragment);
					  break;
				  }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Replaces whatever is in account_setting_container through the activity's support fragment
	 * manager, without adding to the back stack, so each new selection swaps the shown section.
	 */
	protected void moveToNextFragment(Fragment fragment) 
	   {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.account_setting_container, fragment).commit();
		   
	   }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
}
