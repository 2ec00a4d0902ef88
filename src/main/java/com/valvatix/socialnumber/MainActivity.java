package com.valvatix.socialnumber;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.actionbarsherlock.view.MenuItem;
import com.valvatix.socialnumber.Fragments.ExploreDiscussionsFragment;
import com.valvatix.socialnumber.Fragments.MyGroupsFragment;
import com.valvatix.socialnumber.Fragments.MyMessagesFragment;
import com.valvatix.socialnumber.Fragments.NotificationFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.Stack;

/**
 * Hosts four tabs that share one content container (R.id.tab_contents). Each tab keeps its own
 * fragment stack in mStacks, keyed by tab tag, and back or home navigation pops only within the
 * current tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	public static PauseOnScrollListener pauseOnScrollListener ;

	public MainActivity() {
		super(R.string.app_name);
	}

	/**
	 * Maps each tab tag to its navigation stack; the top element is the fragment shown for that
	 * tab. The tab listener pushes only onto the four tags added in initializeTabs.
	 */
	public HashMap<String,Stack<Fragment>> mStacks;
	public static final String TAB_EXPLORE ="TAB_EXPLORE";
	public static final String TAB_MYGROUPS ="TAB_MYGROUPS";
	public static final String TAB_MYMESSAGES ="TAB_MYMESSAGES";
	public static final String TAB_NOTIFICATION ="TAB_NOTIFICATION";

	public static final String TAB_POPULAR_GROUPS ="TAB_POPULAR_GROUPS";
	protected static final String TAB_LATEST_NEWS = "TAB_LATEST_NEWS";

	public static final String TAB_SEARCH_GROUPS = "TAB_SEARCH_GROUPS";
	public static final String TAB_SEARCH_PEOPLE = "TAB_SEARCH_PEOPLE";

	public static final String TAB_RECOMMENDED_GROUPS ="TAB_RECOMMENDED_GROUPS";
	protected static final String TAB_RECOMMENDED_PALS = "TAB_RECOMMENDED_PALS";
	public static final String TAB_MY_PAL = "TAB_MY_PAL";	

	private Fragment mContent;

	private String mCurrentTab;
	 private TabHost mTabHost;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		
		// The stacks must exist before setUpView, because adding the first tab selects it and
		// fires onTabChanged, which reads mStacks.get(tabId).
		mStacks = new HashMap<>();
		
		mStacks.put(TAB_EXPLORE, new Stack<Fragment>());
		mStacks.put(TAB_MYGROUPS, new Stack<Fragment>());
		mStacks.put(TAB_MYMESSAGES, new Stack<Fragment>());
		mStacks.put(TAB_NOTIFICATION, new Stack<Fragment>());

		mStacks.put(TAB_POPULAR_GROUPS, new Stack<Fragment>());
		mStacks.put(TAB_LATEST_NEWS, new Stack<Fragment>());
		
		mStacks.put(TAB_SEARCH_GROUPS, new Stack<Fragment>());
		mStacks.put(TAB_SEARCH_PEOPLE,new Stack<Fragment>());
		
		mStacks.put(TAB_RECOMMENDED_GROUPS, new Stack<Fragment>());
		mStacks.put(TAB_RECOMMENDED_PALS, new Stack<Fragment>());
		mStacks.put(TAB_MY_PAL, new Stack<Fragment>());

		setUpView();
		
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new SlidingMenuListFragment()).commit();
	}

	private void setUpView(){
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The listener is registered before any tab is added, so the first addTab (which selects
		// tab 0) sets mCurrentTab and pushes the Explore fragment.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// Must be set before pushFragments, which pushes onto mStacks.get(mCurrentTab).
				mCurrentTab = tabId;

				// mStacks.get returns null for a tag missing from the map; all four tab tags are
				// put in onCreate.
				if (mStacks.get(tabId).size() == 0) {

					/*
					 * First time this tab is selected. So add the first
					 * fragment of that tab. Dont need animation, so that
					 * argument is false. We are adding a new fragment which is
					 * not present in stack. So add to stack is true.
					 */
					if (tabId.equals(TAB_EXPLORE)) {
						pushFragments(new ExploreDiscussionsFragment(), false, true);
					} else if (tabId.equals(TAB_MYGROUPS)) {
						pushFragments(new MyGroupsFragment(), false, true);
					} else if (tabId.equals(TAB_MYMESSAGES)) {
						pushFragments(new MyMessagesFragment(), false, true);
					} else if (tabId.equals(TAB_NOTIFICATION)) {
						pushFragments(new NotificationFragment(), false, true);
					}
				} else {

					/*
					 * We are switching tabs, and target tab is already has
					 * atleast one fragment. No need of animation, no need of
					 * adding the first fragment of that tab to stack again
					 * because it is already added.
					 */
					pushFragments(mStacks.get(tabId).lastElement(), false,
							false);
				}
			}
		});
		// setup() has to run before addTab when the TabHost is not inside a TabActivity.
		mTabHost.setup();
		initializeTabs();
		
		// The logo shows the back arrow while the sliding menu is open and the slider icon once it
		// closes.
		getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				actionBar.setLogo(R.drawable.ic_back_arrow);
			}
		      });
		getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				actionBar.setLogo(R.drawable.ic_slider);
				
			}
		      });


	}
	@SuppressLint("InflateParams")
	public void initializeTabs() {
		TabHost.TabSpec spec;
		spec = mTabHost.newTabSpec(TAB_EXPLORE);
		// Every tab returns the same tab_contents view; what is visible is the fragment replaced
		// into that container, not a per-tab view.
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.tab_contents);
			}
		});
		spec.setIndicator(createTabView(R.drawable.tab_explore));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(TAB_MYGROUPS);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.tab_contents);
			}
		});
		spec.setIndicator(createTabView(R.drawable.tab_my_groups));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(TAB_MYMESSAGES);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.tab_contents);
			}
		});
		spec.setIndicator(createTabView(R.drawable.tab_messages));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(TAB_NOTIFICATION);
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.tab_contents);
			}
		});
		spec.setIndicator(createTabView(R.drawable.tab_notification));
		mTabHost.addTab(spec);

	}

	@SuppressLint("InflateParams")
	private View createTabView(final int id) {
		// Inflated with a null parent, hence the InflateParams suppression; the root's layout
		// params from XML are ignored.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
		imageView.setImageDrawable(getResources().getDrawable(id));
		return view;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing is saved.
	}
	/**
	 * Replaces the shown fragment without touching mStacks, so back and home still follow the
	 * current tab's stack. Also closes the sliding menu.
	 */
	public void switchContent(Fragment fragment) { 
		mContent = fragment; 
		this.getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.tab_contents, fragment) 
		.commit(); 
		getSlidingMenu().showContent();
	}
	/**
	 * Popping inclusively from the first entry empties the FragmentManager back stack; nothing
	 * happens when it is already empty. mStacks is left as is.
	 */
	public void clearBackStack() {
		FragmentManager fm = this.getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
			fm.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	@Override
	public void onClick(View v) {
	}

	/**
	 * Clears the FragmentManager back stack, then shows the fragment without pushing it onto any
	 * tab stack.
	 */
	public void switchFragment(Fragment fragment, String headerTitle) {

		clearBackStack();
		this.getSupportFragmentManager().beginTransaction().replace(R.id.tab_contents, fragment).commit();
		// Resets the logo to the slider icon, matching the closed-menu state.
		actionBar.setLogo(R.drawable.ic_slider);
	}

    /* 
     * To add fragment to the current tab.
     *  fragment        -> Fragment to show in the current tab
     *  shouldAnimate   -> should animate transaction. false when we switch tabs, or adding first fragment to a tab
     *                     true when when we are pushing more fragment into navigation stack. 
     *  shouldAdd       -> Should add to fragment navigation stack (mStacks.get(mCurrentTab)). false when we are switching tabs (except for the first time)
     *                     true in all other cases.
     */
    public void pushFragments(Fragment fragment, boolean shouldAnimate, boolean shouldAdd){
            // With shouldAdd false the existing top is re-shown without being pushed a second
            // time.
            if(shouldAdd)
                    mStacks.get(mCurrentTab).push(fragment);

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // Animation is used only when navigating deeper within a tab, not on tab switches.
            if(shouldAnimate)
                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

            ft.replace(R.id.tab_contents, fragment);
            ft.commit();
    }

    /**
     * Requires at least two fragments in the current tab's stack; onBackPressed and home call this
     * only when the size is not 1. Example: stack [A, B, C] shows B and becomes [A, B].
     */
    public void popFragments() {
            /*    
             *    Select the second last fragment in current tab's stack.. 
             *    which will be shown after the fragment transaction given below 
             */
            Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 2);

            /*pop current fragment from stack.. */
            mStacks.get(mCurrentTab).pop();

            /* We have the target fragment in hand.. Just show it.. Show a standard navigation animation*/
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // The reverse of the push animations, so the screen slides back the opposite way.
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            ft.replace(R.id.tab_contents, fragment);
            ft.commit();
    }

    @Override
    public void onBackPressed() {

            // Size 1 means the tab's root fragment is showing, so back leaves the activity instead
            // of popping.
            if(mStacks.get(mCurrentTab).size() == 1){
                    // We are already showing first fragment of current tab, so when back pressed, we will finish this activity..
                    super.onBackPressed();
                    return;
            }

            /*
             * Top fragment of current tab stack. pop it.. 
             */
            popFragments(); 
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
            boolean handled = false;
            switch (item.getItemId()) {
            // Returns true because the home click is fully handled here.
            case android.R.id.home: {
                    // app icon in action bar clicked; toggle the menu on the first fragment, otherwise pop current fragment from stack
                    if(mStacks.get(mCurrentTab).size() == 1){
                            toggle();
                    } else {
                            popFragments();
                    }
                    handled=true;
                    break;
            }
            default:
                    handled=super.onOptionsItemSelected(item);
                    break;
            }
            return handled;
    }

    /*
     * Returns the current tab tag.
     */
    public String getCurrentTabId() {
            return mCurrentTab;
    }

    /**
     * Changes which stack push and pop use without switching the selected TabHost tab.
     */
    public void setCurrentTabId(String tag){
            mCurrentTab = tag;
    }
    
	public void setHeaderText(String headerText){
		tvHeaderTitle.setText(headerText);
	}
}
