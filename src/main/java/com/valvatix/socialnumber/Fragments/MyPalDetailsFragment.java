/*
 * Shows one pal's profile from a serialized Pal passed in the fragment arguments, and lets the
 * user open a new message, send a pal request or remove the pal. The "Type" argument decides
 * whether the add or the remove button is shown. Adding goes through AddPalDialog to
 * processPostPalRequest, which builds its body with makeSendPalJsonRequest. Removing goes through
 * the showRemovePalDialog confirmation to processRemovePalRequest. Both calls run through
 * GetStringResponceTask, and their updaters read a Status field in the JSON reply, where "1" takes
 * the success path.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.Pal;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPalDetailsFragment extends Fragment{

	/**
	 * Set once in onCreate from the "MyPalObject" argument and read by view setup, the header and
	 * every click handler, so it must be non-null before onCreateView runs.
	 */
	private Pal myPal;
	/**
	 * Only the value 1 shows the add button; any other value shows the remove button instead.
	 */
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The caller must supply arguments before the fragment is created; Bundle.getInt returns 0
		// when "Type" is missing, which selects the remove button.
		Bundle bundle=getArguments();
		myPal=(Pal)bundle.getSerializable("MyPalObject");
		type=bundle.getInt("Type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.layout_mypals_details, null);
		setUpView(view);
		setHeaderContent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);
	}

	/**
	 * Shows the pal's social number as the title, which needs the host to be a BaseActivity
	 * exposing tvHeaderTitle.
	 */
	private void setHeaderContent() {
		((BaseActivity)getActivity()).tvHeaderTitle.setText(myPal.getSocialNumber());
	}

	private void setUpView(View view) 
	{
		ImageView ivPal=(ImageView)view.findViewById(R.id.iv_my_pal_user_image);
		ImageView message=(ImageView)view.findViewById(R.id.iv_my_pal_msg);
		ImageView btnAddPal=(ImageView)view.findViewById(R.id.iv_my_pal_add);
		ImageView btnRemovePal=(ImageView)view.findViewById(R.id.iv_my_pal_remove);

		TextView tvSocailNo=(TextView)view.findViewById(R.id.tv_mypal_social_no);
		TextView tvDob=(TextView)view.findViewById(R.id.tv_mypal_dob);
		TextView tvEducation=(TextView)view.findViewById(R.id.tv_mypal_education);
		TextView tvEthinicity=(TextView)view.findViewById(R.id.tv_mypal_ethinicity);
		TextView tvIntrest=(TextView)view.findViewById(R.id.tv_mypal_intrest);
		TextView tvIntrestedIn=(TextView)view.findViewById(R.id.tv_mypal_intrestedin);
		TextView tvIntrestedInJobs=(TextView)view.findViewById(R.id.tv_mypal_intrestedin_jobs);
		TextView tvLocation=(TextView)view.findViewById(R.id.tv_mypal_location);
		TextView tvReligion=(TextView)view.findViewById(R.id.tv_mypal_religion);

		tvSocailNo.setText(myPal.getSocialNumber());
		// Loads the image through the loader and display options shared from SplashActivity.
		SplashActivity.imageLoader.displayImage(myPal.getUserImage(), ivPal,SplashActivity.options);

		String dob;
		// The "Not Available." marker is shown unformatted; any other value is formatted as a
		// date, and getDOB must not return null here or equals throws.
		if(myPal.getDOB().equals("Not Available."))
			dob="Not Available.";
		else
			dob = PublicMethods.formatDateFromTimeAndDate(myPal.getDOB());

		// For example, a missing date reads "DOB: Not Available.".
		tvDob.setText(new StringBuilder("DOB: ").append(dob).toString());

		tvEducation.setText("Education: "+myPal.getEducation());
		tvEthinicity.setText("Ethinicity: "+myPal.getEthinicity());
		tvIntrest.setText("Interests: "+myPal.getInterest());
		tvIntrestedIn.setText("Interested In: "+myPal.getInterestedInRelationWith());
		tvIntrestedInJobs.setText("Interested In Jobs: "+myPal.getInterestInJobs());
		tvLocation.setText("Location: "+myPal.getLocation());
		tvReligion.setText("Religion: "+myPal.getReligion());


		if(type==1)
		{
			btnAddPal.setVisibility(View.VISIBLE);
			btnRemovePal.setVisibility(View.GONE);
		}
		else
		{
			btnAddPal.setVisibility(View.GONE);
			btnRemovePal.setVisibility(View.VISIBLE);
		}

		// Attaching button clicks
		message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// The social number goes to the message screen under the key "SocailNumber",
				// spelled as the receiving side must read it.
				NewMessageFragment newMsgFrag=new NewMessageFragment();
				Bundle b=new Bundle();
				b.putString("SocailNumber", myPal.getSocialNumber());
				newMsgFrag.setArguments(b);
				((MainActivity)getActivity()).pushFragments(newMsgFrag, true, true);
			}
		});

		// Attaching button clicks
		btnAddPal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// A fresh dialog is built on each click, taking the social number at that moment.
				new AddPalDialog(getActivity(), myPal.getSocialNumber()).show();
			}
		});

		// Attaching button clicks
		btnRemovePal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// Nothing is sent until the user confirms in the alert dialog.
				showRemovePalDialog(getActivity());	
			}
		});
	}

	/*---- Start of Add Pal dialog  ----*/

	public class AddPalDialog extends Dialog{

		/**
		 * Shown in the prompt text and sent as the requested social number.
		 */
		private String socialNumber;

		public AddPalDialog(Activity context, String socialNumber) 
		{
			super(context);
			this.socialNumber=socialNumber;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// set layout
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// requestWindowFeature above must run before this call, because Android refuses window
			// features requested after the content is set.
			setContentView(R.layout.layout_add_pal_dialog);
			//set window background transparent
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			//keep dialog open on outside touch
			setCanceledOnTouchOutside(false);
			// Runs after setContentView, since findViewById finds nothing before the layout is
			// set.
			setUpView();
		}

		private void setUpView() {

			EditText etMessage=(EditText)findViewById(R.id.et_add_pal_msg);

			Button btnSendRequest=(Button)findViewById(R.id.btn_add_pal_send_request);
			Button btnCancelRequest=(Button)findViewById(R.id.btn_add_pal_cancel_request);

			TextView tvRequestedUser=(TextView)findViewById(R.id.tv_add_pal_requested_user);

			tvRequestedUser.setText("Are you sure to send Pal request to "+socialNumber+" ?");

			// Attaching listeners
			btnSendRequest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String message=etMessage.getText().toString().trim();
					// The check only needs a non-empty trimmed message.
					if(isMessageValid(message))
					{
						// The dialog closes at once; the reply arrives later through the
						// fragment's updater, which toasts through the fragment's activity rather
						// than this dialog.
						processPostPalRequest(message,socialNumber);
						dismiss();
					}
					else
					{
						// The dialog stays open so the user can type a message and retry.
						PublicMethods.showToast(getActivity(), "Please enter message.");
					}
				}

				// For example, "   " trims to "", whose length 0 fails this check.
				private boolean isMessageValid(String message) {
					if(message.length()<1)
						return false;
					return true;
				}
			});

			// Attaching listeners
			btnCancelRequest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	/*---- End of Add Pal dialog  ----*/
	private void processPostPalRequest(String message, String socailNumber) 
	{
		// Only the string path is used: parseString hands the raw reply text through unchanged for
		// updateUI to parse.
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

			// The list form does nothing; this flow only delivers a string.
			@Override
			public void updateUI(ArrayList<String> result) {
			}

			@Override
			public void updateUI(String result) {
				// A null result, or one that comes after the screen has left its activity, shows
				// nothing. Bad JSON shows "Failed.".
				if(result!=null && getActivity()!=null)
				{
					try {
						JSONObject response = new JSONObject(result);
						System.out.println("Pal Responce....."+response);
						// optString returns "" when Status is absent, so such a reply takes the
						// else branch and toasts the Message field, which may itself be "".
						if(response.optString("Status").equals("1"))
						{
							// On success the details screen is popped off the stack.
							PublicMethods.showToast(getActivity(), "Request sent successfully!");
							((MainActivity)getActivity()).popFragments();
						}
						else
						{
							PublicMethods.showToast(getActivity(), response.optString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PublicMethods.showToast(getActivity(), "Failed.");
					}
				}
			}
		};

		// If building the body failed this is null and is passed to the task as it is.
		JSONObject requestObject=makeSendPalJsonRequest(message,socailNumber);
		String url = "https://www.pal-service.example/mobile_api/AddFriend";
		new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
	}

	/**
	 * The body carries the stored access token, the target social number and the user's invitation
	 * message.
	 */
	private JSONObject makeSendPalJsonRequest(String message, String socailNumber) {
		JSONObject object=null;
		try {
			object=new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
			object.put("RequestSocialNumber", socailNumber);
			object.put("InvitationMessage",message);
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error leaves the caller with null instead of a half-filled object.
			object=null;
		}
		return object;
	}

	/**
	 * Same request pattern as the add flow, but the success path returns the user to the my-pals
	 * tab.
	 */
	private void processRemovePalRequest(String socailNumber) 
	{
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
				try {
					// A null result, or one that comes after the screen has left its activity, does
					// nothing. A Status other than "1" is silent, unlike the add flow.
					if(result!=null && getActivity()!=null)
					{
						JSONObject response = new JSONObject(result);
						System.out.println("Pal Responce....."+response);
						// On success the current tab becomes TAB_MY_PAL; an empty stack gets a new
						// MyPalsFragment, otherwise that stack's top fragment is pushed again,
						// then the sliding menu shows its content and the top fragment is popped.
						if(response.optString("Status").equals("1"))
						{
							PublicMethods.showToast(getActivity(), "Successfully deleted");
							((MainActivity)getActivity()).setCurrentTabId("TAB_MY_PAL");
							// mStacks must already hold an entry for "TAB_MY_PAL", or the size
							// call throws.
							if(((MainActivity)getActivity()).mStacks.get("TAB_MY_PAL").size()==0)
								((MainActivity)getActivity()).pushFragments(new MyPalsFragment(), false, true);
							else
								((MainActivity)getActivity()).pushFragments(((MainActivity)getActivity()).mStacks.get("TAB_MY_PAL").lastElement(), false, false);
							((MainActivity)getActivity()).getSlidingMenu().showContent();
							((MainActivity)getActivity()).popFragments();
						}
					}
				} catch (JSONException e) {
					// Malformed JSON is only printed; the user gets no toast, unlike the add flow.
					e.printStackTrace();
				}
			}
		};

		JSONObject requestObject=makeRemovePalJsonRequest(socailNumber);
		String url = "https://www.pal-service.example/mobile_api/removeFriend";
		new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
	}

	/**
	 * Same body as the add request without the invitation message.
	 */
	private JSONObject makeRemovePalJsonRequest(String socailNumber) {
		JSONObject object=null;
		try {
			object=new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
			object.put("RequestSocialNumber", socailNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			object=null;
		}
		return object;
	}

	private void showRemovePalDialog(Context context) 
	{
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
		alertDialog.setTitle("Remove Pal");
		alertDialog.setMessage("Are you sure you want to Remove this pal ?");

		alertDialog.setPositiveButton("Yes", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// Confirming starts the remove request for the pal shown.
				processRemovePalRequest(myPal.getSocialNumber());
			}
		});
		alertDialog.setNegativeButton("Cancel", 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling closes the dialog and brings the sliding menu back to its content
				// view.
				dialog.cancel();
				((BaseActivity)getActivity()).getSlidingMenu().showContent();
			}
		});
		alertDialog.show();
	}
}
