/*
 * Fetches a list of discussions with an HTTP GET, shows them in a ListView, and opens a detail
 * popup for the tapped item. From that popup, a share popup can post to Facebook, open a Twitter
 * dialog or copy the shared link. The JSON reply goes through parseLandingPageDiscussion, which is
 * wrapped in a ResponseParser and handed to GetResponseFromUrlUsingGet together with a UIUpdater.
 * The UIUpdater builds a LandingPageListAdapter from the parsed list. A Facebook UiLifecycleHelper
 * is created in onCreate and gets every lifecycle callback forwarded to it. That lets session
 * changes reach onSessionStateChange and lets it track pending share dialogs.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.fb.LoginButton;
import com.valvatix.socialnumber.LandingPageActivity;
import com.valvatix.socialnumber.LoginActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.adapters.LandingPageListAdapter;
import com.valvatix.socialnumber.asynctask.GetResponseFromUrlUsingGet;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.LandingPageDiscussion;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.twitter.TwitterConnection;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageDiscussionFragment extends Fragment {

	/**
	 * Assigned in setUpView before the request starts, because the async updateUI callback writes
	 * the adapter into it.
	 */
	private ListView lvDiscussions;
	/**
	 * Created in onCreate, so the lifecycle forwarders and shareDataToFacebook all assume onCreate
	 * has already run.
	 */
	private UiLifecycleHelper uiHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout_* attributes have no container to
		// be resolved against.
		View view = inflater.inflate(R.layout.layout_landing_page_discussions,
				null);
		setUpView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback field is set by its initializer during construction, so it is already
		// non-null when it is passed here.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);
	}

	private void setUpView(View view) {

		lvDiscussions = (ListView) view
				.findViewById(R.id.lv_landing_page_discussions);
		// Runs only after lvDiscussions is assigned on the line above, since the result handler
		// calls setAdapter on it.
		processLandingPageDiscussion();
		// Each item is cast to LandingPageDiscussion, which holds because the adapter is built
		// from the list returned by parseLandingPageDiscussion.
		lvDiscussions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LandingPageDiscussion discussion = (LandingPageDiscussion) parent
						.getItemAtPosition(position);
				showDiscussionDialog(discussion);
			}
		});

	}

	private void processLandingPageDiscussion() {
		// Supplies only the list form of parsing; the string form returns null.
		ResponseParser<LandingPageDiscussion> responseParser = new ResponseParser<LandingPageDiscussion>() {

			@Override
			public String parseString(String result) {
				return null;
			}

			@Override
			public ArrayList<LandingPageDiscussion> parse(String result) {
				return parseLandingPageDiscussion(result);
			}
		};

		// The string overload does nothing; the list overload replaces the ListView's adapter with
		// one built from the parsed items.
		UIUpdater<LandingPageDiscussion> uiUpdater = new UIUpdater<LandingPageDiscussion>() {

			@Override
			public void updateUI(String result) {

			}

			@Override
			public void updateUI(ArrayList<LandingPageDiscussion> result) {
				LandingPageListAdapter adapter = new LandingPageListAdapter(
						getActivity(), result, LandingPageActivity.LANDING_PAGE_DISCUSSION);
				lvDiscussions.setAdapter(adapter);
			}
		};

		String discussionUrl = "https://www.mobile-host.example/mobile_api/landingPage/Discussion";

		new GetResponseFromUrlUsingGet<LandingPageDiscussion>(getActivity(),
				responseParser, uiUpdater).execute(discussionUrl);
	}

	/**
	 * Returns a list only when "Message" equals "Success". For example,
	 * {"Message":"Success","Discussions":[]} gives an empty list and {"Message":"Fail"} gives
	 * null. Any JSONException also leads to null, including a missing key in a single item, and
	 * that discards every item already parsed.
	 */
	protected ArrayList<LandingPageDiscussion> parseLandingPageDiscussion(
			String result) {
		try {
			ArrayList<LandingPageDiscussion> landingPageDiscussionList = new ArrayList<LandingPageDiscussion>();

			JSONObject jObject = new JSONObject(result);

			// A missing "Message" key makes getString throw, which is caught below and ends in
			// null.
			if (jObject.getString("Message").equals("Success")) {

				JSONArray jArray = jObject.getJSONArray("Discussions");

				for (int i = 0; i < jArray.length(); i++) {
					LandingPageDiscussion discussion = new LandingPageDiscussion();
					discussion.setDescription(jArray.getJSONObject(i)
							.getString("description"));
					discussion.setUserName(jArray.getJSONObject(i).getString(
							"userName"));
					discussion.setNodeId(jArray.getJSONObject(i).getString(
							"nodeId"));
					// Read with getInt, so a non-numeric "NoOfComm" throws and the whole list is
					// dropped.
					discussion.setNoOfComments(jArray.getJSONObject(i).getInt(
							"NoOfComm"));
					discussion.setTitle(jArray.getJSONObject(i).getString(
							"Title"));
					discussion.setCreadtedDate(jArray.getJSONObject(i)
							.getString("createdDate"));
					discussion.setUserImageUrl(jArray.getJSONObject(i)
							.getString("UserImage"));
					discussion.setSharedUrl(jArray.getJSONObject(i).getString(
							"SharedURL"));
					landingPageDiscussionList.add(discussion);
				}

				return landingPageDiscussionList;
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return null;
	}

	/**
	 * Builds a popup showing one discussion. The share text opens showShareDialog on top of it,
	 * and the comments text asks the user to log in.
	 */
	private void showDiscussionDialog(final LandingPageDiscussion discussion) {
		final PopupWindow popupWindow = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_landing_page_discussion_detail_popup, null);

		ImageView ivCross = (ImageView) view.findViewById(R.id.iv_close);
		Button button = (Button) view
				.findViewById(R.id.btn_landing_page_discussion);
		button.setText("Discussion");
		TextView tvDiscussionTitle = (TextView) view
				.findViewById(R.id.tv_landing_page_discussion_title);
		TextView tvDiscussionNo = (TextView) view
				.findViewById(R.id.tv_landing_page_discussion_no);
		TextView tvDiscussionDesc = (TextView) view
				.findViewById(R.id.tv_landing_page_discussion_description);
		TextView tvDiscussionComments = (TextView) view
				.findViewById(R.id.tv_landing_page_discussion_comments);
		TextView tvDiscussionShare = (TextView) view
				.findViewById(R.id.tv_landing_page_discussion_share);
		TextView tvDiscussionDate = (TextView) view
				.findViewById(R.id.tv_landing_page_discussion_date);

		tvDiscussionTitle.setText(discussion.getTitle());
		tvDiscussionDesc.setText(discussion.getDescription());
		// The user name is shown in the view whose id ends in "_no".
		tvDiscussionNo.setText(discussion.getUserName());
		// For example, 5 comments are shown as "(5) Comments".
		tvDiscussionComments.setText("(" + discussion.getNoOfComments()
				+ ") Comments");
		tvDiscussionDate.setText(discussion.getCreadtedDate());

		popupWindow.setContentView(view);

		DisplayMetrics display = PublicMethods.getSystemDisplay(getActivity());
		// The popup is 1/1.2 of the screen height, truncated to int, so 1920 px gives 1600 px.
		popupWindow.setHeight((int) (display.heightPixels / 1.2));
		popupWindow.setWidth(display.widthPixels);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// A non-null background lets PopupWindow handle outside touches and the back key on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses on a touch outside the popup and returns false, so the event still
				// gets its normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();

				}

				return false;
			}
		});

		ivCross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		tvDiscussionShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail popup is not dismissed, so the share popup opens above it.
				showShareDialog(discussion);

			}
		});

		tvDiscussionComments.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Comments need a logged-in user. "Login" starts LoginActivity and closes only the
				// alert, so the detail popup stays shown.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage("You have to login to use this functionality");
				builder.setPositiveButton("Login",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PublicMethods.moveToNextActivity(
										getActivity(),
										LoginActivity.class);
								dialog.dismiss();
							}
						});

				builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.show();

			}
		});
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * Builds a popup that shows the discussion's shared URL and offers Facebook, Twitter and copy
	 * actions, using the same sizing and dismissal handling as the detail popup.
	 */
	private void showShareDialog(final LandingPageDiscussion discussion) {

		final PopupWindow popupWindow = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_share_dialog, null);
		ImageView ivClose = (ImageView) view
				.findViewById(R.id.iv_close_share_dialog);
		final TextView tvSharedText = (TextView) view
				.findViewById(R.id.tv_landing_page_discussion_share_text);
		tvSharedText.setText(discussion.getSharedUrl());
		LoginButton btnFacebook = (LoginButton) view.findViewById(R.id.btn_fb);
		btnFacebook.setFragment(this);
		ImageView btnTwitter = (ImageView) view.findViewById(R.id.iv_twitter);

		popupWindow.setContentView(view);

		DisplayMetrics display = PublicMethods.getSystemDisplay(getActivity());

		// One third of the screen height and the full width, so 1920x1080 px gives 640x1080 px.
		popupWindow.setHeight(display.heightPixels / 3);
		popupWindow.setWidth(display.widthPixels);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();

				}

				return false;
			}
		});

		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Posts the fixed sharing text from resources, not the discussion's shared URL.
		btnFacebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDataToFacebook(getResources().getString(
						R.string.social_no_sharing_text));
			}
		});

		btnTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new TwitterConnection is created on each click, and it posts a fixed text
				// rather than the discussion's data.
				TwitterConnection connection = new TwitterConnection(
						v.getContext());
				connection.onTwitterClick();
				String sharingText = "Hello I am using twitter.";
				connection.postToTwitterDialog(sharingText, true);

			}
		});

		tvSharedText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The displayed text is trimmed before it is copied.
				copyTextToClipboard(tvSharedText.getText().toString().trim());

			}
		});

		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * Picks the clipboard API by SDK level. Below Honeycomb it uses the old text
	 * ClipboardManager.setText; otherwise it stores a plain-text ClipData labelled "Copied Text".
	 * The toast is shown in both cases.
	 */
	@SuppressWarnings("deprecation")
	private void copyTextToClipboard(String string) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(string);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", string);
			clipboard.setPrimaryClip(clip);
		}
		PublicMethods.showToast(getActivity(), "Copied to clipboard.");

	}

	@Override
	public void onResume() {

		super.onResume();
		// Each lifecycle override calls super first and then the matching UiLifecycleHelper
		// method, which keeps the Facebook session in step with the fragment.
		uiHelper.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Passes results back to UiLifecycleHelper so the login flow and tracked share dialogs can
		// complete.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {

		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Routes every Facebook session state change into onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * When the session opens, shows a toast and sends an async /me request. If that request fails,
	 * it clears the active session's token so the next attempt starts fresh. If the session is
	 * closed, it only logs.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {

		if (state.isOpened()) {
			Log.i("LOG_TAG", "Logged in...");

			Toast.makeText(getActivity(), "Logged in...", Toast.LENGTH_SHORT)
					.show();
			// make request to the /me API
			Request.newMeRequest(session, new Request.GraphUserCallback() {

				// callback after Graph API response with user object
				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (response.getError() != null) {
						Toast.makeText(
								getActivity().getApplicationContext(),
								"Facebook login failed."
										+ response.getError().getErrorMessage(),
								Toast.LENGTH_SHORT).show();

						if (Session.getActiveSession() != null) {
							Session.getActiveSession()
									.closeAndClearTokenInformation();
						}
					} else {
						String initials = "";
						// The length check keeps substring(0, 1) from throwing on an empty last
						// name.
						if (user.getLastName().length() > 0)
							initials = user.getLastName().substring(0, 1);
						String facebookProfilePictureUrl = "https://graph.facebook.com/"
								+ user.getId() + "/picture?type=large";

					}
				}
			}).executeAsync();
		} else if (state.isClosed()) {
			Log.i("LOG_TAG", "Logged out...");
		}
	}

	/**
	 * Uses the native Facebook share dialog when the installed app can present it; otherwise it
	 * falls back to the web feed dialog, which uses the active session.
	 */
	public void shareDataToFacebook(String message) {
		boolean nativeAppInstalled = FacebookDialog
				.canPresentShareDialog(getActivity()
						.getApplicationContext(),
						FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

		if (nativeAppInstalled) {
			final FacebookDialog.ShareDialogBuilder dialog = new FacebookDialog.ShareDialogBuilder(
					getActivity());
			dialog.setPicture("http://tinypic.com/r/k9b5he/8");
			dialog.setDescription(message);
			dialog.setLink("http://www.mobile-host.example/");
			dialog.setCaption("Social Number");
			dialog.setName(getResources().getString(R.string.app_name));
			FacebookDialog fbDialog = dialog.build();
			// Tracking the presented call lets UiLifecycleHelper match the result that later
			// arrives in onActivityResult.
			uiHelper.trackPendingDialogCall(fbDialog.present());
		} else {
			publishFeedDialog(message);
		}

	}

	/**
	 * Sends the same caption, description, link and picture through a web feed dialog built on
	 * Session.getActiveSession().
	 */
	private void publishFeedDialog(String message) {
		Bundle params = new Bundle();
		params.putString("caption", getResources().getString(R.string.app_name));
		params.putString("description", message);
		params.putString("link", "http://www.mobile-host.example/");
		params.putString("picture", "http://tinypic.com/r/k9b5he/8");

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(getActivity(),
				Session.getActiveSession(), params))
				.setOnCompleteListener(new OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						// No error with a post_id shows nothing, and no error without a post_id is
						// treated as a cancel. A cancel exception also shows "Publish cancelled",
						// and any other error shows "Error posting story".
						if (error == null) {
							final String postId = values.getString("post_id");
							// no post id means the story was not published
							if (postId == null) {
								Toast.makeText(getActivity()
										.getApplicationContext(),
										"Publish cancelled",
										Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							Toast.makeText(getActivity()
									.getApplicationContext(),
									"Publish cancelled", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(getActivity()
									.getApplicationContext(),
									"Error posting story", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}).build();
		feedDialog.show();
	}

}
