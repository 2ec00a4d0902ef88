/*
 * Robolectric tests for the landing page shown before login: its groups, discussions and
 * expressions tabs, the detail screens and popups, link sharing, and the routes into login. setUp
 * launches the page and waits until the groups list has laid-out rows. Rows are found by the first
 * non-empty text in attached child views, so only rows currently laid out can be matched. Popups
 * live in their own windows, so find searches every window root, newest first, through the
 * platform's window manager. Activities started by clicks are obtained from run.follow.
 */
package com.valvatix.socialnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatix.socialnumber.landingpageActivity.LandingPageGroupDetailsActivity;
import com.valvatix.socialnumber.landingpageActivity.LandingPageGroupDiscussionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import twitterstub.TwitterStub;

/** The landing page before login (groups, discussions, expressions, sharing, join). */
@RunWith(RobolectricTestRunner.class)
public class LandingPageJobsTest {

	private AppRun run;
	/**
	 * Reassigned in the expressions test, because each button there finishes the page and it must
	 * be launched again.
	 */
	private Activity landing;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		landing = run.launch();
		// The loading dialog keeps the tabs from a user's taps until the groups are in.
		rows(landing, R.id.lv_landing_page_groups);
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void groupsTabListsGroupsWithTitleDateAndImageAndTabColoursSwap() throws Exception {
		View cooking = row(rows(landing, R.id.lv_landing_page_groups), "Cooking");
		// The date is shown as month abbreviation, two-digit day and year.
		assertEquals("Jan 02 2014", text(cooking, R.id.tv_title_date));
		final ImageView image = (ImageView) cooking.findViewById(R.id.iv_landing_page_desc);
		// The image loads asynchronously, so the wait ends only when an 8-pixel-wide bitmap is in
		// place.
		AppRun.until(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);

		AppRun.click(landing, R.id.tv_landing_page_discussions);
		// With the discussions tab selected, the groups tab turns blue and the discussions tab
		// white. Switching back reverses them.
		assertColours(R.color.text_color_blue, R.color.text_color_white);
		rows(landing, R.id.lv_landing_page_discussions);
		AppRun.click(landing, R.id.tv_landing_page_groups);
		assertColours(R.color.text_color_white, R.color.text_color_blue);
		assertNotNull(row(rows(landing, R.id.lv_landing_page_groups), "Hikers"));
	}

	@Test
	public void aGroupRowOpensItsDiscussionsAndCloseReturns() throws Exception {
		Activity details = openGroup("Cooking");
		assertEquals(LandingPageGroupDetailsActivity.class, details.getClass());
		ListView list = rows(details, R.id.lv_landing_page_groups_details);
		// Cooking has a single discussion, with its number, title and comment count shown in the
		// row.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(AppRun.texts(details).containsAll(java.util.Arrays.asList("Cooking", "Best pancake recipe?", "5550100456", "Comments: 1")));
		AppRun.click(details, R.id.btn_close);
		assertTrue(details.isFinishing());
	}

