/*
 * Sends an email invitation: clicking the button checks the trimmed email, then posts the access
 * token, that email, the screen's invitation text and a fixed "by" value of "mail" through
 * GetStringResponceTask and toasts the result. The view fields are set in setUpView and read again
 * when the request body is built, so the body uses their text at send time.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPalInvitePalFragment extends Fragment{

	/**
	 * Read twice per click, once for validation and once for the body, both times trimmed.
	 */
	private EditText etEmail;
	/**
	 * Whatever text this view shows becomes the InvitationMessage sent.
	 */
	private TextView tvInvitation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.layout_invite_pal, null);
		setUpView(view);
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the logo and the "Invite Pal" title come back when the user
		// returns to this screen.
		super.onResume();
		((MainActivity)getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);
		((MainActivity)getActivity()).setHeaderText("Invite Pal");
	}

	private void setUpView(View view) 
	{
		etEmail=(EditText)view.findViewById(R.id.et_invite_pal_email);
		Button btnSendInviattion=(Button)view.findViewById(R.id.btn_invite_pal_send_invitation);
		tvInvitation=(TextView)view.findViewById(R.id.tv_invite_pal_invivation_text);

		btnSendInviattion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// An invalid email only shows a toast; no request is made.
				if(PublicMethods.isValidEmail(etEmail.getText().toString().trim()))
				{
					processSendInvitation();
				}
				else
				{
					PublicMethods.showToast(getActivity(), "Please enter valid email.");
				}

			}
		});
	}

	protected void processSendInvitation() {

		// The raw reply text is passed straight to updateUI, which parses it.
		ResponseParser<String> responceParser=new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				return result;
			}
		};

		UIUpdater<String> uiUpdater=new UIUpdater<String>() {

			@Override
			public void updateUI(ArrayList<String> result) {
			}

			@Override
			public void updateUI(String result) {
				// A reply that comes after the screen has left its activity changes nothing.
				if(result!=null && getActivity()!=null)
				{
					try {
						JSONObject response = new JSONObject(result);
						// A missing Status reads as "" and falls to the Message toast.
						if(response.optString("Status").equals("1"))
						{
							PublicMethods.showToast(getActivity(), "Invitation sent successfully.");
						}
						else
						{
							PublicMethods.showToast(getActivity(), response.optString("Message"));
						}
					} catch (JSONException e) {
						// Malformed JSON shows "Failed." to the user.
						e.printStackTrace();
						PublicMethods.showToast(getActivity(), "Failed.");
					}
				}
			}
		};

		JSONObject requestObject=makeSendInviationJsonRequest();
		String url = "https://www.pal-service.example/mobile_api/InvitePal";
		new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
	}

	/**
	 * Returns null if any put fails; that null is passed to the task as it is.
	 */
	private JSONObject makeSendInviationJsonRequest() {

		JSONObject object=null;
		try {
			object=new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
			object.put("emailId", etEmail.getText().toString().trim());
			object.put("InvitationMessage",tvInvitation.getText().toString().trim());
			object.put("by", "mail");
		} catch (JSONException e) {
			e.printStackTrace();
			object=null;
		}
		return object;
	}
}
