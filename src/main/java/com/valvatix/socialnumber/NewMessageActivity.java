/*
 * Cancel finishes the screen, and Send first checks that the recipient, subject and body are all
 * non-empty, then posts without blocking the UI. The access token comes from PreferencesUtil,
 * which onCreate builds over the default shared preferences. Every outcome is reported to the user
 * only through a short toast.
 */
package com.valvatix.socialnumber;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.WebServiceUtil;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Composes a message from recipient, subject and body fields and posts it to PostMessage through
 * android-async-http.
 */
public class NewMessageActivity extends Activity implements View.OnClickListener{

	private TextView tvCancel, tvSend;
	private EditText etTo, etSubject, etMessage;
	private PreferencesUtil sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_message);
		// The preferences wrapper is created once here, and the send handler reads the access
		// token from it.
		sharedPref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(NewMessageActivity.this));
		tvCancel = (TextView) findViewById(R.id.tv_new_message_cancel);
		tvSend = (TextView) findViewById(R.id.tv_new_message_send);

		etTo = (EditText) findViewById(R.id.et_new_message_to);
		etSubject = (EditText) findViewById(R.id.et_new_message_subject);
		etMessage = (EditText) findViewById(R.id.et_new_message_message);

		tvCancel.setOnClickListener(this);
		tvSend.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_message_cancel:
			finish();
			break;
		case R.id.tv_new_message_send:
			// When any field is empty, the break skips the request entirely.
			if(!validateInputs()){
				showToast("Please fill all the fields");
				break;
			}
			showToast("Valid inputs");
			new AsyncHttpClient().post(WebServiceCall.url("https://www.service.example/mobile_api/PostMessage"),
					WebServiceUtil.getNewMessageParams(sharedPref.getAccessToken(),null, etSubject.getText().toString(), etMessage.getText().toString(), etTo.getText().toString()),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							try {
								// Status "1" means success; any other value, or a missing Status
								// (read as an empty string), shows "Failed!".
								showToast(new JSONObject(content).optString("Status").equals("1") ? "Message sent successfully!" : "Failed!");
							} catch (JSONException e) {
								// A reply that is not JSON goes to onFailure, so it gets the same
								// generic toast as a network error.
								onFailure(e, content);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							showToast("Something went wrong.");
						}
					});
			break;
		default:
			break;
		}
	}
	private void showToast(String message){
		// The toast uses the application context, not the activity.
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
	private boolean validateInputs(){
		// The subject is printed to standard output each time validation runs.
		System.out.println("subject :: " + etSubject.getText().toString());
		// Only the empty string fails each check, since nothing is trimmed here. A field holding
		// just " " counts as filled.
		if(etSubject.getText().toString() != null 
				&& !etSubject.getText().toString().equals("") 
				&& etMessage.getText().toString() != null 
				&& !etMessage.getText().toString().equals("")
				&& etTo.getText().toString() != null 
				&& !etTo.getText().toString().equals("")){
			return true;
		}
		return false;
	}
}