	@Test
	public void aGroupDiscussionShowsReadOnlyAndCommentingAsksToLogIn() throws Exception {
		Activity details = openGroup("Hikers");
		// Row 0 of the Hikers details is the Weekend walk discussion.
		clickRow(rows(details, R.id.lv_landing_page_groups_details), 0);
		Activity discussion = run.follow();
		assertEquals(LandingPageGroupDiscussionActivity.class, discussion.getClass());
		assertEquals("Weekend walk", text(discussion, R.id.tv_group_discussion_title));
		assertEquals("Who is coming on Saturday?", text(discussion, R.id.tv_group_discussion_description));
		assertEquals("5550100123", text(discussion, R.id.tv_group_discussion_no));
		final ImageView image = (ImageView) discussion.findViewById(R.id.iv_group_discussion);
		AppRun.until(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);

		AppRun.click(discussion, R.id.iv_comment);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You have to login to use this functionality", shadowOf(ask).getMessage().toString());
		// Cancelling just closes the prompt. Asking again and confirming opens the login screen.
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing());
		AppRun.click(discussion, R.id.iv_comment);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class, run.follow().getClass());
	}

	@Test
	public void discussionsTabOpensTheDetailPopupWhoseCommentsAskToLogIn() throws Exception {
		openDiscussion("Best pancake recipe?");
		// An id of 0 makes text read the view itself, since find already returned the TextView.
		assertEquals("5550100456", text(find(R.id.tv_landing_page_discussion_no), 0));
		assertEquals("Share your favourite.", text(find(R.id.tv_landing_page_discussion_description), 0));
		assertEquals("(1) Comments", text(find(R.id.tv_landing_page_discussion_comments), 0));
		assertEquals("Apr 02 2014", text(find(R.id.tv_landing_page_discussion_date), 0));
		tap(R.id.iv_close);
		// Once the popup closes, no window holds its title any more, so find returns null.
		assertNull(find(R.id.tv_landing_page_discussion_title));

		ListView list = (ListView) landing.findViewById(R.id.lv_landing_page_discussions);
		clickRow(list, indexOf(list, "Best pancake recipe?"));
		tap(R.id.tv_landing_page_discussion_comments);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You have to login to use this functionality", shadowOf(ask).getMessage().toString());
		press(ask, AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class, run.follow().getClass());
	}

	@Test
	public void shareCopiesTheUrlAndSharesThroughFacebookAndTwitter() throws Exception {
		// The Twitter stub is configured before the share popup opens.
		TwitterStub twitter = TwitterStub.configure();
		installFacebookApp();
		openDiscussion("Robolectric tips");
		tap(R.id.tv_landing_page_discussion_share);
		String url = text(find(R.id.tv_landing_page_discussion_share_text), 0);
		// The shared link starts from the backend base URL without "mobile_api/" and points to a
		// node page.
		assertTrue(url, url.startsWith(run.backend.baseUrl().replace("mobile_api/", "")) && url.contains("node/"));
		tap(R.id.tv_landing_page_discussion_share_text);
		assertEquals("Copied to clipboard.", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) landing.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		tap(R.id.btn_fb);
		Intent share = null;
		// Every started activity is drained, keeping the one with the platform action, because
		// other intents may also have been started.
		for (Intent i; (i = shadowOf(landing).getNextStartedActivity()) != null;) {
			if ("com.facebook.platform.PLATFORM_ACTIVITY".equals(i.getAction())) {
				share = i;
			}
		}
		assertNotNull("the Facebook app's share dialog was not presented", share);
		// The description passed to the share dialog is the app's social_no_sharing_text string.
		assertEquals(landing.getString(R.string.social_no_sharing_text),
				share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getString("DESCRIPTION"));

		tap(R.id.iv_twitter);
		AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog signIn = ShadowDialog.getLatestDialog();
		// The web view is the first child of the sign-in dialog's content view.
		WebView web = (WebView) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
		String authorize = shadowOf(web).getLastLoadedUrl();
		assertTrue(authorize, authorize.startsWith(twitter.baseUrl() + "oauth/authorize"));
		// Fetching the authorize page from the stub with redirects turned off returns the callback
		// URL in Location. Passing it to the web view client completes sign-in and closes the
		// dialog.
		HttpURLConnection page = (HttpURLConnection) new URL(authorize).openConnection();
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
		assertFalse(signIn.isShowing());
		// Sign-in ends by storing a token in the "twitter" preferences.
		AppRun.until(() -> landing.getSharedPreferences("twitter", Context.MODE_PRIVATE).getString("token", null) != null);

		// With a token present, a second tap posts directly. The stub's newest status is then
		// compared with the text.
		tap(R.id.iv_twitter);
		AppRun.until(() -> "Posted to Twitter.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Hello I am using twitter.", twitter.statuses().get(twitter.statuses().size() - 1));
	}

	@Test
	public void expressionsTabOpensThePopupWhoseButtonsLeadToLogin() throws Exception {
		int[] buttons = { R.id.btn_landing_page_expression_addpal, R.id.btn_landing_page_expression_message,
				R.id.btn_landing_page_expression_block_user };
		// Each button opens login and finishes the page, so the page is launched again for every
		// button after the first.
		for (int i = 0; i < buttons.length; i++) {
			if (i > 0) {
				landing = run.launch();
				rows(landing, R.id.lv_landing_page_groups);
			}
			AppRun.click(landing, R.id.tv_landing_page_expressions);
			ListView list = rows(landing, R.id.lv_landing_page_expressions);
			clickRow(list, indexOf(list, "Hello all, happy to be here!"));
			assertEquals("Apr 03 2014", text(find(R.id.tv_landing_page_expression_date), 0));
			assertEquals("Hello all, happy to be here!", text(find(R.id.tv_landing_page_expression_description), 0));
			assertEquals("5550100123", text(find(R.id.tv_landing_page_expression_user_name), 0));
			final ImageView image = (ImageView) find(R.id.iv_landing_page_expression);
			AppRun.until(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
			tap(buttons[i]);
			assertEquals(LoginActivity.class, run.follow().getClass());
			assertTrue(landing.isFinishing());
		}
	}

	@Test
	public void joinTheConversationOpensLoginAndClosesTheLandingPage() throws Exception {
		AppRun.click(landing, R.id.btn_join_the_conv);
		assertEquals(LoginActivity.class, run.follow().getClass());
		assertTrue(landing.isFinishing());
	}

	@Test
	public void aLandingListWithTheStandInStoppedSaysSomethingWentWrong() throws Exception {
		// With the backend stopped, loading the discussions tab fails with a toast and the list
		// never receives an adapter.
		run.backend.stop();
		AppRun.click(landing, R.id.tv_landing_page_discussions);
		AppRun.until(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) landing.findViewById(R.id.lv_landing_page_discussions)).getAdapter());
	}

	/**
	 * The expressions tab is expected blue in both checked states.
	 */
	private void assertColours(int groups, int others) {
		assertEquals(landing.getResources().getColor(groups), ((TextView) landing.findViewById(R.id.tv_landing_page_groups)).getCurrentTextColor());
		assertEquals(landing.getResources().getColor(others), ((TextView) landing.findViewById(R.id.tv_landing_page_discussions)).getCurrentTextColor());
		assertEquals(landing.getResources().getColor(R.color.text_color_blue), ((TextView) landing.findViewById(R.id.tv_landing_page_expressions)).getCurrentTextColor());
	}

	private Activity openGroup(String title) throws Exception {
		ListView groups = rows(landing, R.id.lv_landing_page_groups);
		clickRow(groups, indexOf(groups, title));
		return run.follow();
	}

	private void openDiscussion(String title) throws Exception {
		AppRun.click(landing, R.id.tv_landing_page_discussions);
		ListView list = rows(landing, R.id.lv_landing_page_discussions);
		clickRow(list, indexOf(list, title));
		assertEquals(title, text(find(R.id.tv_landing_page_discussion_title), 0));
	}

	/**
	 * Puts the Facebook app on the device: its platform activity and its protocol versions
	 * provider. Its package signature can't be Facebook's here, so the device is the SDK's
	 * debug-build-on-emulator case, where the SDK skips that check.
	 */
	private static void installFacebookApp() {
		// Registers the package, its platform activity and an intent filter with the default
		// category so implicit intents resolve. It then installs the protocol provider under its
		// authority and marks the device as a generic debuggable build.
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo katana = new PackageInfo();
		katana.packageName = "com.facebook.katana";
		katana.applicationInfo = new ApplicationInfo();
		katana.applicationInfo.packageName = katana.packageName;
		shadowOf(app.getPackageManager()).installPackage(katana);
		ComponentName platform = new ComponentName(katana.packageName, "com.facebook.katana.PlatformActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(platform);
		IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(platform, filter);
		Robolectric.setupContentProvider(FacebookVersions.class, "com.facebook.katana.provider.PlatformProvider");
		ShadowBuild.setBrand("generic");
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
	}

	/** The Facebook app's provider of the native protocol versions it supports. */
	public static class FacebookVersions extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor versions = new MatrixCursor(new String[] { "version" });
			for (int v : new int[] { 20141218, 20141107, 20141028, 20141001, 20140701, 20140324, 20140204, 20131107, 20130618, 20130502, 20121101 }) {
				versions.addRow(new Object[] { v });
			}
			return versions;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Waits for the list's rows and lays them out. */
	private static ListView rows(Activity activity, int id) throws Exception {
		final ListView list = (ListView) activity.findViewById(id);
		// Requiring laid-out children, not just adapter rows, lets indexOf and row read the row
		// views.
		AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
		return list;
	}

	private static int indexOf(ListView list, String title) throws Exception {
		// Only attached children are searched. The adapter position is the first visible position
		// plus the child index; a title not on screen fails.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(firstText(list.getChildAt(i)))) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static View row(ListView list, String title) throws Exception {
		// Converts the adapter position back to a child index, the inverse of indexOf.
		return list.getChildAt(indexOf(list, title) - list.getFirstVisiblePosition());
	}

	/**
	 * Depth-first search. A TextView returns its text even when empty, but parents skip empty
	 * results and keep searching; null means no text was found.
	 */
	private static String firstText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String t = firstText(((ViewGroup) view).getChildAt(i));
			if (t != null && !t.isEmpty()) {
				return t;
			}
		}
		return null;
	}

	private static void clickRow(ListView list, int position) {
		// Clicks by adapter position through the shadow, without building a row view.
		shadowOf(list).performItemClick(position);
		AppRun.idle();
	}

	private static String text(View root, int id) {
		// An id of 0 means the given view is itself the TextView.
		return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches the activity's whole decor view.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		AppRun.idle();
	}

	private static void tap(int id) {
		find(id).performClick();
		AppRun.idle();
	}

	/** The shown view with this id in the newest window that has one (popups included). */
	private static View find(int id) {
		// WindowManagerGlobal is not public API, so it is reached by reflection.
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object wm = global.getMethod("getInstance").invoke(null);
			String[] names = (String[]) global.getMethod("getViewRootNames").invoke(wm);
			// Roots are scanned from the last name to the first, taken here as newest first, so a
			// popup wins over the activity beneath it. Hidden views are skipped.
			for (int i = names.length - 1; i >= 0; i--) {
				View root = (View) global.getMethod("getRootView", String.class).invoke(wm, names[i]);
				View view = root == null ? null : root.findViewById(id);
				if (view != null && view.isShown()) {
					return view;
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			// Any reflection failure becomes an AssertionError, so the test fails at this point.
			throw new AssertionError(e);
		}
	}
}
