/*
 * Shows one message thread and lets the user post a reply to it. onCreateView reads the Message
 * passed in under "MessageObject" and puts its subject in the header. setUpView then binds the
 * list and the post button and starts a fetch whose parser appends each entry straight into
 * messageThreadList, so the updater only has to notify the adapter. processSendMessage posts a
 * reply using the thread id, subject and recipient taken from that Message. When the reply
 * succeeds, parseMessageResponse appends the posted message to the same list.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.MessageThreadAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.Message;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageThreadFragment extends Fragment {

	/**
	 * One list instance shared by the adapter, the thread parser and parseMessageResponse; all
	 * three change it in place.
	 */
	private ArrayList<Message> messageThreadList;
	private ResponseParser<Message> responseParser;
	private UIUpdater<Message> uiUpdater;
	private MessageThreadAdapter messageThreadAdapter;
	/**
	 * The thread opened from the list screen; its thread id, subject and social number feed both
	 * requests and every locally built reply.
	 */
	private Message message;
	private Object NO_OF_RECORDS_PER_PAGE;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_my_message_thread, null);
		// Needs the argument bundle that MyMessagesFragment sets, with a Message stored under
		// "MessageObject".
		message = (Message)getArguments().getSerializable("MessageObject");
		((BaseActivity) getActivity()).tvHeaderTitle.setText(message.getSubject());
		setUpView(view);
		return view;
	}

	private void setUpView(View view) {
		ListView lvMessageThread = (ListView)view.findViewById(R.id.lv_my_message_thread);
		Button btnPostMessage = (Button) view.findViewById(R.id.btn_post_message_thread);
		// Declared final because the click listener reads this box and clears it.
		final EditText etMessageThread = (EditText) view.findViewById(R.id.et_post_message_thread);
		// A new list each time the view is built, since the thread is fetched again into it.
		messageThreadList = new ArrayList<Message>();
		messageThreadAdapter = new MessageThreadAdapter(getActivity(), messageThreadList);
		lvMessageThread.setAdapter(messageThreadAdapter);
		

		btnPostMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so input made only of spaces counts as empty and is never sent.
				String message = etMessageThread.getText().toString().trim();
				if (message.length()>0) {
					processSendMessage(message);
					// Cleared as soon as the send starts, before any reply arrives, so a failed
					// send also leaves the box empty.
					etMessageThread.setText("");
				} else {
					PublicMethods.showToast(getActivity(), "Please enter a message.");
				}
				((BaseActivity) getActivity()).hideKeyboard();
			}
		});
		
		 // Only parse does real work: it fills messageThreadList directly and returns that same
		 // list, or null when Status is not "1" or the JSON cannot be read.
		 responseParser = new ResponseParser<Message>() {
			@Override public String parseString(String result) {return null;}
			@Override
			public ArrayList<Message> parse(String result) {
				return parseMessageThread(result);
			}

			private ArrayList<Message> parseMessageThread(String result) {

				try {
					JSONObject jsonResult = new JSONObject(result);
					// optString returns an empty string for a missing Status, so a missing status
					// is handled like a failed one.
					if (jsonResult.optString("Status").equals("1")) {
						JSONArray messageArray = jsonResult
								.getJSONArray("MessagesThread");
						// A missing key makes getString throw and the method returns null, but
						// messages added before that entry stay in the list.
						for (int i =0; i < messageArray.length(); i++) {
							JSONObject messageObject = messageArray
									.getJSONObject(i);
							Message message = new Message();
							message.setSubject(messageObject.getString("Subject"));
							message.setAuthor(messageObject.getString("Author"));
							message.setAuthorName(messageObject.getString("AuthorName"));
							message.setBody(messageObject.getString("body"));
							message.setHasTokens(messageObject.getString("HasTokens"));
							message.setLastUpdated(messageObject.getString("LastUpdated"));
							message.setSocialNumber(messageObject.getString("SocialNumber"));
							message.setUserImageUrl(messageObject.getString("UserImageUrl"));
							messageThreadList.add(message);
						}
						return messageThreadList;
					}
				} catch (Exception e) {}
				return null;
			}
		};

		uiUpdater = new UIUpdater<Message>() {

			@Override public void updateUI(String result) {}

			@Override
			public void updateUI(ArrayList<Message> theredList) {
				// The list passed in is messageThreadList itself, already filled by the parser, so
				// only a redraw is needed here.
				messageThreadAdapter.notifyDataSetChanged();
		}};

		// Fetched once per view build, after the parser and updater it relies on have been
		// created.
		new GetResponceFromUrlTask<Message>(getActivity(),makeJsonObjectRequest(),responseParser,uiUpdater).execute("https://www.messaging-app.example/mobile_api/GetMyMessageThread");
	}
	
	/**
	 * Process to send message
	 * @param message
	 */
	private void processSendMessage(String message) {

		// Passes the raw reply through unchanged, so updateUI can check Status and Message itself.
		ResponseParser<String> responceParser = new ResponseParser<String>() {
			@Override public ArrayList<String> parse(String result) {return null;}

			@Override public String parseString(String result) {
				if (result != null) {System.out.println("MessageResponse" + result);}
				return result;
			}
		};

		UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override public void updateUI(ArrayList<String> result) {}

			@Override public void updateUI(String result) {
				// A reply that comes after the screen has left its activity changes nothing.
				if (getActivity() == null)
					return;
				try {
					JSONObject response = new JSONObject(result);
					// Needs both Status "1" and Message "Success" to count as sent. A response
					// that cannot be parsed throws inside the try and shows "Failed!" too.
					if (response.optString("Status").equals("1") && response.optString("Message").equals("Success")) {
						PublicMethods.showToast(getActivity(), "Message sent successfully!");
						parseMessageResponse(response);
						messageThreadAdapter.notifyDataSetChanged();
					} else PublicMethods.showToast(getActivity(), "Failed!");
				} catch (Exception e) {PublicMethods.showToast(getActivity(), "Failed!");}
				}};

		JSONObject requestObject = makeSendMessageJsonRequest(message);
		String url = "https://www.messaging-app.example/mobile_api/PostMessage";
		new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
	}
	
	/**
	 * The posted message uses lowercase keys such as thread_id and timestamp, unlike the thread
	 * feed. Its social number comes from the opened thread and its image from the user's saved
	 * profile picture. If a key is missing, nothing is added and the list stays as it was.
	 */
	private void parseMessageResponse(JSONObject response) {
		try {
			JSONObject messageObject = response.getJSONObject("PostMessage");
			Message message = new Message();
			message.setSocialNumber(this.message.getSocialNumber());
			message.setUserImageUrl(SplashActivity.pref.getProfilePicture());
			message.setAuthor(messageObject.getString("author"));
			message.setBody(messageObject.getString("body"));
			message.setHasTokens(messageObject.getString("has_tokens"));
			message.setSubject(messageObject.getString("subject"));
			message.setThreadId(messageObject.getString("thread_id"));
			message.setLastUpdated(messageObject.getString("timestamp"));

			messageThreadList.add(message);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns null if any put throws; makeJsonObjectRequest does the same.
	 */
	private JSONObject makeSendMessageJsonRequest(String message) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("ThreadId", this.message.getThreadId());
			jsonObject.put("Subject", this.message.getSubject());
			jsonObject.put("Message", message);
			jsonObject.put("RecipientSocialNumber", this.message.getSocialNumber());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	private JSONObject makeJsonObjectRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("ThreadId", message.getThreadId());
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);
	}
}
