/*
 * Shows one discussion, passed in the fragment arguments under "DiscussionObject": its title in
 * the activity header, the poster's name and image, the description, the creation time and its
 * comments, and lets the user post a new comment. Posting is gated by the shared
 * Constants.GROUP_SUBSCRIBE_STATUS flag, which the explore list sets before opening this screen.
 * When the flag is not 1, the user is asked to subscribe first, and a successful subscription sets
 * the flag and opens the comment dialog. A posted comment goes from PostCommentDialog to
 * processPostComment. Its parser appends the comment to the list the adapter shows, and its UI
 * updater then refreshes the adapter.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.DiscussionCommentAdapter;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.DiscussionComment;
import com.valvatix.socialnumber.pojos.Disscussion;
import com.valvatix.socialnumber.utils.Constants;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionDetailFragmnet extends Fragment {


	/**
	 * Read from the arguments in onCreate. The header, the views and both request builders read
	 * it, so it must be set before onCreateView runs.
	 */
	private Disscussion discussion;
	/**
	 * This is the same list object the discussion holds and the adapter displays, so adding to it
	 * and then notifying the adapter shows a new comment.
	 */
	private ArrayList<DiscussionComment> commnetList;
	private DiscussionCommentAdapter discussionCommentAdapter;
	private PreferencesUtil mPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Supplies the access token, profile picture and social number used when a comment is
		// posted.
		mPref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()));
		((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);
	

		// Throws if the fragment was created without arguments, so callers must always set a
		// bundle holding this key.
		discussion = (Disscussion) getArguments().getSerializable(
				"DiscussionObject");
		
		setHeaderContent();
	}

	private void setHeaderContent() {
		((BaseActivity) getActivity()).tvHeaderTitle
				.setText(discussion.getTitle());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.layout_discussion_listdetail, null);
		setUpView(view);
		return view;
	}

	private void setUpView(View view) {
		TextView tvUserName = (TextView) view
				.findViewById(R.id.tv_post_user_name);

		ImageView btnPostComment = (ImageView) view
				.findViewById(R.id.iv_post_comment);

		TextView tvDsicussionTitle = (TextView) view
				.findViewById(R.id.tv_discussion_title);

		TextView tvCreatedOn = (TextView) view
				.findViewById(R.id.tv_discussion_created_on);

		TextView tvDsicussionDesc = (TextView) view
				.findViewById(R.id.tv_discussion_desc);

		ListView lvDiscussionComment = (ListView) view
				.findViewById(R.id.lv_desc_post_comment);

		ImageView ivDiscussionItem = (ImageView) view
				.findViewById(R.id.iv_description_item);
		
		
		SplashActivity.imageLoader.displayImage(discussion.getUserImageUrl(), ivDiscussionItem, SplashActivity.options);

		tvUserName.setText(discussion.getPostUserName());

		tvDsicussionTitle.setText(discussion.getTitle());

		tvDsicussionDesc.setText(discussion.getDescription());
		
		// The created value is epoch seconds as a string. Long.parseLong throws on a non-numeric
		// value, and a null value falls back to the "Just now" text.
		if(discussion.getCreated()!=null){
			tvCreatedOn.setText("Created on: "+getDateTime(Long.parseLong(discussion.getCreated())));
		}else{
			tvCreatedOn.setText("Created on: "+"Just now");
		}

		// The adapter gets this list by reference, not a copy.
		commnetList = discussion.getCommentList();

		discussionCommentAdapter = new DiscussionCommentAdapter(getActivity(),
				commnetList);

		lvDiscussionComment.setAdapter(discussionCommentAdapter);

		btnPostComment.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A value of 1 means subscribed. Any other value shows the subscribe prompt
				// instead of the comment dialog.
				if(Constants.GROUP_SUBSCRIBE_STATUS != 1){
					showSubscribeAlert();
				}
				else{
				PostCommentDialog dlg = new PostCommentDialog(getActivity());
				dlg.show();
				}
			}
		});
	}
	
	/**
	 * The dialog can't be dismissed by back or an outside touch, so the user must pick Yes, which
	 * starts the subscribe request, or No.
	 */
	private void showSubscribeAlert(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle("Subscribe Group");
		// set dialog message
		alertDialogBuilder
				.setMessage(getActivity().getResources().getString(R.string.subscribe_group_alert_text))
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								subscribeGroup();
								dialog.cancel();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	private void subscribeGroup() {
		// Maps the response to "Success" when Status is "1" and to "Failed" otherwise. It returns
		// null when there is no response body or it isn't valid JSON.
		ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				if (result != null) {
					try {
						JSONObject response = new JSONObject(result);
						if (response.optString("Status").equals("1")) {
							return "Success";
						} else {							
							return "Failed";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return null;

			}
		};
		UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(final ArrayList<String> result) {

			}

			@Override
			public void updateUI(final String result) {
				// On success, setting the flag to 1 lets later taps on the post button skip the
				// prompt, and the comment dialog opens right away.
				if (result.equals("Success")) {
					PublicMethods.showToast(getActivity(), "Subscribed Successfully!");
					Constants.GROUP_SUBSCRIBE_STATUS = 1;
					PostCommentDialog dlg = new PostCommentDialog(getActivity());
					dlg.show();
				} else {
					PublicMethods.showToast(getActivity(), "Not subscribed!");
				}

			}
		};
		JSONObject requestObject = makeSubscribeJsonRequest();
		String url = "https://www.app-backend.example/mobile_api/GroupSubscribe";

		new GetStringResponceTask<String>(getActivity(), requestObject,
				responceParser, uiUpdater).execute(url);
	}

	/**
	 * Builds {"AccessToken", "GroupId"}, preferring getGroupEtId and falling back to getGroupId
	 * when that is null. On a JSONException it returns null.
	 */
	private JSONObject makeSubscribeJsonRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The token here comes from SplashActivity.pref, while posting a comment reads it from
			// mPref.
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			if(discussion.getGroupEtId()!=null){
			jsonObject.put("GroupId", discussion.getGroupEtId());
			}else{
				jsonObject.put("GroupId", discussion.getGroupId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	/**
	 * Sends the comment text for this discussion. On success the parser adds a local
	 * DiscussionComment to commnetList, and the UI updater refreshes the adapter so it appears
	 * without reloading.
	 */
	private void processPostComment(final String comment) {

		ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				System.out.println("parseString" + result);
				if (result != null) {
					try {
						JSONObject response = new JSONObject(result);
						if (response.optString("Status").equals("1")) {
							// The local copy takes its id from the server's CommentId, its text
							// from the typed comment, and its image and name from the current
							// user's preferences. No created time is set on it.
							DiscussionComment discussioncomment = new DiscussionComment();
							

							discussioncomment.setCommentId(response.optString("CommentId"));
							discussioncomment.setCommentDesc(comment);
							discussioncomment.setCommentUserImage(mPref.getProfilePicture()); 
							discussioncomment.setCommentUserName(mPref.getSocialNumber());
							
							// The adapter only shows this new entry after notifyDataSetChanged
							// runs in updateUI.
							commnetList.add(discussioncomment);
							return "Success";
						} else {
							return "Failed";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		};
		UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(ArrayList<String> result) {

			}

			@Override
			public void updateUI(String result) {
				if (result.equals("Success")) {
					PublicMethods.showToast(getActivity(), "Comment posted successfully!");
					discussionCommentAdapter.notifyDataSetChanged();
				} else {
					PublicMethods.showToast(getActivity(), "Failed.");
				}
			}
		};

		JSONObject requestObject = makePostCommentJsonRequest(comment);
		String url = "https://www.app-backend.example/mobile_api/PostDiscussionComment";

		new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
	}

	/**
	 * Builds {"AccessToken", "DiscussionId", "Comment": {"Text": comment}}. On a JSONException it
	 * returns null.
	 */
	private JSONObject makePostCommentJsonRequest(String comment) {
		JSONObject object;
		try {
			object = new JSONObject();

			object.put("AccessToken", mPref.getAccessToken());
			object.put("DiscussionId", discussion.getDisscussionId());

			JSONObject commentObject = new JSONObject();
			commentObject.put("Text", comment);

			object.put("Comment", commentObject);

		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}

	/**
	 * An inner class, so it can call processPostComment and getActivity on the enclosing fragment.
	 */
	public class PostCommentDialog extends Dialog {

		public PostCommentDialog(Activity activity) {
			super(activity);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Android requires window features to be requested before setContentView, so this line
			// must stay first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_post_commnt_dialog);

			// A transparent window background lets only the layout's own drawn shape show.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setCanceledOnTouchOutside(false);
			setUpView();

		}

		private void setUpView() {
			final EditText etAddcomment = (EditText) findViewById(R.id.et_add_comment);
			Button btnPostComment = (Button) findViewById(R.id.btn_post);
			Button btnCancelComment = (Button) findViewById(R.id.btn_cancel);

			btnPostComment.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					// Trimming means input made only of spaces fails the length check and shows
					// the toast.
					String comment = etAddcomment.getText().toString().trim();
					if (isMessageValid(comment)) {
						// The dialog closes as soon as the request starts, and the outcome is
						// reported later by a toast.
						processPostComment(comment);
						dismiss();
					} else {
						PublicMethods.showToast(getActivity(),"Please enter comment");
					}
					((BaseActivity)getActivity()).hideKeyboard();
				}

				private boolean isMessageValid(String comment) {
					if(comment.length()>=1){
						return true;
					} else {
						return false;
					}
					
				}
			});

			btnCancelComment.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Converts epoch seconds to milliseconds, then formats the result as a month abbreviation,
	 * day, year and 12-hour time with an AM/PM marker, in the device's time zone and locale. For
	 * example, 1500 seconds becomes 1,500,000 ms before formatting.
	 */
	public static String getDateTime(long seconds){

	    long dv = Long.valueOf(seconds)*1000;// its need to be in milisecond
	    Date df = new java.util.Date(dv);
	    String vv = new SimpleDateFormat("MMM dd, yyyy hh:mma").format(df);

	     return vv;
	}
}
