package com.valvatix.socialnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TabHost;

import com.valvatix.socialnumber.Fragments.ExploreDiscussionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: SplashActivity from the launcher intent routes to the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void notLoggedInItOpensTheLandingPageListingTheStandInsGroups() throws Exception {
		final Activity landing = run.launch();
		assertTrue(landing instanceof LandingPageActivity);
		final ListView groups = (ListView) landing.findViewById(R.id.lv_landing_page_groups);
		AppRun.until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
		assertTrue(AppRun.texts(landing).contains(run.backend.store.groups().get(0).title));
	}

	@Test
	public void loggedInItOpensMainActivityOnTheExploreTab() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("access-token", "t").putBoolean("loginstatus", true).commit();
		Activity main = run.launch();
		assertTrue(main instanceof MainActivity);
		assertEquals(MainActivity.TAB_EXPLORE,
				((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertTrue(((MainActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.tab_contents) instanceof ExploreDiscussionsFragment);
	}
}
