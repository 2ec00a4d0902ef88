/*
 * Shows one group's discussions, loads them from the server a page at a time, lets the user post a
 * new discussion, and lets the user subscribe to or unsubscribe from the group. onCreate reads the
 * MyGroup argument and wires the host activity's header buttons. onCreateView resets the page
 * offset, and setUpView builds the list, adapter and footer and fetches the first page.
 * getGroupDiscussions stores one parser and one updater in fields, and the footer tap and
 * pull-to-refresh reuse them, so every page is appended to groupDiscussionList. Which header
 * buttons are visible follows the static Constants.GROUP_SUBSCRIBE_STATUS: they are shown in
 * onResume and hidden in onPause.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.ExploreDiscussionListAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.DiscussionComment;
import com.valvatix.socialnumber.pojos.Disscussion;
import com.valvatix.socialnumber.pojos.MyGroup;
import com.valvatix.socialnumber.utils.Constants;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDiscussionFragment extends Fragment {

	/**
	 * The group on screen, read from the "GroupObject" argument. Its GroupId is sent when fetching
	 * and posting discussions, and its GroupEtid is sent for subscribe and unsubscribe requests.
	 */
	private MyGroup myGroups;

	/**
	 * Sent as NumberOfRecordsPerPage, and also the step by which DISCUSSION_PAGE_NUMBER grows on
	 * each further load.
	 */
	private int NO_OF_RECORDS_PER_PAGE = 5;
	/**
	 * Sent as PageNumber. It starts at 0 on every onCreateView and grows by 5 on each footer tap
	 * or pull, giving 0, 5, 10, so it advances as a record offset rather than by one per page.
	 */
	private int DISCUSSION_PAGE_NUMBER = 0;

	/**
	 * Assigned once in getGroupDiscussions and shared by every later fetch, so all pages pass
	 * through the same parse-and-append path. It stays null until setUpView has run.
	 */
	private ResponseParser<Disscussion> responseParser;
	private UIUpdater<Disscussion> uiUpdator;

	/**
	 * The pull-to-refresh wrapper, which owns the refresh gesture and the last-updated label.
	 */
	private PullToRefreshListView lvGroupDiscussion;
	/**
	 * The inner ListView taken from the wrapper. The adapter, footer, click listener and scroll
	 * listener are attached here.
	 */
	private ListView actualDiscussionListView;
	/**
	 * Backing list shared by reference with the adapter. Fetched pages are appended at the end and
	 * a newly posted discussion is inserted at index 0, and each change needs notifyDataSetChanged
	 * before it shows.
	 */
	private ArrayList<Disscussion> groupDiscussionList;
	private ExploreDiscussionListAdapter groupDiscussionAdapter;

	/**
	 * Its loader instance is passed to both the adapter and the scroll listener that pauses
	 * loading during scrolling.
	 */
	private ImageLoaderUtil loaderUtil;

	/**
	 * Request type passed to subscribeGroup. It picks the endpoint and decides what a successful
	 * reply does to the header.
	 */
	private final int SUBSCRIBE_GROUP = 1;
	private final int UNSUBSCRIBE_GROUP = 0;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// getArguments must return a Bundle holding a serialized MyGroup under "GroupObject",
		// because setHeaderContents below reads its title at once.
		myGroups = (MyGroup) getArguments().getSerializable("GroupObject");
		// The click handlers go onto buttons owned by the host activity, so the host must be a
		// BaseActivity whose header buttons already exist when this fragment is created.
		setHeaderContents();
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setHeaderText(myGroups.getTitle());
		((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);
		// Subscription state comes from a static shared field, not from myGroups. A value of 1
		// shows the plus and minus buttons, and any other value shows the subscribe button.
		if (Constants.GROUP_SUBSCRIBE_STATUS == 1) {
			((BaseActivity) getActivity()).btnHeaderMinus.setVisibility(View.VISIBLE);
			((BaseActivity) getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
		} else {
			((BaseActivity) getActivity()).btnSubscribe.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		// All three header buttons are hidden so they do not stay over the next screen, and
		// onResume shows the right ones again.
		super.onPause();
		((BaseActivity) getActivity()).btnHeaderPlus.setVisibility(View.GONE);
		((BaseActivity) getActivity()).btnHeaderMinus.setVisibility(View.GONE);
		((BaseActivity) getActivity()).btnSubscribe.setVisibility(View.GONE);
	}

	private void setHeaderContents() {
		((BaseActivity) getActivity()).tvHeaderTitle.setText(myGroups.getTitle());
		((BaseActivity) getActivity()).btnHeaderMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The minus button asks for confirmation before unsubscribing.
				showUnsubscribeAlert();
			}
		});
		((BaseActivity) getActivity()).btnHeaderPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The plus button opens the dialog for posting a new discussion.
				new ShowAddTitleDialog(getActivity()).show();
			}
		});
		((BaseActivity) getActivity()).btnSubscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The subscribe button asks for confirmation before joining.
				showSubscribeGroupAlert();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_explore_disscussion, null);
		// The offset is reset whenever the view is rebuilt, for example when returning from the
		// back stack, because setUpView creates a new empty list and fetches from the start.
		DISCUSSION_PAGE_NUMBER = 0;
		setUpView(view);
		return view;
	}

	/////////////////////// show discussion dialog////////////////////
	public class ShowAddTitleDialog extends Dialog {

		/**
		 * Dialog for entering a title and a description. As an inner class it can call
		 * processPostGroupDiscussion and reach myGroups.
		 */
		public ShowAddTitleDialog(Activity activity) {
			super(activity);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to come before setContentView, or Android throws when the
			// feature is requested.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_add_discussion_dialog);
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// Touching outside does not close the dialog. Only the post and cancel buttons dismiss
			// it.
			setCanceledOnTouchOutside(false);
			setUpView();
		}

		private void setUpView() {
			final EditText etTitle = (EditText) findViewById(R.id.et_group_discussion_add_discussion_title);
			final EditText etDescription = (EditText) findViewById(R.id.et_group_discussion_add_discussion_desc);
			final Button btnPostComment = (Button) findViewById(R.id.btn_group_discussion_post);
			final Button btnCancelComment = (Button) findViewById(R.id.btn_group_discussion_cancel);

			btnPostComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String title = etTitle.getText().toString().trim();
					String description = etDescription.getText().toString().trim();

					// Both trimmed strings need at least one character, so input made only of
					// spaces fails. On success the request is sent and the dialog closes without
					// waiting for the server's reply. On failure the dialog stays open and a toast
					// is shown.
					if ((isInputValid(title, description))) {
						processPostGroupDiscussion(title, description);
						dismiss();
					} else {
						PublicMethods.showToast(getActivity(), "Please enter Title and Description and both.");
					}
					((BaseActivity) getActivity()).hideKeyboard();
				}

				// The first parameter receives the title, despite its name.
				private boolean isInputValid(String comment, String desc) {
					if (comment.length() >= 1 && desc.length() >= 1) {
						return true;
					} else {
						return false;
					}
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

	/*
	 * Process request to post Discussion
	 */
	private void processPostGroupDiscussion(final String title, final String description) {
		// When Status is "1", a Disscussion is built locally from the entered text and the
		// returned DicussionId and placed at the top of the list. It returns "Success" or
		// "Failed", or null when the response is absent or is not valid JSON.
		ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public String parseString(String result) {
				if (result != null) {
					try {
						JSONObject jObject = new JSONObject(result);
						if (jObject.optString("Status").equals("1")) {
							Disscussion disscussion = new Disscussion();
							disscussion.setDisscussionId(jObject.optString("DicussionId"));
							disscussion.setTitle(title);
							disscussion.setDescription(description);
							disscussion.setUserImageUrl(myGroups.getImageUrl());
							disscussion.setGroupId(myGroups.getGroupId());
							disscussion.setUserImageUrl(SplashActivity.pref.getProfilePicture());

							// An empty comment list is set so the new row carries a list, like
							// rows that are parsed from the server.
							disscussion.setCommentList(new ArrayList<DiscussionComment>());
							// Inserting at index 0 puts the new discussion first. The adapter is
							// refreshed later, in updateUI.
							groupDiscussionList.add(0, disscussion);
							return "Success";
						} else {
							return "Failed";
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
				} else {
					return null;
				}
			}

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}
		};

		UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(String result) {
				// On "Success" the adapter is refreshed to show the row the parser inserted. Any
				// other result only shows a toast.
				if (result.equals("Success")) {
					PublicMethods.showToast(getActivity(), "Discussion Posted Successfully!");
					groupDiscussionAdapter.notifyDataSetChanged();
				} else {
					PublicMethods.showToast(getActivity(), "Failed.");
				}
			}

			@Override
			public void updateUI(ArrayList<String> result) {
			}
		};

		// The body carries AccessToken at the top level and a nested Discussion object with Title,
		// Description and GroupId.
		JSONObject requestObject = makePostCommentJsonRequest(title, description);
		String url = "https://www.backend-api.example/mobile_api/PostDiscussion";
		(new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater)).execute(url);

	}

	/*
	 * Create request to post Discussion
	 */
	private JSONObject makePostCommentJsonRequest(String title, String dscription) {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());

			JSONObject discussionObject = new JSONObject();
			discussionObject.put("Title", title);
			discussionObject.put("Description", dscription);
			discussionObject.put("GroupId", myGroups.getGroupId());
			object.put("Discussion", discussionObject);
		} catch (JSONException e) {
			// If building the JSON throws, null is returned in place of a partial body.
			object = null;
			e.printStackTrace();
		}
		return object;
	}

	///////////// subscribeGroup ///////////////////////
	private void showSubscribeGroupAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Subscribe Group");
		// The positive button, labelled Cancel, only closes the dialog. The negative button, Join,
		// sends the subscription.
		alertDialogBuilder.setMessage(getActivity().getString(R.string.subscribe_group_alert_text)).setCancelable(false).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setNegativeButton("Join", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				subscribeGroup(SUBSCRIBE_GROUP);
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	///////////// UnsubScribeGroup ///////////////////////
	private void showUnsubscribeAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Unsubscribe Group");
		// As with subscribing, the Cancel button only closes the dialog, and the Unsubscribe
		// button sends the request.
		alertDialogBuilder.setMessage("Are you sure want to unsubscribe this group? ").setCancelable(false).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setNegativeButton("Unsubscribe", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				subscribeGroup(UNSUBSCRIBE_GROUP);
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Subscribe and unsubscribe send the same body. requestType only chooses the endpoint and what
	 * happens after a successful reply.
	 */
	private void subscribeGroup(final int requestType) {
		ResponseParser<String> responceParser = new ResponseParser<String>() {
			@Override
			public String parseString(String result) {
				System.out.println("parseString" + result);
				if (result != null) {
					try {
						JSONObject jObject = new JSONObject(result);
						// Only a Status of "1" counts as success. Other statuses give "Failed",
						// and a missing or unreadable reply gives null.
						if (jObject.optString("Status").equals("1")) {
							return "Success";
						} else {
							return "Failed";
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
				} else {
					return null;
				}
			}

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}
		};

		UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(String result) {
				System.out.println("Subscribe result" + result);
				if (result.equals("Success")) {
					// A successful subscribe swaps the Join button for the plus and minus
					// buttons. An unsubscribe leaves the screen.
					if (requestType == SUBSCRIBE_GROUP) {
						((BaseActivity) getActivity()).btnHeaderMinus.setVisibility(View.VISIBLE);
						((BaseActivity) getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
						((BaseActivity) getActivity()).btnSubscribe.setVisibility(View.GONE);
						PublicMethods.showToast(getActivity(), "Subscribed Successfully!");
						// Saving the status in the static field makes onResume show the plus and
						// minus buttons from now on.
						Constants.GROUP_SUBSCRIBE_STATUS = 1;
					} else {
						PublicMethods.showToast(getActivity(), "Unsubscribed Successfully!");
						((MainActivity) getActivity()).popFragments();
					}
				} else {
					PublicMethods.showToast(getActivity(), "Failed!");
				}
			}

			@Override
			public void updateUI(ArrayList<String> result) {

			}
		};

		// Create json request to subscribe or UnSubscribe
		JSONObject requestObject = makeUnsubscribeJsonRequest();
		String url;
		// Any requestType other than SUBSCRIBE_GROUP goes to the unsubscribe endpoint.
		if (requestType == SUBSCRIBE_GROUP) {
			url = "https://www.backend-api.example/mobile_api/GroupSubscribe";
		} else {
			url = "https://www.backend-api.example/mobile_api/GroupUnSubscribe";
		}

		GetStringResponceTask<String> task = new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater);
		task.execute(url);

	}

	/**
	 * The request sends GroupEtid under the key GroupId, whereas the discussion fetch and post
	 * send getGroupId. It returns null if building the JSON throws.
	 */
	private JSONObject makeUnsubscribeJsonRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("GroupId", myGroups.getGroupEtid());
		} catch (JSONException e) {
			jsonObject = null;
			e.printStackTrace();
		}
		return jsonObject;
	}

	///////// set UpView///////////////////////
	private void setUpView(View view) {
		// The image loader is built from the application context, and its instance is shared with
		// the adapter.
		loaderUtil = new ImageLoaderUtil(getActivity().getApplicationContext());
		lvGroupDiscussion = (PullToRefreshListView) view.findViewById(R.id.lv_explore_discussion);
		groupDiscussionList = new ArrayList<Disscussion>();
		groupDiscussionList.clear();
		actualDiscussionListView = lvGroupDiscussion.getRefreshableView();
		// The adapter holds the same list reference, so appending to groupDiscussionList is enough
		// once notifyDataSetChanged is called.
		groupDiscussionAdapter = new ExploreDiscussionListAdapter(getActivity(), 0, groupDiscussionList, loaderUtil.getLoaderInstance());
		actualDiscussionListView.setAdapter(groupDiscussionAdapter);

		actualDiscussionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped Disscussion is passed to the detail fragment under
				// "DiscussionObject", and that fragment is pushed onto MainActivity's stack.
				Disscussion disscussion = (Disscussion) parent.getItemAtPosition(position);
				DiscussionDetailFragmnet detailFrag = new DiscussionDetailFragmnet();
				Bundle bundle = new Bundle();
				bundle.putSerializable("DiscussionObject", disscussion);
				detailFrag.setArguments(bundle);
				((MainActivity) getActivity()).pushFragments(detailFrag, true, true);
			}
		});

		// The footer is added before the first fetch. getGroupDiscussions then assigns the shared
		// parser and updater that the footer's click handler reuses.
		addLoadMoreToDiscussionListView();
		getGroupDiscussions();

	}

	/*
	 * Get Discussions from server
	 */
	private void getGroupDiscussions() {

		responseParser = new ResponseParser<Disscussion>() {

			@Override
			public ArrayList<Disscussion> parse(String result) {
				// The list form is the one the fetch task uses. parseString returns null because
				// nothing here calls it.
				return parseGroupDiscussion(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}
		};

		uiUpdator = new UIUpdater<Disscussion>() {

			@Override
			public void updateUI(String result) {
			}

			@Override
			public void updateUI(ArrayList<Disscussion> result) {
				// An empty page shows a toast but still goes on to end the refresh.
				if (result.size() == 0) {
					Toast.makeText(getActivity(), "No updates found.", Toast.LENGTH_SHORT).show();
				}
				// New rows go at the end and are not compared with rows already shown, so fetching
				// the same offset twice lists those rows twice.
				groupDiscussionList.addAll(result);
				groupDiscussionAdapter.notifyDataSetChanged();
				actualDiscussionListView.requestFocus();

				Date date = new Date();
				// The label shows the GMT time at which the page arrived, and onRefreshComplete
				// stops the pull-to-refresh indicator.
				lvGroupDiscussion.setLastUpdatedLabel(date.toGMTString());
				lvGroupDiscussion.onRefreshComplete();
			}
		};

		// This is the first request, sent at PageNumber 0 because onCreateView reset the offset.
		GetResponceFromUrlTask<Disscussion> task = new GetResponceFromUrlTask<Disscussion>(getActivity(), makeJsonRequest(), responseParser, uiUpdator);

		task.execute("https://www.backend-api.example/mobile_api/GetDiscussions");

	}

	/*
	 * Create request to fetch one page of discussions
	 */
	private JSONObject makeJsonRequest() {

		JSONObject object;
		try {
			object = new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
			// With a page size of 5, the third load sends NumberOfRecordsPerPage 5 and PageNumber
			// 10.
			object.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
			object.put("PageNumber", DISCUSSION_PAGE_NUMBER);
			object.put("GroupId", myGroups.getGroupId());
		} catch (JSONException e) {
			object = null;
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * It returns a filled list only when Status is "1". Any other status, or any JSONException,
	 * returns null rather than an empty list.
	 */
	private ArrayList<Disscussion> parseGroupDiscussion(String responce) {
		try {
			JSONObject jObject = new JSONObject(responce);

			ArrayList<Disscussion> list = new ArrayList<Disscussion>();
			if (jObject.getString("Status").equals("1")) {
				JSONArray jArray = jObject.getJSONArray("Group_discussions");
				for (int i = 0; i < jArray.length(); i++) {
					Disscussion disscussion = new Disscussion();
					// getString throws when a key is missing, so one discussion that lacks any
					// field makes the whole page return null.
					disscussion.setDisscussionId(jArray.getJSONObject(i).getString("DicussionId"));

					disscussion.setDescription(jArray.getJSONObject(i).getString("Description"));
					disscussion.setGroupId(jArray.getJSONObject(i).getString("GroupID"));
					disscussion.setGroupEtId(jArray.getJSONObject(i).getString("GroupEtid"));
					// getInt requires SubscribeStatus to be a number or a numeric string, or it
					// throws.
					disscussion.setSubscribeStatus(jArray.getJSONObject(i).getInt("SubscribeStatus"));
					disscussion.setPostUserName(jArray.getJSONObject(i).getString("PostuserName"));
					disscussion.setTitle(jArray.getJSONObject(i).getString("Title"));

					disscussion.setCreated(jArray.getJSONObject(i).getString("created"));
					disscussion.setUserImageUrl(jArray.getJSONObject(i).getString("UserImageUrl"));
					disscussion.setDiscImageUrl(jArray.getJSONObject(i).getString("DiscImageUrl"));

					// Every discussion must carry a "Comments" array, even if it is empty, and
					// each comment is copied field by field into a new list.
					JSONArray commentsArray = jArray.getJSONObject(i).getJSONArray("Comments");
					ArrayList<DiscussionComment> discussioncommentsList = new ArrayList<DiscussionComment>();
					for (int j = 0; j < commentsArray.length(); j++) {
						DiscussionComment comment = new DiscussionComment();
						comment.setCommentDesc(commentsArray.getJSONObject(j).getString("CommentDesc"));
						comment.setCommentId(commentsArray.getJSONObject(j).getString("CommentId"));
						comment.setCommentUserImage(commentsArray.getJSONObject(j).getString("CommentUserImage"));
						comment.setCommentUserName(commentsArray.getJSONObject(j).getString("commentUserName"));
						comment.setUid(commentsArray.getJSONObject(j).getString("uid"));
						comment.setCreated(commentsArray.getJSONObject(j).getString("created"));
						discussioncommentsList.add(comment);
					}
					disscussion.setCommentList(discussioncommentsList);

					list.add(disscussion);
				}
				return list;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Adds a "load more" footer to the bottom of the list view
	 */
	private void addLoadMoreToDiscussionListView() {
		// The footer comes from PublicMethods. Its TextView, not the list's item click, triggers
		// loading of the next records.
		View footerView = PublicMethods.getFooterView(getActivity());
		actualDiscussionListView.addFooterView(footerView);

		TextView tvFooterView = (TextView) footerView.findViewById(R.id.tv_footer_view);

		tvFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The offset is moved forward by one page size, and the next records are fetched
				// with the shared parser and updater so they are appended below.
				DISCUSSION_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
				(new GetResponceFromUrlTask<Disscussion>(getActivity(), makeJsonRequest(), responseParser, uiUpdator)).execute("https://www.backend-api.example/mobile_api/GetDiscussions");
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This runs after onCreateView, so setUpView has already created the list and the loader
		// used below.
		super.onActivityCreated(savedInstanceState);

		// Register the ListView for Context menu
		actualDiscussionListView.setOnScrollListener(new PauseOnScrollListener(loaderUtil.getLoaderInstance(), false, true, null));
		if (actualDiscussionListView != null) {
			// Registered for a context menu, but this fragment defines no context menu of its own.
			registerForContextMenu(actualDiscussionListView);

			// Set a listener to be invoked when the list should be refreshed.
			lvGroupDiscussion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pulling to refresh also moves the offset forward and appends the next
					// records, rather than reloading from offset 0.
					DISCUSSION_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
					(new GetResponceFromUrlTask<Disscussion>(getActivity(), makeJsonRequest(), responseParser, uiUpdator)).execute("https://www.backend-api.example/mobile_api/GetDiscussions");

				}
			});

			// The last-item-visible callback does nothing, so further loading depends only on the
			// footer tap or a pull.
			lvGroupDiscussion.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {

				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button is handed to the host BaseActivity's toggle().
		case android.R.id.home:
			((BaseActivity) getActivity()).toggle();
			return true;
		case R.id.menu_items:
			// This item only shows a toast.
			PublicMethods.showToast(getActivity(), "bottom bar");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// No items are added here, so the menu holds only what other code inflates.
		super.onCreateOptionsMenu(menu, inflater);
	}
}
