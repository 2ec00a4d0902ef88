/*
 * Collects an email and, depending on the chosen radio option, a social number, validates them,
 * and posts a JSON body to one of two endpoints through GetStringResponceTask. The radio group
 * sets which fields are visible, and the submit handler reads that visibility back to choose the
 * request: a visible social number field sends to ForgotPassword, a hidden one sends to
 * ForgotSnumber. The response parser passes the raw body through unchanged, and the updater reads
 * "Status" and "Message" from it, shows a toast, and closes the screen when the status is "1".
 */
package com.valvatix.socialnumber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity {
	/**
	 * Shared by the radio listener, validation and request builder; their visibility is the only
	 * record of which option was picked.
	 */
	private EditText etForgotEmail, etForgotSn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		setUpView();
	}

	private void setUpView() {
		RadioGroup rgForgotPass = (RadioGroup) findViewById(R.id.rg_forgot_pass);
		etForgotEmail = (EditText) findViewById(R.id.et_forgot_email);
		etForgotSn = (EditText) findViewById(R.id.et_forgot_social_no);
		Button btnSubmit = (Button) findViewById(R.id.btn_forgot_pass_submit);
		rgForgotPass
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Both options show the email field, but only the password option also
						// shows the social number field.
						switch (checkedId) {
						case R.id.rb_forgot_pass:
							etForgotEmail.setVisibility(View.VISIBLE);
							etForgotSn.setVisibility(View.VISIBLE);
							break;

						case R.id.rb_forgot_social_no:
							etForgotEmail.setVisibility(View.VISIBLE);
							etForgotSn.setVisibility(View.GONE);
							break;
						}
					}
				});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isValidInput()) {
					// A visible social number field leads to processForgotPass(false), which sends
					// both fields; a hidden one leads to processForgotPass(true), which sends only
					// the email.
					if (etForgotSn.getVisibility() != View.GONE) {
						processForgotPass(false);
					} else {
						processForgotPass(true);
					}
				}
				// Runs whether or not validation passed, so the keyboard also closes when an error
				// toast is shown.
				hideKeyboard();
			}
		});
	}

	protected void processForgotPass(boolean isForSocialNumber) {
		// parseString returns the body untouched, so updateUI receives the raw JSON text; the list
		// form is not used here and yields null.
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
				// A null result produces no toast and leaves the screen open.
				if (result != null) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(result);
						// getString throws if "Status" is missing, which sends control to the
						// catch below rather than the else branch.
						if (jsonObj.getString("Status").equals("1")) {
							String message = "Thank you for providing details.You will receive a email shortly.";
							PublicMethods.showToast(getApplicationContext(),
									message);
							finish();
						} else {
							PublicMethods.showToast(getApplicationContext(),
									jsonObj.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// When the body is not valid JSON or lacks a key, the raw response text
						// itself becomes the toast.
						PublicMethods.showToast(getApplicationContext(), result);
					}
				}
			}
		};

		// false selects the ForgotPassword endpoint and true selects ForgotSnumber; both requests
		// use the same parser and updater.
		if (isForSocialNumber == false) {
			new GetStringResponceTask<String>(ForgetPasswordActivity.this,
					makeForgetPassRequest(isForSocialNumber), responseParser,
					uiUpdator)
					.execute("https://api.backend.example/mobile_api/ForgotPassword");
		} else {
			new GetStringResponceTask<String>(ForgetPasswordActivity.this,
					makeForgetPassRequest(isForSocialNumber), responseParser,
					uiUpdator)
					.execute("https://api.backend.example/mobile_api/ForgotSnumber");
		}
	}

	/**
	 * Always sets UserEmailId, and adds RequestSocialNumber only for the password request; both
	 * values are trimmed, and null is returned if a put throws.
	 */
	private JSONObject makeForgetPassRequest(boolean isForSocialNumber) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("UserEmailId", etForgotEmail.getText().toString().trim());
			if (!isForSocialNumber) {
				object.put("RequestSocialNumber", etForgotSn.getText()
						.toString().trim());
			}
		} catch (JSONException e) {
			object = null;
		}
		return object;
	}

	/**
	 * Checks in order that an option has made the email field visible, that the email is valid,
	 * and that a visible social number field is not empty; only the first failure is toasted
	 * before returning false.
	 */
	protected boolean isValidInput() {
		boolean result = true;
		if (etForgotEmail.getVisibility() == View.VISIBLE) {
			if (PublicMethods.isValidEmail(etForgotEmail.getText().toString())) {
				if (etForgotSn.getVisibility() == View.VISIBLE
						&& etForgotSn.getText().toString().length() <= 0) {
					result = false;
					PublicMethods.showToast(getApplicationContext(),
							"Enter a Social Number.");
				}
			} else {
				result = false;
				PublicMethods.showToast(getApplicationContext(),
						"Enter valid email address.");
			}
		} else {
			result = false;
			PublicMethods.showToast(getApplicationContext(),
					"Please select an option first.");
		}
		return result;
	}

	/**
	 * Hides the soft keyboard using the focused view's window token, and does nothing when no view
	 * has focus.
	 */
	public void hideKeyboard() {
		// Check if no view has focus:
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		if (view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
