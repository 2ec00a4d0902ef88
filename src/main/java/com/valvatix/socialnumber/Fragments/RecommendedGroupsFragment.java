/*
 * Shows a spinner of group categories above a pull-to-refresh list of the groups in the chosen
 * category, with both filled from a web service. setUpView finds the views, starts the category
 * request and wires the listeners. Choosing a category calls getRecommendedGroupsList, whose reply
 * is parsed into MyGroup objects and shown through a new list adapter. Each request pairs a
 * ResponseParser, which turns the reply text into a list, with a UIUpdater, which receives that
 * list; both go to GetResponceFromUrlTask together with a JSON body that carries the stored access
 * token. Tapping a group pushes GroupDiscussionFragment with that group attached.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.MyGroupsAdapter;
import com.valvatix.socialnumber.adapters.RecomendedGroupCategoryAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.MyGroup;
import com.valvatix.socialnumber.pojos.RecomendedGroupCategory;
import com.valvatix.socialnumber.utils.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendedGroupsFragment extends Fragment
{
	private PullToRefreshListView mListView;
	private Spinner mCategorySpinner ;
	protected String selectedGroupCategoryId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_recommended_groups,null);
		
		setUpView(rootView);
		return rootView;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		((MainActivity)getActivity()).setHeaderText("Recommended Groups");
	}

	
	private void setUpView(View rootView) 
	{
		mCategorySpinner = (Spinner) rootView.findViewById(R.id.spinner_recomended_groups_categories);
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_recomended_groups);
		
		getAllCategories();

		mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> spinner, View view, int postion, long itemId) 
			{
				// The cast relies on the spinner's adapter holding RecomendedGroupCategory items,
				// which getAllCategories installs from its parsed reply.
				RecomendedGroupCategory category = (RecomendedGroupCategory) spinner.getItemAtPosition(postion);
				getRecommendedGroupsList(category.getCategoryId());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
			{
				MyGroup myGroups = (MyGroup) parent.getItemAtPosition(pos);
				GroupDiscussionFragment groupDiscussionFrag = new GroupDiscussionFragment();
				Bundle bundle = new Bundle();
				// The subscription status goes into a shared static field as well as travelling
				// inside the serialized MyGroup, so it reflects the group tapped most recently.
				Constants.GROUP_SUBSCRIBE_STATUS = myGroups.getSubscribtionStatus();
				bundle.putSerializable("GroupObject", myGroups);
				groupDiscussionFrag.setArguments(bundle);
				((MainActivity)getActivity()).pushFragments(groupDiscussionFrag, true, true);
			}
		});
	}
	
	protected void refreshList(int position) 
	{
		
	}
	
	protected void getRecommendedGroupsList(String categoryId) 
	{
		// Only parse is used for this list request; parseString returns null because the reply is
		// never handled as plain text.
		ResponseParser<MyGroup> responseParser  = new ResponseParser<MyGroup>() 
		{
			@Override
			public ArrayList<MyGroup> parse(String result) 
			{
				return parseRecommendedGroups(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}
		};
		
		UIUpdater<MyGroup> uiUpdater = new UIUpdater<MyGroup>() {
			
			@Override
			public void updateUI(ArrayList<MyGroup> result) {
				// An empty list still reaches the adapter below, so the old rows are cleared after
				// the toast is shown.
				if(result.size() == 0)
				{
					((MainActivity)getActivity()).showToast("No Groups available.");
				}
				MyGroupsAdapter groupAdapter = new MyGroupsAdapter(getActivity(), result);
				mListView.setAdapter(groupAdapter);
				// Ends the pull-to-refresh header state once the new adapter is set.
				mListView.onRefreshComplete();	
			}

			@Override
			public void updateUI(String result) {
				
			}
		};
		new  GetResponceFromUrlTask<MyGroup>(getActivity(),makeJsonObjectRequestForRecommendedGroups(categoryId), responseParser,
				uiUpdater).execute("https://www.service.example/mobile_api/GroupPopularityBasedList");
		
	}
	
	private void getAllCategories() 
	{
		ResponseParser<RecomendedGroupCategory> responseParser  = new ResponseParser<RecomendedGroupCategory>() 
		{
			
			@Override
			public ArrayList<RecomendedGroupCategory> parse(String result) 
			{
				return parseRecommendedGroupsCategory(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}
		};
		
		UIUpdater<RecomendedGroupCategory> uiUpdater = new UIUpdater<RecomendedGroupCategory>() {
			
			@Override
			public void updateUI(ArrayList<RecomendedGroupCategory> result) 
			{
				// A fresh adapter replaces any earlier one, so the spinner shows only the
				// categories from the latest reply.
				RecomendedGroupCategoryAdapter adapter = new RecomendedGroupCategoryAdapter(getActivity(), result);
				mCategorySpinner.setAdapter(adapter);
			}

			@Override
			public void updateUI(String result) { 
				
			}
		};
		new  GetResponceFromUrlTask<RecomendedGroupCategory>(getActivity(), makeJsonObjectRequestForCategories(), responseParser,
				uiUpdater).execute("https://www.service.example/mobile_api/GroupPopularityBasedList");
		
	}
	private JSONObject makeJsonObjectRequestForCategories() 
	{
		// If building the body throws, null is returned and handed to the task in place of a
		// request body.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("AccessToken",  SplashActivity.pref.getAccessToken());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	private ArrayList<RecomendedGroupCategory> parseRecommendedGroupsCategory(String responce)
	{
		try 
		{
			JSONObject jObject  = new JSONObject(responce);
			ArrayList<RecomendedGroupCategory> list = new ArrayList<RecomendedGroupCategory>();
			JSONArray jArray;
			// Categories are read only when Status is the string "1"; any other status falls
			// through and returns null, as does a parse error or a missing key.
			if(jObject.getString("Status").equals("1"))
			{
				jArray = jObject.getJSONArray("Categories");
				for(int i =0; i<jArray.length(); i++)
				{
					RecomendedGroupCategory category = new RecomendedGroupCategory();
					category.setCategoryId(jArray.
							getJSONObject(i).getString("CategoryId"));
					category.setName(jArray.
							getJSONObject(i).getString("Name"));
					list.add(category);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the "Groups" array under the same Status "1" rule, turning each entry into a MyGroup;
	 * a missing key in any entry aborts the whole parse and returns null.
	 */
	private ArrayList<MyGroup> parseRecommendedGroups(String responce)
	{
		try 
		{
			JSONObject jObject  = new JSONObject(responce);
			ArrayList<MyGroup> list = new ArrayList<MyGroup>();
			if(jObject.getString("Status").equals("1"))
			{
				JSONArray jArray = jObject.getJSONArray("Groups");
				for(int i =0; i<jArray.length(); i++)
				{
					MyGroup myGroup = new MyGroup();
					myGroup.setDescription(jArray.
							getJSONObject(i).getString("description"));
					myGroup.setGroupEtid(jArray.
							getJSONObject(i).getString("GroupEtid"));
					myGroup.setGroupId(jArray.
							getJSONObject(i).getString("groupId"));
					myGroup.setNoOfDiscussion(jArray.
							getJSONObject(i).getString("numberofDiscussion"));
					myGroup.setImageUrl(jArray.
							getJSONObject(i).getString("Image"));
					myGroup.setNoOfMemebers(jArray.
							getJSONObject(i).getString("numberOfMembers"));
					// SubscribeStatus is the only field read as an int; counts such as
					// numberOfMembers are kept as strings.
					myGroup.setSubscribtionStatus(jArray.
							getJSONObject(i).getInt("SubscribeStatus"));
					myGroup.setTitle(jArray.
							getJSONObject(i).getString("Title"));
					list.add(myGroup);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	
	}
	/**
	 * Same token body as the category request, plus the chosen CategoryId so the service filters
	 * groups by it.
	 */
	private JSONObject makeJsonObjectRequestForRecommendedGroups(String categoryId) 
	{
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("AccessToken",  SplashActivity.pref.getAccessToken());
			jsonObject.put("CategoryId", categoryId);

		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
}
