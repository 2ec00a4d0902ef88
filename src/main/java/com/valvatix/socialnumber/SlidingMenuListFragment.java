/*
 * Builds the app's sliding side menu: a search bar with a people/groups selector above a fixed
 * list of fifteen entries. Search actions and list taps steer the host MainActivity, either by
 * setting a tab id and pushing onto that tab's fragment stack in mStacks, or by clearing the back
 * stack and swapping content through switchFragment. The spinner writes its choice into
 * selectedPosition, which the search icon and the keyboard's search action both read to choose
 * group or people search. Logout first asks for confirmation, then clears stored credentials and
 * category data and finishes the activity.
 */
package com.valvatix.socialnumber;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvatix.socialnumber.Fragments.AboutFragment;
import com.valvatix.socialnumber.Fragments.ContactUsFragment;
import com.valvatix.socialnumber.Fragments.FeedbackFragment;
import com.valvatix.socialnumber.Fragments.HelpFragment;
import com.valvatix.socialnumber.Fragments.LatestNewsFragment;
import com.valvatix.socialnumber.Fragments.MyAccountFragment;
import com.valvatix.socialnumber.Fragments.MyPalAddFragment;
import com.valvatix.socialnumber.Fragments.MyPalsFragment;
import com.valvatix.socialnumber.Fragments.PopularGroupsFragment;
import com.valvatix.socialnumber.Fragments.RecommendedGroupsFragment;
import com.valvatix.socialnumber.Fragments.RecommendedPalsFragment;
import com.valvatix.socialnumber.Fragments.SearchGroupsFragments;
import com.valvatix.socialnumber.Fragments.MyPalInvitePalFragment;
import com.valvatix.socialnumber.db.SocialNumberDbBase;
import com.valvatix.socialnumber.utils.PublicMethods;

public class SlidingMenuListFragment extends ListFragment {

