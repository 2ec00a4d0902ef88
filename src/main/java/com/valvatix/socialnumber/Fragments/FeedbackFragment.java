/*
 * Collects user feedback and posts it to the server. setUpView fills in the user's picture, social
 * number and stored email, and wires the rating radio group and the submit button. The rating
 * listener writes the shared rating field, which isInputValid and makeFeedbackJsonRequest both
 * read later. On submit, processPostQuery builds the JSON body and runs GetStringResponceTask. Its
 * UIUpdater shows the outcome and, on success, starts MainActivity.
 */
package com.valvatix.socialnumber.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment {

	private EditText etEmail, etFeedbackText, etFeedbackSuggations;
	/**
	 * An empty string means no rating has been chosen yet, and isInputValid rejects it until a
	 * radio button is checked.
	 */
	private String rating = "";
	private PreferencesUtil pref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.layout_feedback, null);
		// This must run before setUpView, which reads pref to prefill the email box.
		pref = PreferencesUtil.getInstance(PreferenceManager
				.getDefaultSharedPreferences(getActivity()));
		setUpView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setHeaderText("Feedback");
	}

	private void setUpView(View view) {
		ImageView ivUserImage = (ImageView) view
				.findViewById(R.id.iv_feedback_user_image);
		TextView tvSocialNo = (TextView) view
				.findViewById(R.id.tv_feedback_social_number);
		// The picture and social number come from SplashActivity's static pref and image loader,
		// not from this fragment's pref.
		SplashActivity.imageLoader.displayImage(
				SplashActivity.pref.getProfilePicture(), ivUserImage,
				SplashActivity.options);
		tvSocialNo.setText(SplashActivity.pref.getSocialNumber());

		etEmail = (EditText) view.findViewById(R.id.et_feedback_email);
		etFeedbackText = (EditText) view.findViewById(R.id.et_feedback_text);
		etFeedbackSuggations = (EditText) view
				.findViewById(R.id.et_feedback_suggations);
		RadioGroup rgRatings = (RadioGroup) view
				.findViewById(R.id.rg_feedback_excellent_avg);
		etEmail.setText(pref.getUserEmail());

		rgRatings
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any other id, such as -1 after the group is cleared, hits the default
						// branch and keeps the previous rating.
						switch (checkedId) {
						case R.id.rb_feedback_excellent:
							rating = "Excellent";
							break;
						case R.id.rb_feedback_avg:
							rating = "Average";
							break;
						case R.id.rb_feedback_good:
							rating = "Good";
							break;
						case R.id.rb_feedback_poor:
							rating = "Poor";
							break;
						default:
							break;
						}
					}
				});

		Button btnFeedbacksubmit = (Button) view
				.findViewById(R.id.btn_feedback_submit);
		btnFeedbacksubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When input is invalid, isInputValid has already shown its own toast, so nothing
				// else happens here.
				if (isInputValid())
					processPostQuery();
			}
		});
	}

	/**
	 * Method for doing json query operation
	 */
	private void processPostQuery() {
		ResponseParser<String> responceParser = new ResponseParser<String>() {
			@Override
			public String parseString(String result) {
				// The raw response string is passed through unchanged for updateUI to parse; the
				// list form of parse is not used and returns null.
				if (result != null)
					System.out.println("MessageResponse" + result);
				return result;
			}

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}
		};
		UIUpdater<String> uiUpdater = new UIUpdater<String>() {
			@Override
			public void updateUI(String result) {
				// A result that is not valid JSON, or a success reply without a feedbackResponse
				// key, throws and lands in the Server Error toast.
				try {
					JSONObject response = new JSONObject(result);
					// optString returns an empty string when Status is absent, so such a reply
					// takes the Failed branch.
					if (response.optString("Status").equals("1")) {
						PublicMethods.showToast(getActivity(),
								response.getString("feedbackResponse"));
						startActivity(new Intent(getActivity(),
								MainActivity.class));
					} else {
						PublicMethods.showToast(getActivity(), "Failed!");
					}
				} catch (Exception e) {
					PublicMethods.showToast(getActivity(), "Server Error.");
				}
			}

			@Override
			public void updateUI(ArrayList<String> result) {
			}
		};
		JSONObject requestObject = makeFeedbackJsonRequest();
		String url = "https://www.service.example/mobile_api/FeedBackPost";
		new GetStringResponceTask<String>(getActivity(), requestObject,
				responceParser, uiUpdater).execute(url);
	}

	/**
	 * Method for collecting field values
	 */
	private JSONObject makeFeedbackJsonRequest() {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			// The stored email is sent; text typed into etEmail is not read here.
			jsonObject.put("EmailId", pref.getUserEmail());
			jsonObject.put("FeedBackContent", etFeedbackText.getText()
					.toString().trim());
			jsonObject.put("SuggestionContent", etFeedbackSuggations.getText()
					.toString().trim());
			jsonObject.put("FeedbackRating", rating);

		} catch (JSONException e) {
			e.printStackTrace();
			// If any put fails, null is returned and is passed on to the task as the request
			// object.
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Method for validation
	 */
	private boolean isInputValid() {
		boolean valid = true;
		// Lengths are measured after trimming, so a field holding only spaces counts as empty. The
		// email field is not checked.
		if (etFeedbackSuggations.getText().toString().trim().length() < 1
				|| etFeedbackText.getText().toString().trim().length() < 1
				|| rating.equals("")) {
			PublicMethods.showToast(getActivity(), "Please fill all the fields.");
			valid = false;
		}
		return valid;
	}
}
