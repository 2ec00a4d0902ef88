/*
 * Shows a paged list of news items in a pull-to-refresh list and lets the user post a new item
 * through a dialog opened from the activity's header plus button. setUpView builds the list view
 * and an adapter over one shared ArrayList, then getLatestNews stores a parser and UI updater in
 * fields and sends the first request. The list footer click and pull-to-refresh both reuse those
 * stored fields, so they depend on getLatestNews having run first. Each response is appended to
 * the shared list. Posting goes from ShowAddTitleDialog to processPostNewsDiscussion, which
 * inserts the new item at the top of the same list.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.NewsListAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.DiscussionComment;
import com.valvatix.socialnumber.pojos.LatestNews;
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

public class LatestNewsFragment extends Fragment{

	private PullToRefreshListView lvPullToRefreshLatestNews;
	private ListView actualLatestNewsListView;
	private ArrayList<LatestNews> latestNewsList;
	private NewsListAdapter latestNewsAdapter;
	private ResponseParser<LatestNews> responseParser;
	private UIUpdater<LatestNews> uiUpdater;
	private ProgressDialog dialog;
	/**
	 * Page size sent as NumberOfRecordsPerPage, and also the step by which NEWS_PAGE_NUMBER is
	 * advanced.
	 */
	private int NO_OF_RECORDS_PER_PAGE = 5;
	/**
	 * Advanced by NO_OF_RECORDS_PER_PAGE rather than by one, so successive requests send
	 * PageNumber 0, 5, 10 and so on. It is reset to 0 whenever the view is rebuilt.
	 */
	private int NEWS_PAGE_NUMBER = 0;
	private ImageLoaderUtil loaderUtil;
	private ListView lvNews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).setHeaderText("Latest News");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.layout_latest_news , null);
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).btnHeaderPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ShowAddTitleDialog(getActivity()).show();
			}
		});
		setUpView(view);
		return view;
	}

	private void setUpView(View view) {
		loaderUtil=new ImageLoaderUtil(getActivity().getApplicationContext());
		// A new list and a page reset on every view creation mean a recreated view starts again
		// from the first page with no stale items.
		latestNewsList=new ArrayList<LatestNews>();
		latestNewsList.clear();
		NEWS_PAGE_NUMBER = 0;
		lvPullToRefreshLatestNews = (PullToRefreshListView) view.findViewById(R.id.lv_latest_news);
		actualLatestNewsListView = lvPullToRefreshLatestNews.getRefreshableView();
		// The adapter wraps the same list instance that the updaters change, so
		// notifyDataSetChanged is all that is needed to show new items.
		latestNewsAdapter = new NewsListAdapter(getActivity(),latestNewsList);
		actualLatestNewsListView.setAdapter(latestNewsAdapter);
		// The footer is added before the first request goes out, so the load-more control is
		// present when results arrive.
		addLoadMoreToDiscussionListView();
		getLatestNews();
	}

	/**
	 * Server call for the "Latest News" list.
	 */

	private void getLatestNews() {
		// Stored in a field because the footer and pull-to-refresh listeners pass this same parser
		// to every later request.
		responseParser = new ResponseParser<LatestNews>() {

			@Override
			public ArrayList<LatestNews> parse(String result) {
				return parseLatestNews(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}
		};

		// This is to update the UI with the result of the server call..
		uiUpdater = new UIUpdater<LatestNews>() {

			@Override
			public void updateUI(String result) {

			}

			@Override
			public void updateUI(ArrayList<LatestNews> result) {
				// An empty page only shows a toast. The code still goes on to append the empty
				// result and close the refresh indicator.
				if(result.size()==0) {
					PublicMethods.showToast(getActivity(), getActivity().getString(R.string.no_update_found));

				}
				Date date = new Date();
				lvPullToRefreshLatestNews.setLastUpdatedLabel(date.toGMTString());
				// Results are appended, never replacing the list, so each load-more or refresh
				// adds a further page under the items already shown.
				latestNewsList.addAll(result);
				latestNewsAdapter.notifyDataSetChanged();
				actualLatestNewsListView.requestFocus();
				// Ends the pull-to-refresh animation started by onRefresh. Without this call the
				// spinner would stay visible.
				lvPullToRefreshLatestNews.onRefreshComplete();
			}
		};
		// The request body is built here, so it carries the page offset held at this moment.
		new GetResponceFromUrlTask<LatestNews>(getActivity(),makeJsonObjectRequest(), responseParser,
				uiUpdater).execute("https://www.newsapp.example/mobile_api/GetNews");
	}

	/**
	 * Builds the paging request, for example AccessToken, NumberOfRecordsPerPage 5 and PageNumber
	 * 0 on the first load. Returns null if a put fails.
	 */
	private JSONObject makeJsonObjectRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
			jsonObject.put("PageNumber", NEWS_PAGE_NUMBER);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Returns the parsed items only when Status is "1". Any other status, or any JSONException,
	 * gives null. getString throws when a key is missing, so one missing field in any item or
	 * comment drops the whole page.
	 */
	protected ArrayList<LatestNews> parseLatestNews(String responce) {

		ArrayList<LatestNews> newsList=new ArrayList<LatestNews>();
		try {
			JSONObject jObject = new JSONObject(responce);
			if (jObject.getString("Status").equals("1")) {
				System.out.println("LatestNews :::" + responce);
				JSONArray jArray = jObject.getJSONArray("News");

				for (int i = 0; i < jArray.length(); i++) {
					LatestNews latestNews= new LatestNews();
					String newsId = jArray.getJSONObject(i).getString("NewsId");
					String createdBy = jArray.getJSONObject(i).getString("createdBy");
					String description = jArray.getJSONObject(i).getString("Description");
					String numberOfComments = jArray.getJSONObject(i).getString("numberOfComments");
					String title = jArray.getJSONObject(i).getString("Title");
					String userImageUrl = jArray.getJSONObject(i).getString("UserImageUrl");
					String created = jArray.getJSONObject(i).getString("created");

					latestNews.setNewsId(newsId);
					latestNews.setCreatedBy(createdBy);
					latestNews.setDescription(description);
					latestNews.setNumberOfComments(numberOfComments);
					latestNews.setTitle(title);
					latestNews.setUserImageUrl(userImageUrl);
					latestNews.setCreated(created);

					// Each news object must carry a comments array, which may be empty. The
					// comments are copied into DiscussionComment objects in server order.
					JSONArray commentsArray =jArray.getJSONObject(i).getJSONArray("comments");
					ArrayList<DiscussionComment> newsCommentsList = new ArrayList<DiscussionComment>();
					for(int j=0;j<commentsArray.length();j++)
					{	
						DiscussionComment newsComments = new DiscussionComment();
						String commentDesc = commentsArray.getJSONObject(j).getString("comment_desc");
						String commentId = commentsArray.getJSONObject(j).getString("comment_id");
						String commentUserImage = commentsArray.getJSONObject(j).getString("CommentUserImage");
						String commentUserName = commentsArray.getJSONObject(j).getString("comment_user_name");
						String uId = commentsArray.getJSONObject(j).getString("uid");
						String commentCreated = commentsArray.getJSONObject(j).getString("created");

						newsComments.setCommentDesc(commentDesc);
						newsComments.setCommentId(commentId);
						newsComments.setCommentUserImage(commentUserImage);
						newsComments.setCommentUserName(commentUserName);
						newsComments.setUid(uId);
						newsComments.setCreated(commentCreated);

						newsCommentsList.add(newsComments);
					}
					latestNews.setNewsCommentsList(newsCommentsList);

					newsList.add(latestNews);
				}

				return newsList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void addLoadMoreToDiscussionListView() {

		// The footer view comes from PublicMethods, and only its tv_footer_view text view gets the
		// click handler.
		View footerView = PublicMethods.getFooterView(getActivity());
		actualLatestNewsListView.addFooterView(footerView);
		TextView tvFooterView = (TextView) footerView.findViewById(R.id.tv_footer_view);
		tvFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The offset is advanced before the request is built, so the first click asks for
				// offset 5 after the initial 0.
				NEWS_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
				new GetResponceFromUrlTask<LatestNews>(getActivity(),makeJsonObjectRequest(), responseParser,
						uiUpdater).execute("https://www.newsapp.example/mobile_api/GetNews");
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// PauseOnScrollListener is built with pauseOnScroll false and pauseOnFling true, so image
		// loading pauses only during flings. This relies on onCreateView having already set
		// actualLatestNewsListView.
		actualLatestNewsListView.setOnScrollListener(new PauseOnScrollListener(SplashActivity.imageLoader, false, true, null));
		if (actualLatestNewsListView != null) {

			registerForContextMenu(actualLatestNewsListView);
			lvPullToRefreshLatestNews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-to-refresh advances the offset and appends in the same way as the
					// footer, so a pull loads the next page rather than reloading the first.
					NEWS_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
					new GetResponceFromUrlTask<LatestNews>(getActivity(),makeJsonObjectRequest(), responseParser,
							uiUpdater).execute("https://www.newsapp.example/mobile_api/GetNews");
				}
			});

			lvPullToRefreshLatestNews.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

				@Override
				public void onLastItemVisible() {
				}
			});

			// Handling listView item Click...
			lvPullToRefreshLatestNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {

					// The clicked item is read from the parent adapter view and passed whole to
					// the comments screen.
					LatestNews latestNews= (LatestNews) parent.getItemAtPosition(position);
					LatestNewsCommentsFragment latestNewsCommentsFrag = new LatestNewsCommentsFragment();
					Bundle bundle = new Bundle();
					// putSerializable accepts the item because LatestNews is Serializable. The
					// comments fragment receives a serialized copy under the key "LatestNews".
					bundle.putSerializable("LatestNews", latestNews);
					latestNewsCommentsFrag.setArguments(bundle);
					((MainActivity)getActivity()).pushFragments(latestNewsCommentsFrag, true, true);
				}
			});
		}
	}

	/**
	 * Inner, non-static dialog that reads the title and description for a new post. Being inner
	 * lets it call getActivity and processPostNewsDiscussion on the enclosing fragment.
	 */
	public class ShowAddTitleDialog extends Dialog {

		public ShowAddTitleDialog(Activity context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to be called before setContentView, which is why it comes
			// first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_add_discussion_dialog);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Touching outside does not close the dialog, so typed text is only dropped through
			// the cancel button.
			setCanceledOnTouchOutside(false);
			setUpView();
		}

		private void setUpView() {
			final EditText etTitle = (EditText) findViewById(R.id.et_group_discussion_add_discussion_title);
			final EditText etDescription = (EditText) findViewById(R.id.et_group_discussion_add_discussion_desc);
			Button btnPostComment = (Button) findViewById(R.id.btn_group_discussion_post);
			Button btnCancelComment = (Button) findViewById(R.id.btn_group_discussion_cancel);
			btnPostComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String title = etTitle.getText().toString().trim();
					String description = etDescription.getText().toString().trim();
					// Both fields are checked after trim, so input made only of spaces is rejected
					// and shows the toast. The keyboard is hidden in either case.
					if (isInputValid(title,description)) {
						processPostNewsDiscussion(title, description);
						dismiss();
					} else {
						PublicMethods.showToast(getActivity(),
								"Please enter Title and Description both.");
					}
					((BaseActivity)getActivity()).hideKeyboard();
				}

				// The first parameter receives the title. Each string must be at least one
				// character long.
				private boolean isInputValid(String comment, String desc) {
					if (comment.length() < 1 || desc.length() < 1)
						return false;
					else
						return true;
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
	 * Sends a new post and, on success, puts a local LatestNews at the top of the list. The item
	 * is built from the dialog text and stored profile data, so no reload is needed.
	 */
	private void processPostNewsDiscussion(final String discussionTitle, final String discussionDescription) {
		ResponseParser<String> responceParser = new ResponseParser<String>() {

			@Override
			public String parseString(String result) {
				// Returns "Success" when Status is "1" and "Failed" for any other status. It
				// returns null for a null body or JSON that cannot be parsed.
				if (result != null) {
					try {
						JSONObject response = new JSONObject(result);
						if (response.optString("Status").equals("1")) {
							LatestNews latestNews = new LatestNews();
							latestNews.setCreatedBy(SplashActivity.pref.getSocialNumber());
							latestNews.setDescription(discussionDescription);
							latestNews.setNewsCommentsList(new ArrayList<DiscussionComment>());
							latestNews.setTitle(discussionTitle);
							latestNews.setUserImageUrl(SplashActivity.pref.getProfilePicture());
							
							// The new item's id is read from the "DicussionId" key. optString
							// gives an empty string when that key is missing.
							String newsId = response.optString("DicussionId");
							latestNews.setNewsId(newsId);
							latestNews.setTitle(discussionTitle);
				            latestNews.setDescription(discussionDescription);
				            latestNews.setUserImageUrl(SplashActivity.pref.getProfilePicture());
							// Inserting at index 0 changes the adapter's backing list here. The
							// adapter is told about the change only later, in updateUI.
							latestNewsList.add(0, latestNews);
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

			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}
		};

		UIUpdater<String> uiUpdater = new UIUpdater<String>() {

			@Override
			public void updateUI(String result) {
				// Only "Success" refreshes the list. "Failed" shows a failure toast.
				if (result.equals("Success")) {
					PublicMethods.showToast(getActivity(),
							"Discussion Posted Successfully!");
					latestNewsAdapter.notifyDataSetChanged();
				} else {
					PublicMethods.showToast(getActivity(),
							"Failed.");
				}
			}

			@Override
			public void updateUI(ArrayList<String> result) {
			}
		};
		// The request is built from the same title and description that the parser later puts into
		// the local item.
		JSONObject requestObject = makePostCommentJsonRequest(discussionTitle,discussionDescription);
		String url="https://www.newsapp.example/mobile_api/PostDiscussion";
		new GetStringResponceTask<String>(getActivity(), requestObject,responceParser, uiUpdater).execute(url);
	}

	/**
	 * The title and description go inside a nested "Discussion" object with a fixed GroupId, next
	 * to the top-level AccessToken. Returns null if any put fails.
	 */
	private JSONObject makePostCommentJsonRequest(String title,	String dscription) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
			JSONObject discussionObject = new JSONObject();
			discussionObject.put("Title", title);
			discussionObject.put("Description", dscription);
			discussionObject.put("GroupId", 1569);
			object.put("Discussion", discussionObject);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}

		return object;
	}
}
