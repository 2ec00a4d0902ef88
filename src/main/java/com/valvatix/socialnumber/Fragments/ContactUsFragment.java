/*
 * Shows a contact form filled in from stored preferences and posts it to the server. onCreateView
 * gets the PreferencesUtil before it calls setUpView, because setUpView reads the stored email and
 * social number from it. A submit click runs isInputValid. processPostQuery then builds the JSON
 * body from the three fields and passes it, with a parser and a UI updater, to
 * GetStringResponceTask for the given URL. onResume sets the activity header, so the host must be
 * a MainActivity.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment{
	
	private EditText etEmail;
	private EditText etQuery;
	/**
	 * Filled from preferences and shown as a TextView, yet its text is still a required field and
	 * is sent in the request.
	 */
	private TextView etSocailNumber;
	
	private PreferencesUtil pref;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=  inflater.inflate(R.layout.layout_contactus, null);
		
		pref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()));
		setUpView(view);
		return view;
	}
	
	
	private void setUpView(View view) {
		etEmail = (EditText) view.findViewById(R.id.et_contact_us_email);
		etQuery = (EditText) view.findViewById(R.id.et_contact_us_query);
		etSocailNumber = (TextView) view.findViewById(R.id.et_contact_us_social_no);
		
		TextView btnSubmit = (TextView) view.findViewById(R.id.btn_contactus_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isInputValid()){
					processPostQuery();
				}
			}
		});
		
		etEmail.setText(pref.getUserEmail());
		etSocailNumber.setText(pref.getSocialNumber());
		
	}
	
	
	private void processPostQuery() {

			// parse returns null, and parseString returns the reply as it came, logging it when it
			// is not null; reading the reply's status is left to updateUI below.
			ResponseParser<String> responceParser = new ResponseParser<String>() {
		
				@Override
				public ArrayList<String> parse(String result) {
					return null;
				}
				@Override
				public String parseString(String result) {
					if(result != null){
						System.out.println("MessageResponse" + result);
					}
					return result;
				}
			};
		
			UIUpdater<String> uiUpdater = new UIUpdater<String>() {
				@Override
				public void updateUI(ArrayList<String> result) {}
		
				@Override
				public void updateUI(String result) {
					try{
						// A non-JSON response throws here, and the catch below shows the same
						// message as a status other than "1".
						JSONObject jsonObj = new JSONObject(result);
						// A reply with no Status key does not equal "1", so it counts as a failure
						// like any other status.
						if(jsonObj.optString("Status").equals("1")){
							PublicMethods.showToast(getActivity(), "Your message has been posted.\n We will contact you shortly.");
							// The query is cleared only once it has been posted.
							etQuery.setText("");
						}else{
							PublicMethods.showToast(getActivity(), "Failed!");
						}
						
					}catch(Exception e){
						PublicMethods.showToast(getActivity(), "Failed!");
					}
				}
			};
			
	
			// If makeContactusJsonRequest hits a JSONException it returns null, and that null goes
			// to the task as it is.
			JSONObject requestObject = makeContactusJsonRequest();
			String url = "https://www.app-service.example/mobile_api/contactus";
			
			new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
		}

		/**
		 * Builds a flat body with the keys SocialNumber, Email and Comments, each value trimmed;
		 * for example a query typed as "  hi  " is sent as "hi". Returns null if any put throws.
		 */
		private JSONObject makeContactusJsonRequest() {
			JSONObject jsonObject =  new JSONObject();
			try {
				jsonObject.put("SocialNumber", etSocailNumber.getText().toString().trim());
				// The email field starts with the stored email, so edits made in it are sent.
				jsonObject.put("Email", etEmail.getText().toString().trim());
				jsonObject.put("Comments", etQuery.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
				jsonObject = null;
			}
			return jsonObject;
		}
		
		/**
		 * Passes only when both the query and the social number are non-blank after trimming; for
		 * example a query of "   " fails and shows the toast. The email field is not part of this
		 * check.
		 */
		private boolean isInputValid() {
			boolean isValid = true;
			
			if(etQuery.getText().toString().trim().length() < 1 || etSocailNumber.getText().toString().trim().length() < 1){
				isValid = false;
				PublicMethods.showToast(getActivity(), "Please fill all the fields.");
			}
			return isValid;
		}
	
	/**
	 * Sets the header each time the fragment resumes; the cast needs a MainActivity host or it
	 * throws ClassCastException.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity()).setHeaderText("Contact Us");
	}
}
