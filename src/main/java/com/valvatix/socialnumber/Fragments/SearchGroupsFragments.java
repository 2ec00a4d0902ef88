/*
 * Shows the groups that match a searched name in a pull-to-refresh list, and lets the user open
 * one or start a new group. onCreateView and setUpView build the adapter, parser and updater and
 * send the first request. onActivityCreated then attaches the list listeners, so it relies on
 * setUpView having already assigned the views. Each request is built by makeJsonObjectRequest from
 * the shared page counter, the reply is parsed by parseMyGroups, and the updater appends the rows
 * to groupList, which the adapter displays. Footer taps and pulls both advance the counter and
 * request again.
 */
package com.valvatix.socialnumber.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.MyGroupsAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.MyGroup;
import com.valvatix.socialnumber.utils.Constants;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupsFragments extends Fragment {

	/**
	 * Offset sent as PageNumber. It starts at 0 and grows by NO_OF_RECORDS_PER_PAGE with each
	 * further request, so after two extra loads it is 40.
	 */
	protected int GROUP_PAGE_NUMBER;

	/**
	 * Page size sent as NumberOfRecordsPerPage, and also the step added to GROUP_PAGE_NUMBER
	 * before each further request.
	 */
	protected static final int NO_OF_RECORDS_PER_PAGE = 20;

	/**
	 * Search text taken from the SearchedGroupName argument and sent as searchvalue in every
	 * request.
	 */
	private String searchedGroupName;

	private MyGroupsAdapter groupsAdapter;

	/**
	 * Backing list shared with groupsAdapter. Replies must be added to this same instance,
	 * followed by notifyDataSetChanged, for the rows to appear.
	 */
	private ArrayList<MyGroup> groupList;

	private PullToRefreshListView lvPullToRefreshMygroups;

	private ListView actualDiscussionListView;

	private UIUpdater<MyGroup> uiUpdater;

	private ResponseParser<MyGroup> responseParser;

	private ImageLoaderUtil loaderUtil;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Get the searched group name from arguments
		Bundle args = getArguments();
		// getArguments() returns null when no Bundle was set, so the fragment must be created with
		// a SearchedGroupName argument.
		searchedGroupName = args.getString("SearchedGroupName");

		View view = inflater.inflate(R.layout.layout_search_groups_fragments, null);

		// Make the top plus button visible and apply onClick action
		((BaseActivity) getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
		((BaseActivity) getActivity()).btnHeaderPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).pushFragments(new CreateGroupFragment(), true, true);
			}
		});

		// initialize the view
		GROUP_PAGE_NUMBER = 0;
		// The counter is reset before setUpView because setUpView sends the first request using
		// it, so a recreated view starts again at offset 0.
		setUpView(view);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Make the top plus button hidden when go for another fragment
		((BaseActivity) getActivity()).btnHeaderPlus.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Make the top plus button visible when come back
		((BaseActivity) getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
		// change the topbar header text
		((MainActivity) getActivity()).setHeaderText("Search Result.");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Pauses image loading only while the list flings, not during an ordinary scroll, and
		// forwards scroll events to no other listener.
		actualDiscussionListView.setOnScrollListener(new PauseOnScrollListener(loaderUtil.getLoaderInstance(), false,
				true, null));
		if (actualDiscussionListView != null) {
			registerForContextMenu(actualDiscussionListView);

			// Set a listener to be invoked when the list should be refreshed.
			lvPullToRefreshMygroups.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// A pull advances the offset just as the footer does, so the reply is appended
					// to groupList. The updater calls onRefreshComplete to clear the indicator.
					GROUP_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
					new GetResponceFromUrlTask<MyGroup>(getActivity(), makeJsonObjectRequest(), responseParser, uiUpdater)
							.execute(new String[] { "https://www.app-service.example/mobile_api/GetExpressions" });
				}
			});

			// Set a listener to be invoked when the list reaches the end
			lvPullToRefreshMygroups.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

				@Override
				public void onLastItemVisible() {
				}
			});

			lvPullToRefreshMygroups.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MyGroup myGroups = (MyGroup) parent.getItemAtPosition(position);
					GroupDiscussionFragment groupDiscussionFrag = new GroupDiscussionFragment();
					Bundle bundle = new Bundle();
					// The row's subscription status is written to a static field on Constants
					// before the push, so code that reads it sees this group's value. The whole
					// MyGroup also travels as a Serializable argument under GroupObject.
					Constants.GROUP_SUBSCRIBE_STATUS = myGroups.getSubscribtionStatus();
					bundle.putSerializable("GroupObject", myGroups);

					groupDiscussionFrag.setArguments(bundle);
					((MainActivity) getActivity()).pushFragments(groupDiscussionFrag, true, true);
				}
			});
		}
	}

	private void setUpView(View view) {
		// Only its loader instance is used, by the scroll listener attached in onActivityCreated.
		loaderUtil = new ImageLoaderUtil(getActivity().getApplicationContext());

		this.groupList = new ArrayList<MyGroup>();
		groupList.clear();

		// Get the ListView and bind with a adapter
		lvPullToRefreshMygroups = (PullToRefreshListView) view.findViewById(R.id.lv_search_groups);
		actualDiscussionListView = lvPullToRefreshMygroups.getRefreshableView();
		groupsAdapter = new MyGroupsAdapter(getActivity(), groupList);
		// The adapter keeps groupList itself, so later addAll calls show up once
		// notifyDataSetChanged runs.
		actualDiscussionListView.setAdapter(groupsAdapter);

		// add the Load more button to the list view
		addLoadMoreToDiscussionListView();

		// Turns each reply into MyGroup rows through parseMyGroups. The string form is not used on
		// this screen and returns null.
		responseParser = new ResponseParser<MyGroup>() {
			@Override
			public ArrayList<MyGroup> parse(String result) {
				return parseMyGroups(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}
		};

		// Fill the MyGroups List and populate ListView after responce received
		uiUpdater = new UIUpdater<MyGroup>() {
			@Override
			public void updateUI(ArrayList<MyGroup> result) {
				// An empty page leaves the list untouched and shows a toast.
				if (result.size() == 0) {
					// No group found
					PublicMethods.showToast(getActivity(), getActivity().getResources().getString(R.string.no_search_result_found));
				} else {
					groupList.addAll(result);
					groupsAdapter.notifyDataSetChanged();
				}
				// Runs for every list reply, empty or not, so the pull-to-refresh indicator is
				// cleared after each request.
				lvPullToRefreshMygroups.onRefreshComplete();
			}

			@Override
			public void updateUI(String result) {
			}

		};

		// First request, sent with offset 0. It must come after responseParser and uiUpdater are
		// assigned, because the task receives them when it is constructed.
		new GetResponceFromUrlTask<MyGroup>(getActivity(), makeJsonObjectRequest(), responseParser, uiUpdater)
				.execute(new String[] { "https://www.app-service.example/mobile_api/GetExpressions" });

	}

	/**
	 * Builds the search body from the current GROUP_PAGE_NUMBER, so callers advance the counter
	 * before calling it. On a JSONException it returns null rather than a partly filled object,
	 * and callers pass that value straight to the task.
	 */
	private JSONObject makeJsonObjectRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("PageNumber", GROUP_PAGE_NUMBER);
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
			// searchfor, searchvalue and type together mark the request as a group search for the
			// entered name.
			jsonObject.put("searchfor", "group");
			jsonObject.put("searchvalue", searchedGroupName);
			jsonObject.put("type", "search");
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * Adds a footer to the inner ListView whose text acts as a load-more button. Each tap moves
	 * the offset on by one page and sends a new request, and the updater appends the resulting
	 * rows.
	 */
	private void addLoadMoreToDiscussionListView() {

		// Add footer view for loading next items
		View footerView = PublicMethods.getFooterView(getActivity());
		actualDiscussionListView.addFooterView(footerView);

		// Get the load more button from the footerview
		TextView tvFooterView = (TextView) footerView.findViewById(R.id.tv_footer_view);
		tvFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// change pagenumber for next items
				GROUP_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;

				new GetResponceFromUrlTask<MyGroup>(getActivity(), makeJsonObjectRequest(), responseParser, uiUpdater)
						.execute(new String[] { "https://www.app-service.example/mobile_api/GetExpressions" });

			}
		});
	}

	/**
	 * When Status is "1" it returns a list, filled from Result only if Message is "Success" and
	 * left empty otherwise. Any other Status, malformed JSON, or a single item missing an expected
	 * key gives null, because the exception is caught outside the loop and the partial list is
	 * dropped. SubscribeStatus is read as an int and every other field as a string.
	 */
	private ArrayList<MyGroup> parseMyGroups(String responce) {
		try {
			JSONObject jObject = new JSONObject(responce);

			if (jObject.getString("Status").equals("1")) {
				ArrayList<MyGroup> list = new ArrayList<>();

				if (jObject.getString("Message").equals("Success")) {
					JSONArray jArray = jObject.getJSONArray("Result");

					for (int i = 0; i < jArray.length(); i++) {
						MyGroup myGroup = new MyGroup();
						myGroup.setGroupId(jArray.getJSONObject(i).getString("groupId"));
						myGroup.setTitle(jArray.getJSONObject(i).getString("Title"));
						myGroup.setDescription(jArray.getJSONObject(i).getString("description"));
						myGroup.setNoOfMemebers(jArray.getJSONObject(i).getString("numberOfMembers"));
						myGroup.setNoOfDiscussion(jArray.getJSONObject(i).getString("numberofDiscussion"));
						myGroup.setImageUrl(jArray.getJSONObject(i).getString("Image"));
						myGroup.setSubscribtionStatus(jArray.getJSONObject(i).getInt("SubscribeStatus"));
						myGroup.setGroupEtid(jArray.getJSONObject(i).getString("GroupEtid"));
						list.add(myGroup);
					}
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