	protected static final String EXTRA = null;
	/**
	 * Spinner labels; index 0 routes to people search and index 1 to group search, matching the
	 * checks on selectedPosition. The chosen label also becomes the search field's hint.
	 */
	private String[] searchItems = { "Find People", "Find Groups" };
	/**
	 * Holds the spinner's current index; any value other than 1, including the default 0, sends a
	 * search to people search.
	 */
	protected int selectedPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the XML root's layout parameters are not applied;
		// getListView later looks up the list inside this view.
		View view = inflater
				.inflate(R.layout.layout_sliding_menu_list, null);
		setUpView(view);
		return view;
	}

	private void setUpView(View view) {

		Spinner spinnerSearch = (Spinner) view.findViewById(R.id.spinner_search);
		ImageView ivSearch = (ImageView) view.findViewById(R.id.iv_search);
		final EditText etSearch = (EditText) view.findViewById(R.id.et_search);

		ArrayAdapter<CharSequence> arrayAdapter = new ArrayAdapter<CharSequence>(
				getActivity(), R.layout.layout_setting_spinner_item);
		arrayAdapter.addAll(searchItems);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSearch.setAdapter(arrayAdapter);

		spinnerSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored so the click and editor listeners, which have no access to the spinner,
				// know which search to run.
				selectedPosition = position;
				if (position == 0) {
					// Whichever item is chosen, its label becomes the hint and any typed text is
					// cleared, so a query is not carried over between search kinds.
					etSearch.setHint(searchItems[position]);
					etSearch.setText("");
				} else {
					etSearch.setHint(searchItems[position]);
					etSearch.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed; other actions return false and
				// fall through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (selectedPosition == 1) {
						performSearch(etSearch);
					} else {
						openPeopleSearchFrag(etSearch);
					}
					handled = true;
				}
				return handled;

			}
		});

		// The search icon routes exactly as the keyboard's search action does.
		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedPosition == 1) {
					performSearch(etSearch);
				} else {
					openPeopleSearchFrag(etSearch);
				}
			}
		});

	}

	/**
	 * Trims the query; if it is non-empty, a MyPalAddFragment carrying it under "SearchPeopleKey"
	 * is shown in the TAB_SEARCH_PEOPLE tab, otherwise a toast asks for input. The keyboard is
	 * hidden in both cases.
	 */
	protected void openPeopleSearchFrag(EditText etSearch) {
		if (etSearch.getText().toString().trim().length() > 0) {
			MyPalAddFragment peopleSearchFrag = new MyPalAddFragment();
			Bundle bundle = new Bundle();
			bundle.putString("SearchPeopleKey", etSearch
					.getText().toString().trim());
			peopleSearchFrag.setArguments(bundle);
			// A stack of exactly one entry is emptied, so the size check below finds 0 and pushes
			// the new query's fragment. A stack of two or more is left as is and its top fragment
			// is pushed again, so the newly built fragment is not shown.
			if (((MainActivity) getActivity()).mStacks
					.get("TAB_SEARCH_PEOPLE").size() == 1)
				((MainActivity) getActivity()).mStacks.get(
						"TAB_SEARCH_PEOPLE").clear();
			((MainActivity) getActivity())
					.setCurrentTabId("TAB_SEARCH_PEOPLE");

			// Size 0 pushes the new fragment with flags false, true; otherwise the stack's last
			// element is pushed with false, false.
			if (((MainActivity) getActivity()).mStacks.get(
					"TAB_SEARCH_PEOPLE").size() == 0) {
				((MainActivity) getActivity()).pushFragments(peopleSearchFrag,
						false, true);
			} else {
				((MainActivity) getActivity())
						.pushFragments(
								((MainActivity) getActivity()).mStacks
										.get("TAB_SEARCH_PEOPLE")
										.lastElement(), false, false);
			}
			((MainActivity) getActivity()).getSlidingMenu().showContent();
		} else {
			PublicMethods.showToast(getActivity(),
					"Please enter a search String.");
		}
		((BaseActivity) getActivity()).hideKeyboard();
	}

	/**
	 * Same flow as openPeopleSearchFrag but for groups: the trimmed query goes under
	 * "SearchedGroupName" to a SearchGroupsFragments in the TAB_SEARCH_GROUPS stack.
	 */
	public void performSearch(EditText etSearch) {
		if (etSearch.getText().toString().trim().length() > 0) {
			SearchGroupsFragments searchGroupFrag = new SearchGroupsFragments();
			Bundle bundle = new Bundle();
			bundle.putString("SearchedGroupName", etSearch.getText()
					.toString().trim());
			searchGroupFrag.setArguments(bundle);
			// Same one-entry rule: for example a stack of size 1 is cleared and the new search
			// pushed, while size 2 keeps the stack and re-shows its top.
			if (((MainActivity) getActivity()).mStacks
					.get("TAB_SEARCH_GROUPS").size() == 1)
				((MainActivity) getActivity()).mStacks.get(
						"TAB_SEARCH_GROUPS").clear();
			((MainActivity) getActivity())
					.setCurrentTabId("TAB_SEARCH_GROUPS");

			if (((MainActivity) getActivity()).mStacks.get(
					"TAB_SEARCH_GROUPS").size() == 0) {
				((MainActivity) getActivity()).pushFragments(searchGroupFrag,
						false, true);
			} else {
				((MainActivity) getActivity())
						.pushFragments(
								((MainActivity) getActivity()).mStacks.get(
										"TAB_SEARCH_GROUPS")
										.lastElement(), false, false);
			}
			((MainActivity) getActivity()).getSlidingMenu().showContent();
		} else {
			PublicMethods.showToast(getActivity(),
					"Please enter a search string.");
		}
		((BaseActivity) getActivity()).hideKeyboard();
	}

	/**
	 * The list is filled here, after onCreateView has returned the view that getListView reads.
	 * Row order must match the click switch below: position 0 is My Account through 14 Logout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SampleAdapter adapter = new SampleAdapter(getActivity());
		adapter.add(new SampleItem("My Account", R.drawable.ic_myaccount));
		adapter.add(new SampleItem("Latest News", R.drawable.ic_latestnews));
		adapter.add(new SampleItem("Spread The Word",
				R.drawable.ic_spreadword));
		adapter.add(new SampleItem("My Pals", R.drawable.ic_my_pals));
		adapter.add(new SampleItem("Popular Groups",
				R.drawable.ic_populargroups));
		adapter.add(new SampleItem("Recommended Groups",
				R.drawable.ic_recommendedgroups));
		adapter.add(new SampleItem("Recommended Pals",
				R.drawable.ic_recommendedpals));
		adapter.add(new SampleItem("Feedback", R.drawable.ic_feedback));
		adapter.add(new SampleItem("About", R.drawable.ic_about));
		adapter.add(new SampleItem("Help", R.drawable.ic_help));
		adapter.add(new SampleItem("Advertising", R.drawable.ic_advertising));
		adapter.add(new SampleItem("Terms", R.drawable.ic_terms));
		adapter.add(new SampleItem("Privacy", R.drawable.ic_privacy));
		adapter.add(new SampleItem("Contact Us", R.drawable.ic_contactus));
		adapter.add(new SampleItem("Logout", R.drawable.ic_logout));
		ListView menuList = getListView();
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Entries 1 and 3 to 6 are tabs: they set a tab id and re-show the fragment on top
				// of that tab's stack, creating one only when the stack is empty. The other
				// entries go through switchFragment, which clears the back stack and shows a fresh
				// fragment.
				switch (position) {
				case 0:
					switchFragment(new MyAccountFragment());
					break;
				case 1:
					((MainActivity) getActivity())
							.setCurrentTabId("TAB_LATEST_NEWS");
					// First tap finds the stack empty and pushes a new LatestNewsFragment; later
					// taps push that stack's last element again instead of building a new one.
					if (((MainActivity) getActivity()).mStacks.get(
							"TAB_LATEST_NEWS").size() == 0) {
						((MainActivity) getActivity()).pushFragments(
								new LatestNewsFragment(), false, true);
					} else {
						((MainActivity) getActivity())
								.pushFragments(
										((MainActivity) getActivity()).mStacks
												.get("TAB_LATEST_NEWS")
												.lastElement(), false, false);
					}
					((MainActivity) getActivity()).getSlidingMenu()
							.showContent();
					break;
				case 2:
					switchFragment(new MyPalInvitePalFragment());
					break;
				case 3:
					((MainActivity) getActivity())
							.setCurrentTabId("TAB_MY_PAL");
					if (((MainActivity) getActivity()).mStacks.get(
							"TAB_MY_PAL").size() == 0) {
						((MainActivity) getActivity()).pushFragments(
								new MyPalsFragment(), false, true);
					} else {
						((MainActivity) getActivity())
								.pushFragments(
										((MainActivity) getActivity()).mStacks
												.get("TAB_MY_PAL")
												.lastElement(), false, false);
					}
					((MainActivity) getActivity()).getSlidingMenu()
							.showContent();
					break;
				case 4:
					((MainActivity) getActivity())
							.setCurrentTabId("TAB_POPULAR_GROUPS");
					if (((MainActivity) getActivity()).mStacks.get(
							"TAB_POPULAR_GROUPS").size() == 0) {
						((MainActivity) getActivity()).pushFragments(
								new PopularGroupsFragment(), false, true);
					} else {
						((MainActivity) getActivity())
								.pushFragments(
										((MainActivity) getActivity()).mStacks
												.get("TAB_POPULAR_GROUPS")
												.lastElement(), false, false);
					}
					((MainActivity) getActivity()).getSlidingMenu()
							.showContent();
					break;
				case 5:
					((MainActivity) getActivity())
							.setCurrentTabId("TAB_RECOMMENDED_GROUPS");
					if (((MainActivity) getActivity()).mStacks.get(
							"TAB_RECOMMENDED_GROUPS").size() == 0) {
						((MainActivity) getActivity()).pushFragments(
								new RecommendedGroupsFragment(), false, true);
					} else {
						((MainActivity) getActivity())
								.pushFragments(
										((MainActivity) getActivity()).mStacks
												.get("TAB_RECOMMENDED_GROUPS")
												.lastElement(), false, false);
					}
					((MainActivity) getActivity()).getSlidingMenu()
							.showContent();
					break;
				case 6:
					((MainActivity) getActivity())
							.setCurrentTabId("TAB_RECOMMENDED_PALS");
					if (((MainActivity) getActivity()).mStacks.get(
							"TAB_RECOMMENDED_PALS").size() == 0) {
						((MainActivity) getActivity()).pushFragments(
								new RecommendedPalsFragment(), false, true);
					} else {
						((MainActivity) getActivity())
								.pushFragments(
										((MainActivity) getActivity()).mStacks
												.get("TAB_RECOMMENDED_PALS")
												.lastElement(), false, false);
					}
					((MainActivity) getActivity()).getSlidingMenu()
							.showContent();
					break;
				case 7:
					switchFragment(new FeedbackFragment());
					break;
				case 8:
					// About, Advertising, Terms and Privacy all open AboutFragment, differing only
					// in the Id string, header title and Type int handed to moveToNextfrag.
					moveToNextfrag("21", "About us", 2);
					break;
				case 9:
					// Help passes only a header title in its arguments, with no Id or Type.
					HelpFragment helpFragment = new HelpFragment();
					Bundle bundle = new Bundle();
					bundle.putString("HeaderTitle", "Help");
					helpFragment.setArguments(bundle);
					switchFragment(helpFragment);
					break;
				case 10:
					moveToNextfrag("20", "Advertising", 3);
					break;
				case 11:
					moveToNextfrag("52", "Terms", 4);
					break;
				case 12:
					moveToNextfrag("51", "Privacy", 1);
					break;
				case 13:
					switchFragment(new ContactUsFragment());
					break;
				case 14:
					// Logout runs only after the user confirms in this dialog.
					showLogoutConfiramtionDialog(getActivity());
					break;
				}
			}
		});
	}

	/**
	 * Starts the landing activity, clears saved credentials and the categories table, then
	 * finishes MainActivity so it leaves the task. The activity is started first, while
	 * getActivity still returns the host.
	 */
	protected void logout() {
		PublicMethods.moveToNextActivity(getActivity(),
				LandingPageActivity.class);
		SplashActivity.pref.clearCredentials();
		SocialNumberDbBase.getInstance().getDataBase().deleteAllCategories();
		((MainActivity) getActivity()).finish();
	}

	/**
	 * Packs the id, header title and page type into AboutFragment's arguments under "Id",
	 * "HeaderTitle" and "Type" before switching to it.
	 */
	private void moveToNextfrag(String id, String title, int pageType) {
		AboutFragment aboutFragment = new AboutFragment();
		Bundle bundle = new Bundle();
		bundle.putString("Id", id);
		bundle.putString("HeaderTitle", title);
		bundle.putInt("Type", pageType);
		aboutFragment.setArguments(bundle);
		switchFragment(aboutFragment);
	}

	/**
	 * Label and drawable resource for one menu row.
	 */
	private class SampleItem {
		public String tag;
		public int iconRes;

		public SampleItem(String tag, int iconRes) {
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}

	/**
	 * Passes resource 0 to the base adapter because getView inflates its own row layout and never
	 * calls the base implementation.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		private Context context;

		public SampleAdapter(Context context) {
			super(context, 0);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Height is set only on newly inflated rows; recycled rows keep their minimum height
			// and only get a new icon and label.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.row_sliding_menu_list, null);
				// Each row takes a thirteenth of the screen height
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrices = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrices);
				// For example a display 1920 pixels tall gives 1920 / 13 = 147 pixels, integer
				// division dropping the fraction.
				convertView.setMinimumHeight(metrices.heightPixels / 13);
			}
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.iv_menu_item);
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView
					.findViewById(R.id.tv_menu_item);
			title.setText(getItem(position).tag);

			return convertView;
		}

	}

	/**
	 * Does nothing when the fragment is detached or the host is not MainActivity; otherwise the
	 * back stack is cleared before the content swap, so the new page starts with no history.
	 */
	protected void switchFragment(Fragment newContent) {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.clearBackStack();
			mainActivity.switchContent(newContent);
		}
	}

	private void showLogoutConfiramtionDialog(Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("Social Number");

		alertDialog.setMessage("Are you sure you want to Logout?");
		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				});
		// Cancelling also slides the menu shut and shows the content.
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						((BaseActivity) getActivity()).getSlidingMenu()
								.showContent();
					}
				});
		alertDialog.show();
	}
}
