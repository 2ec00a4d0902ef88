/*
 * Shows the user's groups in a pull-to-refresh list, fetched page by page from the GetMyGroups
 * endpoint and appended to one list that backs the adapter. setUpView creates the parser, updater
 * and adapter and sends the first request. Pulling the list or tapping the footer advances the
 * page offset and sends the same request again. The header plus button is shown while this screen
 * is active and opens group creation, and tapping a row opens that group's discussions.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupsFragment extends MyStuffFragment {
	
	private ResponseParser<MyGroup> responseParser;
	private UIUpdater<MyGroup> uiUpdater;
	private ArrayList<MyGroup> groupList;
	private MyGroupsAdapter groupsAdapter;
	private ImageLoaderUtil loaderUtil;
	private PullToRefreshListView lvPullToRefreshMygroups;
	private ListView actualDiscussionListView;
	
	/**
	 * Sent as NumberOfRecordsPerPage and also used as the step for GROUP_PAGE_NUMBER, so the page
	 * number acts as a record offset: 0, then 5, then 10.
	 */
	private int NO_OF_RECORDS_PER_PAGE = 5;
	private int GROUP_PAGE_NUMBER = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Reset before setUpView sends the first request, so a recreated view starts again from
		// offset 0.
		GROUP_PAGE_NUMBER = 0;
		
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).btnHeaderPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).pushFragments(new CreateGroupFragment(), true, true);
			}
		});
		
		setUpView(view);
		
		return view	;
	}
	
	/**
	 * The plus button belongs to the activity header, so it is hidden on pause and shown again on
	 * resume to keep it tied to this screen.
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
		
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);

		((MainActivity)getActivity()).setHeaderText("My Stuff");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		actualDiscussionListView.setOnScrollListener(new PauseOnScrollListener(loaderUtil.getLoaderInstance(), false, true, null));
		
		if (actualDiscussionListView != null) 
		{
			registerForContextMenu(actualDiscussionListView);

			

			// A pull does not reload from the start. It moves to the next offset and appends the
			// new records, just like the footer click.
			lvPullToRefreshMygroups.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					
					GROUP_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
					
					GetResponceFromUrlTask<MyGroup> getPosts = new GetResponceFromUrlTask<MyGroup>(getActivity(),
							makeJsonObjectRequest(), responseParser, uiUpdater);
					getPosts.execute(new String[]{"https://www.api-host.example/mobile_api/GetMyGroups"});
				}
			});
			lvPullToRefreshMygroups.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				
				@Override
				public void onLastItemVisible() {
					
				}
			});
			lvPullToRefreshMygroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) 
				{
					// Stores the group's subscription status in the shared Constants field before
					// opening the discussion fragment, which receives the whole group as a
					// Serializable argument.
					MyGroup myGroups = (MyGroup) parent.getItemAtPosition(position);
					
					GroupDiscussionFragment groupDiscussionFrag = new GroupDiscussionFragment();
					Bundle bundle = new Bundle();
					Constants.GROUP_SUBSCRIBE_STATUS = myGroups.getSubscribtionStatus();
					bundle.putSerializable("GroupObject", myGroups);
					groupDiscussionFrag.setArguments(bundle);
					((MainActivity)getActivity()).pushFragments(groupDiscussionFrag, true, true);
				}
			});
		}
	}
	
	private void setUpView(View view)
	{
		loaderUtil = new ImageLoaderUtil(getActivity().getApplicationContext());
		// This is the adapter's backing list, and the updater adds to this same instance, so it
		// must not be replaced after the adapter is created.
		groupList = new ArrayList<MyGroup>();
		groupList.clear();
		
		lvPullToRefreshMygroups = (PullToRefreshListView) view.findViewById(R.id.lv_explore_discussion);
		actualDiscussionListView = lvPullToRefreshMygroups.getRefreshableView();
		
		groupsAdapter = new MyGroupsAdapter(getActivity(), groupList);
		actualDiscussionListView.setAdapter(groupsAdapter);
		
		addLoadMoreToDiscussionListView();

		
		
		responseParser = new ResponseParser<MyGroup>()
		{
			@Override
			public ArrayList<MyGroup> parse(String result) 
			{
				return parseMyGroups(result);
				
			}

			@Override
			public String parseString(String result) {
				
				return null;
			}
		};
		
		uiUpdater = new UIUpdater<MyGroup>() 
		{
			@Override
			public void updateUI(ArrayList<MyGroup> result) {
				
				
				// An empty page shows a no-update toast and leaves the list unchanged. In either
				// case onRefreshComplete ends the pull indicator.
				if(result.size() == 0)//no more updated result
		    	{
					PublicMethods.showToast(getActivity(), getActivity().getResources().getString(R.string.no_update_found));
		    	}
				else
				{
					groupList.addAll(result);
					groupsAdapter.notifyDataSetChanged();
					actualDiscussionListView.requestFocus();
					
					Date date = new Date();
					lvPullToRefreshMygroups.setLastUpdatedLabel(date.toGMTString());
				}
				lvPullToRefreshMygroups.onRefreshComplete();
			}

			@Override
			public void updateUI(String result) {
				
			}
		};
		
	
		
		GetResponceFromUrlTask<MyGroup> getPosts = new GetResponceFromUrlTask<MyGroup>(getActivity(),
				makeJsonObjectRequest(), responseParser, uiUpdater);
		getPosts.execute(new String[]{"https://www.api-host.example/mobile_api/GetMyGroups"});
				
		
	}
	
	/**
	 * The body carries the token, the page size and the current offset; a JSONException gives a
	 * null body. Because the offset is read at call time, both listeners advance GROUP_PAGE_NUMBER
	 * before calling this.
	 */
	private JSONObject makeJsonObjectRequest() 
	{
		JSONObject jsonObject = new JSONObject();
		
		try
		{
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
			jsonObject.put("PageNumber", GROUP_PAGE_NUMBER);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
		
	}
	
	private void addLoadMoreToDiscussionListView() 
	{
		View footerView = PublicMethods.getFooterView(getActivity());
		actualDiscussionListView.addFooterView(footerView);
		
		TextView tvFooterView = (TextView) footerView.findViewById(R.id.tv_footer_view);
		tvFooterView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				GROUP_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
				
				GetResponceFromUrlTask<MyGroup> getPosts = new GetResponceFromUrlTask<MyGroup>(getActivity(),
						makeJsonObjectRequest(), responseParser, uiUpdater);
				getPosts.execute(new String[]{"https://www.api-host.example/mobile_api/GetMyGroups"});
						
			}
		});
	}
	
	/**
	 * When Status is "1", returns the Groups array as MyGroup objects. Any other status, or any
	 * JSON error including a missing key in one entry, returns null rather than a partial list.
	 */
	private ArrayList<MyGroup> parseMyGroups(String responce)
	{
		
		try 
		{
			JSONObject jObject = new JSONObject(responce);
			if(jObject.getString("Status").equals("1"))
			{
				System.out.println("MyGroups:::"+responce);
				
				MyGroup myGroup;
				
				JSONArray jArray = jObject.getJSONArray("Groups");
				ArrayList<MyGroup> list = new ArrayList<MyGroup>();
				
				for (int i = 0;  i < jArray.length(); i++) 
				{
					myGroup = new MyGroup();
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
				
				return list;
			}
			
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Layout id for this screen; the view passed to setUpView must contain lv_explore_discussion.
	 */
	@Override
	public int getExploreFragmentLayout() 
	{
		return R.layout.layout_explore_disscussion;
	}

	@Override
	public int getExploreTab() 
	{
		return R.id.tv_my_stuff_my_groups;
	}
}
