/*
 * Shows the popular groups of one category, with the category picked from a spinner. Building the
 * view requests the category list, and the reply becomes the spinner's adapter. Each spinner
 * selection stores the category id and requests that category's groups. The group parser and
 * updater stay in fields so that pull-to-refresh can repeat the request for the last selected
 * category. The updater swaps the list adapter and ends the refresh indicator. Tapping a group
 * records its subscription status in a shared static field and opens a discussion fragment that
 * receives the group as an argument.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularGroupsFragment extends Fragment {
	private Spinner mCategorySpinner;
	private PullToRefreshListView mListView;
	private RecomendedGroupCategoryAdapter mCategoriesAdapter;
	private ArrayList<RecomendedGroupCategory> mCategories;

	/**
	 * Null until the first category is selected. It is assigned in getPopularGroupListByCategory
	 * right after selectedGroupCategoryId is set, so the refresh path, which checks that id first,
	 * always finds it assigned.
	 */
	private UIUpdater<MyGroup> uiUpdater;

	private ResponseParser<MyGroup> responseParser;
	/**
	 * Id of the category whose groups are listed; null until the spinner reports a selection.
	 */
	protected String selectedGroupCategoryId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_popular_groups, null);
		setUpView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setHeaderText("Popular Groups");
	}

	private void setUpView(View view) {
		mCategorySpinner = (Spinner) view.findViewById(R.id.spinner_popular_groups);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_popular_groups);

		getAllPopularCategories();

		mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
				// mCategoriesAdapter is built from the same list that is given to the spinner, so
				// the position maps straight to a category.
				selectedGroupCategoryId = ((RecomendedGroupCategory) mCategoriesAdapter.getItem(position)).getCategoryId();
				getPopularGroupListByCategory(selectedGroupCategoryId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Set a listener to be invoked when the list should be refreshed.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Before any category has been selected there is nothing to reload, so no request
				// is made and the refresh ends at once.
				if (selectedGroupCategoryId != null) {
					// Reuses the parser and updater stored by the last selection, so the reply
					// replaces the list and ends the refresh.
					new GetResponceFromUrlTask<MyGroup>(getActivity(), makeJsonObjectRequest(selectedGroupCategoryId), responseParser, uiUpdater).execute("https://www.groupapp.example/mobile_api/CategoryPopularGroupsList");
				} else {
					mListView.onRefreshComplete();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyGroup myGroups = (MyGroup) parent.getItemAtPosition(position);

				GroupDiscussionFragment groupDiscussionFrag = new GroupDiscussionFragment();
				Bundle bundle = new Bundle();
				// Written to a shared static field before the push, so code outside this fragment
				// can read the tapped group's status.
				Constants.GROUP_SUBSCRIBE_STATUS = myGroups.getSubscribtionStatus();
				bundle.putSerializable("GroupObject", myGroups);
				groupDiscussionFrag.setArguments(bundle);
				((MainActivity) getActivity()).pushFragments(groupDiscussionFrag, true, true);
			}
		});
	}

	/**
	 * The parser and updater here are local, unlike the group ones, because the category list is
	 * only loaded once, when the view is built.
	 */
	private void getAllPopularCategories() {
		ResponseParser<RecomendedGroupCategory> responseParser = new ResponseParser<RecomendedGroupCategory>() {
			@Override
			public ArrayList<RecomendedGroupCategory> parse(final String result) {
				return parseRecommendedGroupsCategory(result);
			}

			@Override
			public String parseString(String string) {
				return null;
			}
		};

		UIUpdater<RecomendedGroupCategory> uiUpdater = new UIUpdater<RecomendedGroupCategory>() {
			@Override
			public void updateUI(ArrayList<RecomendedGroupCategory> result) {
				// The adapter is kept in a field so the spinner listener can look up the category
				// id by position.
				mCategoriesAdapter = new RecomendedGroupCategoryAdapter(getActivity(), result);
				mCategorySpinner.setAdapter(mCategoriesAdapter);
			}

			@Override
			public void updateUI(String str) {
			}

		};

		new GetResponceFromUrlTask<RecomendedGroupCategory>(getActivity(), makeJsonObjectRequestForCategories(), responseParser, uiUpdater).execute("https://www.groupapp.example/mobile_api/GetPopularGroups");
	}

	/**
	 * The body carries only the access token; if building it throws JSONException, null is
	 * returned instead.
	 */
	private JSONObject makeJsonObjectRequestForCategories() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;

	}

	/**
	 * Returns the categories only when Status is "1"; any other status gives null. A missing key
	 * also gives null, because getString throws and the whole list is dropped. For example, three
	 * entries where the second has no "Name" give null, not one category.
	 */
	private ArrayList<RecomendedGroupCategory> parseRecommendedGroupsCategory(String responce) {
		try {
			JSONObject jObject = new JSONObject(responce);

			ArrayList<RecomendedGroupCategory> list = new ArrayList<RecomendedGroupCategory>();
			if (jObject.getString("Status").equals("1")) {
				JSONArray jArray = jObject.getJSONArray("Groups");

				for (int i = 0; i < jArray.length(); i++) {
					RecomendedGroupCategory category = new RecomendedGroupCategory();
					category.setCategoryId(jArray.getJSONObject(i).getString("CategoryId"));
					category.setName(jArray.getJSONObject(i).getString("Name"));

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
	 * The parameter shadows the field of the same name. Each call replaces the stored parser and
	 * updater before sending, so refreshes use the ones from the latest selection.
	 */
	private void getPopularGroupListByCategory(String selectedGroupCategoryId) {
		responseParser = new ResponseParser<MyGroup>() {
			@Override
			public ArrayList<MyGroup> parse(final String result) {
				return parseMyGroups(result);
			}

			@Override
			public String parseString(String string) {
				return null;
			}
		};

		uiUpdater = new UIUpdater<MyGroup>() {
			@Override
			public void updateUI(ArrayList<MyGroup> result) {
				MyGroupsAdapter groupAdapter = new MyGroupsAdapter(getActivity(), result);
				mListView.setAdapter(groupAdapter);

				// Call onRefreshComplete when the list has been refreshed.
				mListView.onRefreshComplete();
			}

			@Override
			public void updateUI(String str) {

			}
		};

		new GetResponceFromUrlTask<MyGroup>(getActivity(), makeJsonObjectRequest(selectedGroupCategoryId), responseParser, uiUpdater).execute("https://www.groupapp.example/mobile_api/CategoryPopularGroupsList");
	}

	/**
	 * Same contract as parseRecommendedGroupsCategory: a list only for Status "1", and null on any
	 * other status or on any missing or ill-typed field in any entry.
	 */
	private ArrayList<MyGroup> parseMyGroups(String responce) {
		try {
			JSONObject jObject = new JSONObject(responce);

			ArrayList<MyGroup> list = new ArrayList<MyGroup>();
			if (jObject.getString("Status").equals("1")) {
				System.out.println("MyGroups:::" + responce);
				JSONArray jArray = jObject.getJSONArray("Groups");

				for (int i = 0; i < jArray.length(); i++) {
					MyGroup myGroup = new MyGroup();
					myGroup.setGroupId(jArray.getJSONObject(i).getString("groupId"));
					myGroup.setTitle(jArray.getJSONObject(i).getString("Title"));
					myGroup.setDescription(jArray.getJSONObject(i).getString("description"));
					myGroup.setNoOfMemebers(jArray.getJSONObject(i).getString("numberOfMembers"));
					myGroup.setNoOfDiscussion(jArray.getJSONObject(i).getString("numberofDiscussion"));
					myGroup.setImageUrl(jArray.getJSONObject(i).getString("Image"));
					// Read with getInt, so a numeric string such as "1" is also accepted; a
					// non-numeric value throws and the result becomes null.
					myGroup.setSubscribtionStatus(jArray.getJSONObject(i).getInt("SubscribeStatus"));
					myGroup.setGroupEtid(jArray.getJSONObject(i).getString("GroupEtid"));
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
	 * Builds the body sent both on selection and on pull-to-refresh: the access token plus the
	 * category id. It returns null if a put throws.
	 */
	private JSONObject makeJsonObjectRequest(String categoryId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("Category", categoryId);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	protected void refreshList(int tag) {
	}
}
