/*
 * Shows the discussions of one group. The group id and title arrive as intent extras, and the
 * title is shown at once. GroupsDetailsTask then posts a JSON request for the group's discussions:
 * it shows a progress dialog first and parses the reply off the UI thread. It then dismisses the
 * dialog and fills the list through LandingPageGroupDetailsAdapter. Tapping a row opens
 * LandingPageGroupDiscussionActivity with that row's data.
 */
package com.valvatix.socialnumber.landingpageActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.adapters.LandingPageGroupDetailsAdapter;
import com.valvatix.socialnumber.pojos.LandingPageGroupDetails;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageGroupDetailsActivity extends Activity {
	private ListView lvGroupDetails;
	/**
	 * Each request asks for page 0 with 5 records per page; no other page is ever requested here.
	 */
	public static final int PAGE_NUMBER = 0;
	public static final int NO_OF_RECORDS_PER_PAGE = 5;
	private String groupId;
	private String groupTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before setUpView, which needs groupTitle for the header and groupId
		// for the request. Either is null if the caller left it out.
		groupId = getIntent().getStringExtra("GroupId");
		groupTitle = getIntent().getStringExtra("GroupTitle");
		setContentView(R.layout.layout_landing_page_group_detail);
		setUpView();

	}

	private void setUpView() {
		lvGroupDetails = (ListView) findViewById(R.id.lv_landing_page_groups_details);
		Button btnClose = (Button) findViewById(R.id.btn_close);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		lvGroupDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long id) {
				// The adapter's item at this position is a LandingPageGroupDetails. It travels
				// under the "DetailsObject" key, which the discussion screen reads back with
				// getSerializableExtra.
				LandingPageGroupDetails details = (LandingPageGroupDetails) adapterView
						.getItemAtPosition(pos);
				Intent discussionIntent = new Intent(
						LandingPageGroupDetailsActivity.this,
						LandingPageGroupDiscussionActivity.class);
				discussionIntent.putExtra("DetailsObject", details);
				startActivity(discussionIntent);

			}
		});

		TextView tvGroupTitle = (TextView) findViewById(R.id.tv_group_title);
		tvGroupTitle.setText(groupTitle);
		new GroupsDetailsTask().execute();

	}

	// fetching data from server to populate listview
	class GroupsDetailsTask extends
			AsyncTask<Void, Void, ArrayList<LandingPageGroupDetails>> {

		private ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = PublicMethods
					.showProgressDialog(LandingPageGroupDetailsActivity.this);
		}

		@Override
		protected ArrayList<LandingPageGroupDetails> doInBackground(
				Void... params) {

			String groupDetailsUrl = "https://www.app-service.example/mobile_api/landingPage/GroupDetails";
			String response = WebServiceCall.getJsonFromDataPost(
					groupDetailsUrl, makeJsonRequestParam());

			ArrayList<LandingPageGroupDetails> landingPageGroupsList = new ArrayList<LandingPageGroupDetails>();
			try {

				// A list is returned only when a response exists and its Message field is exactly
				// "Success". A null response, any other message or a JSONException (including a
				// missing field in any entry) makes the method return null, and any entries parsed
				// so far are dropped.
				if (response != null) {
					JSONObject jObject = new JSONObject(response);
					if (jObject.getString("Message").equals("Success")) {
						JSONArray jArray = jObject
								.getJSONArray("Group_discussions");

						for (int i = 0; i < jArray.length(); i++) {

							LandingPageGroupDetails groupDetails = new LandingPageGroupDetails();
							groupDetails.setTitle(jArray.getJSONObject(i)
									.getString("Title"));
							groupDetails.setUserImageUrl(jArray
									.getJSONObject(i).getString("UserImageUrl"));
							groupDetails.setDescription(jArray.getJSONObject(i)
									.getString("Description"));
							groupDetails.setPostUserName(jArray
									.getJSONObject(i)
									.getString("PostuserName"));
							groupDetails.setComments(jArray.getJSONObject(i)
									.getString("Comments"));

							landingPageGroupsList.add(groupDetails);
						}

						return landingPageGroupsList;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Builds the request body from groupId and the two paging constants, and returns null if
		 * building the object throws.
		 */
		private JSONObject makeJsonRequestParam() {
			JSONObject jObject = new JSONObject();
			try {
				jObject.put("GroupId", groupId);
				jObject.put("PageNumber", PAGE_NUMBER);
				jObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
			} catch (JSONException e) {
				e.printStackTrace();
				jObject = null;
			}
			return jObject;
		}

		protected void onPostExecute(
				ArrayList<LandingPageGroupDetails> result) {
			super.onPostExecute(result);
			// The dialog is dismissed whatever the outcome. On a null result the list gets no
			// adapter, so the screen stays empty and no error is shown.
			dialog.dismiss();

			if (result != null) {
				ImageLoaderUtil loaderUtil = new ImageLoaderUtil(
						getApplicationContext());
				LandingPageGroupDetailsAdapter adapter = new LandingPageGroupDetailsAdapter(
						getApplicationContext(), 0, result,
						loaderUtil.getLoaderInstance());
				lvGroupDetails.setAdapter(adapter);

			}
		}

	}

}
