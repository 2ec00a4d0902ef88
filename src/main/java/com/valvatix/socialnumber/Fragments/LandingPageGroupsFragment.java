/*
 * Shows the landing-page groups as a list. When the view is created it wires row clicks and starts
 * a GET request whose JSON reply is parsed into LandingPageGroups objects and bound to the list
 * through a LandingPageListAdapter. Tapping a row opens the group details screen, passing that
 * row's id and title. The parser and UI updater are handed to GetResponseFromUrlUsingGet, which
 * runs the request. The nested GroupsTask holds the same fetch, parse and bind steps in one
 * AsyncTask, with a progress dialog shown while it runs.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvatix.socialnumber.LandingPageActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.adapters.LandingPageListAdapter;
import com.valvatix.socialnumber.asynctask.GetResponseFromUrlUsingGet;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.landingpageActivity.LandingPageGroupDetailsActivity;
import com.valvatix.socialnumber.pojos.LandingPageGroups;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageGroupsFragment extends Fragment {
	
	/**
	 * Assigned in setUpView and read later by the UI updater, so it must be set before the request
	 * starts.
	 */
	private ListView lvGroups;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the XML root's layout params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.layout_landing_page_groups, null);
		setUpView(view);
		return view;
	}
	
	private void setUpView(View view) {
		lvGroups = (ListView) view.findViewById(R.id.lv_landing_page_groups);
		
		lvGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast holds because the list's adapter is built from LandingPageGroups items
				// in the updater.
				LandingPageGroups landingPageGroups = (LandingPageGroups) parent.getItemAtPosition(position);
				
				Intent detailsIntent = new Intent(getActivity(), LandingPageGroupDetailsActivity.class);
				// Only the id and title go into the intent; the created date and image URL are not
				// passed.
				detailsIntent.putExtra("GroupId", landingPageGroups.getGroupId());
				detailsIntent.putExtra("GroupTitle", landingPageGroups.getTitle());
				startActivity(detailsIntent);
			}
		});
		// Started last, after lvGroups and its listener exist, so the reply finds the list already
		// assigned.
		processLandingPageGroups();
	}
	
	private void processLandingPageGroups() {
		ResponseParser<LandingPageGroups> responseParser = new ResponseParser<LandingPageGroups>() {
			@Override
			public ArrayList<LandingPageGroups> parse(String result) {
				return parseLandingPageGroups(result);
			}
			
			@Override
			public String parseString(String result) {
				// This fragment uses only the list form of the reply, so the string form yields
				// null.
				return null;
			}
		};
		
		UIUpdater<LandingPageGroups> uiUpdater = new UIUpdater<LandingPageGroups>() {
			@Override
			public void updateUI(ArrayList<LandingPageGroups> result) {
				LandingPageListAdapter adapter = new LandingPageListAdapter(getActivity(), result, LandingPageActivity.LANDING_PAGE_GROUPS);
				lvGroups.setAdapter(adapter);
			}

			@Override
			public void updateUI(String result) {}
		};
		
		String groupUrl = "https://service.example/mobile_api/landingPage/Group";
		new GetResponseFromUrlUsingGet<LandingPageGroups>(getActivity(), responseParser, uiUpdater).execute(groupUrl);
	}

	/**
	 * Returns one entry per element of "Groups", in array order, when "Message" equals "Success".
	 * Any other message, a missing key or malformed JSON (caught JSONException) returns null
	 * rather than an empty list. For example, a successful reply with three Groups elements gives
	 * three entries, and an empty Groups array gives an empty list.
	 */
	protected ArrayList<LandingPageGroups> parseLandingPageGroups(String result) {
		ArrayList<LandingPageGroups> landingPageGroupsList = new ArrayList<LandingPageGroups>();
		try {
			JSONObject jObject = new JSONObject(result);
			if(jObject.getString("Message").equals("Success")) {
				JSONArray jArray = jObject.getJSONArray("Groups");

				for(int j =  0; j< jArray.length(); j++) {
					LandingPageGroups groups = new LandingPageGroups();
					groups.setTitle(jArray.getJSONObject(j).getString("Title"));
					groups.setGroupId(jArray.getJSONObject(j).getString("groupId"));
					groups.setCreatedDate(jArray.getJSONObject(j).getString("createdDate"));
					groups.setImageUrl(jArray.getJSONObject(j).getString("Image"));

					landingPageGroupsList.add(groups);
				}
				return landingPageGroupsList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fetches with WebServiceCall.getJsonFromUrl in doInBackground and binds the parsed list in
	 * onPostExecute, parsing the same keys as parseLandingPageGroups.
	 */
	class GroupsTask extends AsyncTask<Void, Void, ArrayList<LandingPageGroups>> {
		private ProgressDialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = PublicMethods.showProgressDialog(getActivity());
		}

		@Override
		protected ArrayList<LandingPageGroups> doInBackground(Void... params) {
			String groupUrl = "https://service.example/mobile_api/landingPage/Group";
			String response = WebServiceCall.getJsonFromUrl(groupUrl);
			ArrayList<LandingPageGroups> landingPageGroupsList = new ArrayList<LandingPageGroups>();
			try {
				// A null response skips parsing, and the method returns null.
				if(response != null) {
					JSONObject jObject = new JSONObject(response);
					if(jObject.getString("Message").equals("Success")) {
						JSONArray jArray = jObject.getJSONArray("Groups");
				
						for(int j =  0; j< jArray.length(); j++) {
							LandingPageGroups groups = new LandingPageGroups();
							groups.setTitle(jArray.getJSONObject(j).getString("Title"));
							groups.setGroupId(jArray.getJSONObject(j).getString("groupId"));
							groups.setCreatedDate(jArray.getJSONObject(j).getString("createdDate"));
							groups.setImageUrl(jArray.getJSONObject(j).getString("Image"));
							
							landingPageGroupsList.add(groups);
						}
						return landingPageGroupsList;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(ArrayList<LandingPageGroups> result) {
			super.onPostExecute(result);
			// The dialog is dismissed before the null check, so it closes on failure as well as on
			// success.
			dialog.dismiss();
			if(result != null) {
				LandingPageListAdapter adapter = new LandingPageListAdapter(getActivity(), result, LandingPageActivity.LANDING_PAGE_GROUPS);
				lvGroups.setAdapter(adapter);
			}
		}
		
	}

}
