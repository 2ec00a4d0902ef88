/*
 * Lists the latest discussions in a pull-to-refresh list inside the explore layout that
 * ExploreFragment inflates. Each load sends the access token, the page size and
 * DISCUSSION_PAGE_NUMBER through GetResponceFromUrlTask, parses the reply with
 * parseLatestDiscussions, and appends the results to the list the adapter shows. A footer tap or a
 * pull advances DISCUSSION_PAGE_NUMBER by the page size, so it acts as a record offset, and the
 * list keeps growing rather than being replaced. Tapping a row copies its subscribe status into
 * Constants.GROUP_SUBSCRIBE_STATUS and pushes DiscussionDetailFragmnet with that discussion as its
 * argument.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.adapters.ExploreDiscussionListAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.DiscussionComment;
import com.valvatix.socialnumber.pojos.Disscussion;
import com.valvatix.socialnumber.utils.Constants;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreDiscussionsFragment extends ExploreFragment {
	public static final int TAB_EXPLORE = R.id.iv_tab_1;
	public static final int TAB_MYGROUPS = R.id.iv_tab_2;
	public static final int TAB_MYMESSAGES = R.id.iv_tab_3;
	public static final int TAB_NOTIFICATION = R.id.iv_tab_4;
	private PreferencesUtil mPref;
	private ListView actualDiscussionListView;
	private ExploreDiscussionListAdapter discussionAdapter;
	private ArrayList<Disscussion> disscussionList;
	private ProgressDialog dialog;
	private ImageLoaderUtil loaderUtil;
	private PullToRefreshListView lvExplorePullToRefreshDiscussion;
	/**
	 * Sent as NumberOfRecordsPerPage, and also used as the step DISCUSSION_PAGE_NUMBER advances
	 * by.
	 */
	private int NO_OF_RECORDS_PER_PAGE=5;
	/**
	 * Starts at 0 and grows by NO_OF_RECORDS_PER_PAGE on each further load, so it goes 0, 5, 10.
	 * It is sent as PageNumber.
	 */
	private int DISCUSSION_PAGE_NUMBER=0;
	protected boolean mHasRequestedMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mPref = PreferencesUtil.getInstance(PreferenceManager
				.getDefaultSharedPreferences(getActivity()));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the layout returned by getExploreFragmentLayout.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Reset so a recreated view starts again from the first chunk, matching the new empty list
		// built in setUpView.
		DISCUSSION_PAGE_NUMBER=0;
		setUpView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).actionBar
				.setLogo(R.drawable.ic_slider);
		((MainActivity) getActivity())
				.setHeaderText("Explore The Latest");
	}

	private void setUpView(View view) {

		loaderUtil = new ImageLoaderUtil(getActivity().getApplicationContext());
		lvExplorePullToRefreshDiscussion = (PullToRefreshListView) view
				.findViewById(R.id.lv_explore_discussion);
		
		disscussionList= new ArrayList<>();
		disscussionList.clear();

		actualDiscussionListView = lvExplorePullToRefreshDiscussion
				.getRefreshableView();
		discussionAdapter = new ExploreDiscussionListAdapter(getActivity(), 0,
				disscussionList, loaderUtil.getLoaderInstance());
		actualDiscussionListView.setAdapter(discussionAdapter);

		// Requests the first chunk. Results arrive later, through the UI updater, into
		// disscussionList.
		this.processLatestDiscussions();

		actualDiscussionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Disscussion discussion = (Disscussion) parent
						.getItemAtPosition(position);

				DiscussionDetailFragmnet detailFrag = new DiscussionDetailFragmnet();

				Bundle bundle = new Bundle();
				bundle.putSerializable("DiscussionObject", discussion);
				// Set here because the detail screen reads this shared flag to decide whether
				// posting needs a subscription first.
				Constants.GROUP_SUBSCRIBE_STATUS = discussion.getSubscribeStatus();

				detailFrag.setArguments(bundle);

				((MainActivity) getActivity())
						.pushFragments( detailFrag, true, true);

			}
		});
		

		addLoadMoreToDiscussionListView();

	}

	private void addLoadMoreToDiscussionListView() {
		// The footer's text view acts as a "load more" button that requests the next chunk.
		View footerView = PublicMethods.getFooterView(getActivity());
		actualDiscussionListView.addFooterView(footerView);

		TextView tvFooterView = (TextView) footerView
				.findViewById(R.id.tv_footer_view);

		tvFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With a page size of 5, the first tap moves 0 to 5 and the next moves 5 to 10.
				// Each new chunk is appended.
				DISCUSSION_PAGE_NUMBER=DISCUSSION_PAGE_NUMBER+NO_OF_RECORDS_PER_PAGE;
				processLatestDiscussions();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// In Universal Image Loader, the flags false and true pause image loading only while the
		// list is flung, not during a normal scroll.
		actualDiscussionListView.setOnScrollListener(new PauseOnScrollListener(
				loaderUtil.getLoaderInstance(), false, true, null));

		if (actualDiscussionListView != null) {
			registerForContextMenu(actualDiscussionListView);

			lvExplorePullToRefreshDiscussion
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// A pull also advances the offset and appends the next chunk. It
							// doesn't clear the list or reload from 0.
							DISCUSSION_PAGE_NUMBER=DISCUSSION_PAGE_NUMBER+NO_OF_RECORDS_PER_PAGE;
							processLatestDiscussions();
						}
					});

			lvExplorePullToRefreshDiscussion
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

						@Override
						public void onLastItemVisible() {
						}
					});
		}
	}

	private void processLatestDiscussions() {

		ResponseParser<Disscussion> responseParser = new ResponseParser<Disscussion>(){

			@Override
			public ArrayList<Disscussion> parse(String result) {

				return parseLatestDiscussions(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}

		};

		UIUpdater<Disscussion> uiUpdator = new UIUpdater<Disscussion>() {

			@Override
			public void updateUI(ArrayList<Disscussion> result) {

				// An empty chunk only adds a toast. The list is still notified and the refresh
				// indicator is still completed.
				if (result.size() == 0) {
					Toast.makeText(getActivity(), "No updates found.",
							Toast.LENGTH_SHORT).show();
				}
					disscussionList.addAll(result);
					discussionAdapter.notifyDataSetChanged();
					actualDiscussionListView.requestFocus();
					Date date = new Date();
					// Labels the pull header with the time of this load.
					lvExplorePullToRefreshDiscussion.setLastUpdatedLabel(date
							.toGMTString());
					// Hides the pull-to-refresh indicator. It has to run after every load,
					// including one started by the footer.
					lvExplorePullToRefreshDiscussion.onRefreshComplete();

			}

			@Override
			public void updateUI(final String result) {

			}
		};

		JSONObject requestObject = makeDiscussionJsonRequest();
		String url = "https://www.app-backend.example/mobile_api/GetLatestDiscussion";
		new GetResponceFromUrlTask<Disscussion>(getActivity(), requestObject,
				responseParser, uiUpdator).execute(url);

	}

	/**
	 * Builds {"AccessToken", "NumberOfRecordsPerPage", "PageNumber"}, reading the page fields at
	 * call time. On a JSONException it returns null.
	 */
	private JSONObject makeDiscussionJsonRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", mPref.getAccessToken());

			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
			jsonObject.put("PageNumber", DISCUSSION_PAGE_NUMBER);

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	/**
	 * Returns a list only when Status is "1" and Message is "Success". Because getString and
	 * getJSONArray throw on a missing key, one discussion or comment lacking a field makes the
	 * whole chunk return null, as does a non-success status.
	 */
	private ArrayList<Disscussion> parseLatestDiscussions(String result) {

		try {
			JSONObject jsonResponse = new JSONObject(result);
			String status = jsonResponse.getString("Status");
			String message = jsonResponse.getString("Message");
			if (status.equals("1") && message.equals("Success")) {
				
				
				JSONArray jsonArray = jsonResponse.getJSONArray("Discussions");
				
				ArrayList<Disscussion> discussionList = new ArrayList<Disscussion>();
				for(int i=0; i<jsonArray.length(); i++){
					Disscussion disscussion = new Disscussion();
					
					disscussion.setDisscussionId(((JSONObject)jsonArray.get(i)).getString("DicussionId"));	
					disscussion.setUserImageUrl(((JSONObject)jsonArray.get(i)).getString("UserImageUrl"));
					disscussion.setTitle(((JSONObject)jsonArray.get(i)).getString("Title"));
					disscussion.setDescription(((JSONObject)jsonArray.get(i)).getString("Description"));
					disscussion.setPostUserName(((JSONObject)jsonArray.get(i)).getString("PostuserName"));
					disscussion.setCreated(((JSONObject)jsonArray.get(i)).getString("created"));
					disscussion.setGroupId(((JSONObject)jsonArray.get(i)).getString("GroupId"));
					
					// Maps the text status to the integer flag: "Subscribe" gives 1 and any other
					// value gives 0. That 1 later lets the detail screen post without prompting.
					if(((JSONObject)jsonArray.get(i)).getString("GroupStatus").equals("Subscribe")){
						disscussion.setSubscribeStatus(1);
					}else{
						disscussion.setSubscribeStatus(0);
					}
					
					
					// Each discussion must carry a Comments array, even an empty one. Each entry
					// becomes a DiscussionComment with id, text, uid, image, name and created
					// time.
					JSONArray comments = ((JSONObject)jsonArray.get(i)).getJSONArray("Comments");
					
					ArrayList<DiscussionComment> discussionCommentList = new ArrayList<DiscussionComment>();
					
					for(int j=0; j<comments.length(); j++){
						DiscussionComment comment = new DiscussionComment();
						
						comment.setCommentId(((JSONObject)comments.get(j)).getString("CommentId"));			
						comment.setCommentDesc(((JSONObject)comments.get(j)).getString("CommentDesc"));
						comment.setUid(((JSONObject)comments.get(j)).getString("uid"));
						comment.setCommentUserImage(((JSONObject)comments.get(j)).getString("CommentUserImage"));
						comment.setCommentUserName(((JSONObject)comments.get(j)).getString("commentUserName"));
						comment.setCreated(((JSONObject)comments.get(j)).getString("created"));
				
						discussionCommentList.add(comment);
					}
					
					disscussion.setCommentList(discussionCommentList);
					
					discussionList.add(disscussion);
				}
				
				return discussionList;

			}
		} catch (JSONException e) {
		}
		return null;
	}



	/**
	 * The base class uses this id to inflate the fragment's view.
	 */
	@Override
	public int getExploreFragmentLayout() {
		return R.layout.layout_explore_disscussion;
	}

	/**
	 * Reports tv_explore_discussions to the base class as this fragment's tab.
	 */
	@Override
	public int getExploreTab() {
		return R.id.tv_explore_discussions;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag=false;
		// The home button toggles the activity's menu through BaseActivity.toggle. Other ids not
		// handled here fall through to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			((BaseActivity) getActivity()).toggle();
			flag=true;
			break;
			
		case R.id.menu_items:
			PublicMethods.showToast(getActivity(), "bottom bar");
			flag=true;
			break;
		default:
			flag=super.onOptionsItemSelected(item);
		}
		
		return flag;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
}
