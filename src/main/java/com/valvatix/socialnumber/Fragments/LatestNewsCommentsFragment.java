/*
 * Shows one LatestNews item with its comments and lets the user post a new comment. onCreate reads
 * the item from the "LatestNews" fragment argument and sets the host activity's header.
 * onCreateView fills the detail views, binds the item's comment list to a DiscussionCommentAdapter
 * and makes the post button open PostCommentDialog. A valid comment is sent as JSON through
 * GetStringResponceTask. When the reply has Status "1", the parser appends a DiscussionComment
 * built from the typed text and stored preferences to that same list, and the updater refreshes
 * the adapter and shows a toast.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.Activity;
import android.app.Dialog;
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
import com.valvatix.socialnumber.pojos.LatestNews;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestNewsCommentsFragment extends Fragment{
	/**
	 * Must be set from the arguments in onCreate, because onCreateView and the post request read
	 * it.
	 */
	private LatestNews mLatestNews;
	/**
	 * The same list object given to the adapter, which successful posts append to.
	 */
	private ArrayList<DiscussionComment> mCommentList;
    private DiscussionCommentAdapter discussionCommentAdapter;
    private PreferencesUtil mPref;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The host activity must be a MainActivity for the logo change and a BaseActivity for
    	// setHeaderContent.
    	super.onCreate(savedInstanceState);
    	mPref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()));
    	((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);
    	// Requires the fragment's arguments to hold a serializable "LatestNews" entry.
    	mLatestNews = (LatestNews) getArguments().getSerializable("LatestNews");
    	setHeaderContent();
    }

    private void setHeaderContent() {
		((BaseActivity) getActivity()).tvHeaderTitle.setText(mLatestNews.getTitle());
	}
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	ViewGroup view = (ViewGroup) inflater.inflate(R.layout.layout_discussion_listdetail, null);
    	setUpView(view);
    	return view;
    }

	private void setUpView(View view) {
		TextView tvUserName = (TextView) view.findViewById(R.id.tv_post_user_name);
		ImageView btnPostComment = (ImageView) view.findViewById(R.id.iv_post_comment);
		
		TextView tvDsicussionTitle = (TextView) view.findViewById(R.id.tv_discussion_title);
		TextView tvDsicussionDesc = (TextView) view.findViewById(R.id.tv_discussion_desc);
		TextView tvCreatedOn = (TextView) view.findViewById(R.id.tv_discussion_created_on);
		ListView lvDiscussionComment = (ListView) view.findViewById(R.id.lv_desc_post_comment);
		ImageView ivDiscussionItem = (ImageView) view.findViewById(R.id.iv_description_item);
		SplashActivity.imageLoader.displayImage(mLatestNews.getUserImageUrl(), ivDiscussionItem, SplashActivity.options);
		tvUserName.setText(mLatestNews.getCreatedBy());
		tvDsicussionTitle.setText(mLatestNews.getTitle());
		tvDsicussionDesc.setText(mLatestNews.getDescription());
		// The created value is parsed as seconds since the epoch and formatted by getDateTime; a
		// null value shows "Just now" instead.
		if(mLatestNews.getCreated() != null) {
			tvCreatedOn.setText("Created on: " + getDateTime(Long.parseLong(mLatestNews.getCreated())));
		} else {
			tvCreatedOn.setText("Created on: " + "Just now");
		}
		
		mCommentList = mLatestNews.getNewsCommentsList();
		
		// The adapter is built on mCommentList, which processPostComment's parser appends to
		// before the updater calls notifyDataSetChanged.
		discussionCommentAdapter = new DiscussionCommentAdapter(getActivity(), mCommentList);
		lvDiscussionComment.setAdapter(discussionCommentAdapter);
		
		btnPostComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PostCommentDialog(getActivity()).show();
			}
		});
	}
	
	/**
	 * Dialog for typing a comment. Touches outside it don't close it; its post and cancel buttons
	 * do.
	 */
	public class PostCommentDialog extends Dialog {
		public PostCommentDialog(Activity activity) {
			super(activity);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This must run before setContentView, because window features can only be requested
			// before content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_post_commnt_dialog);

			// A transparent window lets only the layout's own background show.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setCanceledOnTouchOutside(false);

			setUpView();
		}

		private void setUpView() {
			final EditText etAddcomment = (EditText) findViewById(R.id.et_add_comment);
			Button btnPostComment = (Button) findViewById(R.id.btn_post);
			Button btnCancelComment = (Button) findViewById(R.id.btn_cancel);

			btnPostComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String comment = etAddcomment.getText().toString().trim();
					// isMessageValid only checks that the trimmed text is non-empty, so
					// whitespace-only input is rejected.
					if (isMessageValid(comment)) {
						// The post request starts before the dialog is dismissed, so the dialog
						// does not wait for the reply.
						processPostComment(comment);
						dismiss();
					} else {
						PublicMethods.showToast(getActivity(),
								"Please enter comment");
					}
					((BaseActivity) getActivity()).hideKeyboard();
				}

				private boolean isMessageValid(String comment) {
					return comment.length() >=1;
				}
			});

			btnCancelComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	/**
	 * Builds the request body, then runs it with a parser that turns the reply into "Success",
	 * "Failed" or null, and an updater that reports the outcome.
	 */
	private void processPostComment(final String comment) {
		ResponseParser<String> responceParser = new ResponseParser<String>() {
			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}

			@Override
			public String parseString(String result) {
				System.out.println("parseString"+result);
				if (result != null) {
					try {
						JSONObject response = new JSONObject(result);
						// optString gives no "1" for a missing Status, so that case returns
						// "Failed". A non-JSON reply falls through the catch and returns null.
						if (response.optString("Status").equals("1")) {
							DiscussionComment discussioncomment = new DiscussionComment();
							discussioncomment.setCommentId(response.optString("CommentId"));
							discussioncomment.setCommentDesc(comment);
							// The new entry shows the current user's stored profile picture and
							// social number. Only CommentId comes from the server reply.
							discussioncomment.setCommentUserImage(mPref.getProfilePicture());
							discussioncomment.setCommentUserName(mPref.getSocialNumber());
							mCommentList.add(discussioncomment);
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
			public void updateUI(String result) {
				// Any result other than "Success" shows the failure toast.
				if(result.equals("Success")){
					PublicMethods.showToast(getActivity(), "Comment posted successfully!");
					discussionCommentAdapter.notifyDataSetChanged();
				} else {
					PublicMethods.showToast(getActivity(), "Failed.");
				}
			}

			@Override
			public void updateUI(ArrayList<String> result) {}
		};
		JSONObject requestObject = makePostCommentJsonRequest(comment);
		String url = "https://service.example/mobile_api/PostDiscussionComment";
		new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
	}
	
	/**
	 * Produces {"AccessToken": token, "DiscussionId": news id, "Comment": {"Text": comment}}; on
	 * JSONException it returns null.
	 */
	private JSONObject makePostCommentJsonRequest(String comment) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("AccessToken", mPref.getAccessToken());
			object.put("DiscussionId", mLatestNews.getNewsId());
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
	 * Multiplies seconds by 1000 to get milliseconds, so 90 becomes 90000. It formats in the
	 * default locale and time zone using a 12-hour clock with an AM/PM marker.
	 */
	public static String getDateTime(long seconds) {
		long dv = Long.valueOf(seconds) * 1000;//its need to be in milisecond
		Date df = new java.util.Date(dv);
		String vv = new SimpleDateFormat("MMM dd, yyyy hh:mma").format(df);
		return vv;
	}
}
