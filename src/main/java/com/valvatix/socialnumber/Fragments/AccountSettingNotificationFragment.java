/*
 * Shows a notification-settings screen with five categories (pal requests, invitations to connect,
 * comments, group requests and updates), each with daily, weekly and monthly checkboxes, and sends
 * the choices to the server. One shared listener turns each toggle into a value stored in one of
 * fifteen fields. The save button then builds a JSON request from those fields plus the stored
 * access token and runs it through GetStringResponceTask. The server's reply is shown as a toast.
 * The fields start empty and change only when a box is toggled, so a box never touched is sent as
 * an empty string.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.utils.PreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingNotificationFragment extends Fragment {
	
	private PreferencesUtil mPref;
	/**
	 * Period codes written into a category field when its box is checked: "D" for daily, "W" for
	 * weekly, "M" for monthly.
	 */
	private String weekly = "W";
	private String monthly = "M";
	private String daily = "D";
	
	/**
	 * Each of these fifteen fields holds either its period code or "" and is read only when the
	 * request is built.
	 */
	private String palRequestDaily = "";
	private String palRequestWeekly = "";
	private String palRequestMonthly = "";
	
	private String inviatationDaily = "";
	private String inviatationWeekly = "";
	private String inviatationMonthly = "";
	
	private String commentsDaily = "";
	private String commentsWeekly = "";
	private String commentsMonthly = "";
	
	private String groupRequestDaily = "";
	private String groupRequestWeekly = "";
	private String groupRequestMonthly = "";
	
	private String updatesDaily = "";
	private String updatesWeekly = "";
	private String updatesMonthly = "";
	
	private String Key = "FriendActivityDaily";
	
	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public AccountSettingNotificationFragment() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = null;
		// mPref must be set here because the request builder reads the access token from it when
		// save is pressed.
		mPref = PreferencesUtil.getInstance(PreferenceManager
				.getDefaultSharedPreferences(getActivity()));
		view = inflater.inflate(R.layout.layout_account_settings_notification,null);
		setUpView(view);
		return view;
	}
	
	private void setUpView(View view){
		CheckBox cbPalReqDaily = (CheckBox)view.findViewById(R.id.cb_pal_request_daily);
		CheckBox cbPalReqWeekly = (CheckBox)view.findViewById(R.id.cb_pal_request_weekly);
		CheckBox cbPalReqMonthly = (CheckBox)view.findViewById(R.id.cb_pal_request_monthly);
		CheckBox cbInvitationDaily = (CheckBox)view.findViewById(R.id.cb_inviatation_to_connect_request_daily);
		CheckBox cbInvitationWeekly = (CheckBox)view.findViewById(R.id.cb_inviatation_to_connect_weekly);
		CheckBox cbInvitationMonthly = (CheckBox)view.findViewById(R.id.cb_inviatation_to_connect_monthly);
		
		CheckBox cbCommentsDaily = (CheckBox)view.findViewById(R.id.cb_comments_daily);
		CheckBox cbCommentsWeekly = (CheckBox)view.findViewById(R.id.cb_comments_weekly);
		CheckBox cbCommentsMonthly = (CheckBox)view.findViewById(R.id.cb_comments_monthly);
		CheckBox cbGroupReqDaily = (CheckBox)view.findViewById(R.id.cb_group_request_daily);
		CheckBox cbGroupReqWeekly = (CheckBox)view.findViewById(R.id.cb_group_request_weekly);
		CheckBox cbGroupReqMonthly = (CheckBox)view.findViewById(R.id.cb_group_request_monthly);
		CheckBox cbUpdatesDaily = (CheckBox)view.findViewById(R.id.cb_updates_daily);
		CheckBox cbUpdatesWeekly = (CheckBox)view.findViewById(R.id.cb_updates_weekly);
		CheckBox cbUpdatesMonthly = (CheckBox)view.findViewById(R.id.cb_updates_monthly);
		Button btnSaveChanges = (Button)view.findViewById(R.id.btn_notification_save_chnages);
		
		// One listener instance serves all fifteen boxes and tells them apart by view id.
		CheckboxChangeListener checkboxListener = new CheckboxChangeListener();
		
		cbPalReqDaily.setOnCheckedChangeListener(checkboxListener);
		cbPalReqWeekly.setOnCheckedChangeListener(checkboxListener);
		cbPalReqMonthly.setOnCheckedChangeListener(checkboxListener);
		cbCommentsDaily.setOnCheckedChangeListener(checkboxListener);
		cbCommentsWeekly.setOnCheckedChangeListener(checkboxListener);
		cbCommentsMonthly.setOnCheckedChangeListener(checkboxListener);
		cbGroupReqDaily.setOnCheckedChangeListener(checkboxListener);
		cbGroupReqWeekly.setOnCheckedChangeListener(checkboxListener);
		cbGroupReqMonthly.setOnCheckedChangeListener(checkboxListener);
		cbUpdatesDaily.setOnCheckedChangeListener(checkboxListener);
		cbUpdatesWeekly.setOnCheckedChangeListener(checkboxListener);
		cbUpdatesMonthly.setOnCheckedChangeListener(checkboxListener);
		cbInvitationDaily.setOnCheckedChangeListener(checkboxListener);
		cbInvitationWeekly.setOnCheckedChangeListener(checkboxListener);
		cbInvitationMonthly.setOnCheckedChangeListener(checkboxListener);
		
		// Saving happens only on this click; toggling a box just updates the fields.
		btnSaveChanges.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				processUpdateNotificationSettings();
			}
		});
	}
	
	/**
	 * Maps a checkbox id to its field and stores the code for that box's period, or "" when it is
	 * unchecked.
	 */
	class CheckboxChangeListener implements CheckBox.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// For example, checking cb_comments_weekly sets commentsWeekly to "W", and unchecking
			// it sets it back to "". Ids not listed fall to default and change nothing.
			switch (buttonView.getId()) {
			case R.id.cb_pal_request_daily:
				palRequestDaily = getDailyNotiifcation(isChecked);
				break;
			case R.id.cb_pal_request_weekly:
				palRequestWeekly = getWeeklyNotiifcation(isChecked);
				break;
			case R.id.cb_pal_request_monthly:
				palRequestMonthly = getMonthlyNotiifcation(isChecked);
				break;
			case R.id.cb_inviatation_to_connect_request_daily:
				inviatationDaily = getDailyNotiifcation(isChecked);
				break;
			case R.id.cb_inviatation_to_connect_weekly:
				inviatationWeekly = getWeeklyNotiifcation(isChecked);
				break;	
			case R.id.cb_inviatation_to_connect_monthly:
				inviatationMonthly = getMonthlyNotiifcation(isChecked);
				break;
			case R.id.cb_comments_daily:
				commentsDaily = getDailyNotiifcation(isChecked);
				break;
			case R.id.cb_comments_weekly:
				commentsWeekly = getWeeklyNotiifcation(isChecked);
				break;
			case R.id.cb_comments_monthly:
				commentsMonthly = getMonthlyNotiifcation(isChecked);
				break;
			case R.id.cb_group_request_daily:
				groupRequestDaily = getDailyNotiifcation(isChecked);
				break;
			case R.id.cb_group_request_weekly:
				groupRequestWeekly = getWeeklyNotiifcation(isChecked);
				break;
			case R.id.cb_group_request_monthly:
				groupRequestMonthly = getMonthlyNotiifcation(isChecked);
				break;
			case R.id.cb_updates_daily:
				updatesDaily = getDailyNotiifcation(isChecked);
				break;
			case R.id.cb_updates_weekly:
				updatesWeekly = getWeeklyNotiifcation(isChecked);
				break;
			case R.id.cb_updates_monthly:
				updatesMonthly = getMonthlyNotiifcation(isChecked);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Each of these three helpers returns its period code when checked and "" otherwise, so the
	 * server sees only present or empty values.
	 */
	private String getDailyNotiifcation(boolean isChecked) {
		return isChecked ? daily : "";
	}
	
	private String getWeeklyNotiifcation(boolean isChecked) {
		return isChecked ? weekly : "";
	}
	
	private String getMonthlyNotiifcation(boolean isChecked) {
		return isChecked ? monthly : "";
	}
	
	/**
	 * Builds the parser and UI updater, then starts the request task with the JSON body built from
	 * the current field values.
	 */
	protected void processUpdateNotificationSettings() {
		// The string parser returns the raw response unchanged so updateUI can parse it as JSON
		// itself. The list variant returns null.
		ResponseParser<String> responseParser = new ResponseParser<String>() {
			@Override
			public String parseString(String response) {
				return response;
			}

			@Override
			public ArrayList<String> parse(String response) {
				return null;
			}
		};


		// Runs with the parsed response and reports the outcome through the hosting BaseActivity's
		// toast.
		UIUpdater<String> uiUpdator = new UIUpdater<String>() {
			@Override
			public void updateUI(String response) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(response);
					// A Status of "1" means success. Any other status shows the server's own
					// Message. Malformed JSON or a missing key throws JSONException and shows the
					// generic message.
					if (jsonObj.getString("Status").equals("1")) {
						((BaseActivity)getActivity()).showToast("Notification settings Updated.");
					}else{
						((BaseActivity)getActivity()).showToast(jsonObj.getString("Message"));
					}
				} catch (JSONException e) {
					((BaseActivity)getActivity()).showToast("Something went wrong.");
				}
			}

			@Override
			public void updateUI(ArrayList<String> response) {
			}
		};

		// The request body is built now, at click time, so it reflects every toggle made before
		// save was pressed.
		GetStringResponceTask<String> getStringResponceTask = new GetStringResponceTask<String>(
				getActivity(),
				makeUpdateNotiifcationJsonRequest(), responseParser,uiUpdator);
		getStringResponceTask.execute(
				"https://www.api-host.example/mobile_api/UpdateProfile/NotificationSettings");
		
	}
	/**
	 * Builds the request body with the access token and one key per checkbox. If any put throws,
	 * the method returns null, and that null goes to the task as the body.
	 */
	private JSONObject makeUpdateNotiifcationJsonRequest() {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("AccessToken",mPref.getAccessToken());
			// Pal-request boxes map to the FriendActivity keys, invitation boxes to
			// InvitationsConnect, comments to CommentsStatus, group requests to InvitationGroup
			// and updates to UpdatesSocialnumber.
			jsonObj.put("FriendActivityDaily",palRequestDaily);
			jsonObj.put("FriendActivityWeekly",palRequestWeekly);
			jsonObj.put("FriendActivityMonthly",palRequestMonthly);
			jsonObj.put("InvitationsConnectDaily",inviatationDaily);
			jsonObj.put("InvitationsConnectWeekly",inviatationWeekly);
			jsonObj.put("InvitationsConnectMonthly",inviatationMonthly);
			jsonObj.put("CommentsStatusDaily",commentsDaily);
			jsonObj.put("CommentsStatusWeekly",commentsWeekly);
			jsonObj.put("CommentsStatusMonthly",commentsMonthly);
			jsonObj.put("InvitationGroupDaily",groupRequestDaily);
			jsonObj.put("InvitationGroupWeekly",groupRequestWeekly);
			jsonObj.put("InvitationGroupMonthly",groupRequestMonthly);
			jsonObj.put("UpdatesSocialnumberDaily",updatesDaily);
			jsonObj.put("UpdatesSocialnumberWeekly",updatesWeekly);
			jsonObj.put("UpdatesSocialnumberMonthly",updatesMonthly);
			
		} catch (Exception e) {
			jsonObj = null;
		}
		return jsonObj;
	}
}
