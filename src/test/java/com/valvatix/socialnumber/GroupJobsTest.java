/*
 * Robolectric tests for the group screens of the logged-in main activity. Each test creates an
 * AppRun, logs in, and drives real views: tabs, sliding-menu entries, header buttons, list footers
 * and simulated pull gestures. Asynchronous loads are awaited with AppRun.until, and toasts are
 * read through ShadowToast. Data is seeded by calling backend routes directly, and results are
 * checked both in the list adapters and in run.backend.store. The navigation helpers return the
 * plain ListView inside each PullToRefreshListView. items and titles then read only the rows whose
 * item is non-null, so header and footer positions never shift the expected indexes.
 */
package com.valvatix.socialnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvatix.socialnumber.Fragments.CreateGroupExpressionFragment;
import com.valvatix.socialnumber.Fragments.CreateGroupFragment;
import com.valvatix.socialnumber.Fragments.DiscussionDetailFragmnet;
import com.valvatix.socialnumber.Fragments.ExpressionDetaiFragment;
import com.valvatix.socialnumber.Fragments.GroupDiscussionFragment;
import com.valvatix.socialnumber.Fragments.GroupsExpresstionFragment;
import com.valvatix.socialnumber.Fragments.MyGroupsFragment;
import com.valvatix.socialnumber.Fragments.PopularGroupsFragment;
import com.valvatix.socialnumber.Fragments.RecommendedGroupsFragment;
import com.valvatix.socialnumber.Fragments.SearchGroupsFragments;
import com.valvatix.socialnumber.pojos.Disscussion;
import com.valvatix.socialnumber.pojos.Expression;
import com.valvatix.socialnumber.pojos.MyGroup;
import com.valvatix.socialnumber.utils.ImageUtitlity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Groups: my groups, my expressions, creating groups and expressions, a group's discussions,
 * joining and leaving, popular, recommended and searched groups, logged in as 5550100123.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

	/**
	 * Holds the app and its backend for a single test; setUp creates a new one and tearDown stops
	 * it, so data seeded in one test is not seen by the next.
	 */
	private AppRun run;
	/**
	 * Every helper finds its views through this activity, so setUp must finish before any helper
	 * runs.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		main = run.login("5550100123", "Passw0rd1");
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void myGroupsPagesTheUsersGroupsByFooterAndPull() throws Exception {
		// The two groups are created before the list is first opened. The expected order puts them
		// ahead of the user's existing groups, newest first, and the first page holds five rows.
		call("CreateGroup", "{'Group':{'Title':'Extra one','Category':'3'}}");
		call("CreateGroup", "{'Group':{'Title':'Extra two','Category':'3'}}");
		ListView list = myGroups();
		assertEquals("[Extra two, Extra one, Android Devs, Hikers, Cooking]", titles(list).toString());
		// Pulling grows the list from five to six and puts News last, so a pull fetches the next
		// page rather than reloading the first.
		pull(R.id.lv_explore_discussion);
		AppRun.until(() -> titles(list).size() == 6);
		assertEquals("News", titles(list).get(5));
		// With nothing left to load, the footer only raises the toast and the count stays at six.
		footer(list);
		AppRun.until(() -> "No updates found.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, titles(list).size());
	}

	@Test
	public void createGroupFromASearchShowsTheValidationToastsInOrderAndKeepsTheGalleryPhoto() throws Exception {
		// Starting from search results shows that the header plus also opens the create form from
		// the search screen.
		search("Cooking");
		AppRun.click(main, R.id.btnHeaderPlus);
		assertTrue(shown() instanceof CreateGroupFragment);
		// Each save() clears old toasts first. The assertions therefore fix the order of
		// validation: description, then title, then image, then category.
		save("Please enter description.");
		AppRun.type(main, R.id.et_create_group_description, "About kites");
		save("Please enter a tile.");
		AppRun.type(main, R.id.et_create_group_title, "Kites");
		// A gallery reply whose DATA column is null makes the app show the image error, and no
		// image counts as chosen.
		pick(R.id.btn_create_group_browse, false, null);
		assertEquals("Error selecting image,please try again", ShadowToast.getTextOfLatestToast());
		save("Please select image.");
		// The returned file is the temp JPEG the gallery pointed at. The final width check (40)
		// shows the app left that file as it was.
		File photo = picture(R.id.btn_create_group_browse, false);
		save("Please select category.");
		((Spinner) main.findViewById(R.id.spinner_create_group_category)).setSelection(1);
		// The private radio button is stored as publicVisible "0"; the default public choice gives
		// "1" in the next test.
		AppRun.click(main, R.id.rb_create_group_private);
		AppRun.click(main, R.id.btn_create_group_save);
		AppRun.until(() -> "Group is successfully created.".equals(ShadowToast.getTextOfLatestToast()));
		// get(0) reads the group just made, matching the newest-first order that the list
		// assertions show.
		assertEquals("0", run.backend.store.groups().get(0).publicVisible);
		assertEquals(40, ImageIO.read(photo).getWidth());
	}

	@Test
	public void createGroupFromMyGroupsPostsItAndListsItEverywhere() throws Exception {
		myGroups();
		AppRun.click(main, R.id.btnHeaderPlus);
		assertTrue(shown() instanceof CreateGroupFragment);
		AppRun.type(main, R.id.et_create_group_title, "Kite Flyers");
		AppRun.type(main, R.id.et_create_group_description, "Kites on the beach");
		AppRun.type(main, R.id.et_create_group_tags, "kites");
		((Spinner) main.findViewById(R.id.spinner_create_group_category)).setSelection(3);
		picture(R.id.btn_create_group_browse, true);
		AppRun.click(main, R.id.btn_create_group_save);
		AppRun.until(() -> "Group is successfully created.".equals(ShadowToast.getTextOfLatestToast()));
		AppRun.until(() -> shown() instanceof MyGroupsFragment);
		ListView list = list(R.id.lv_explore_discussion);
		AppRun.until(() -> titles(list).contains("Kite Flyers"));
		MyGroup made = (MyGroup) items(list).get(0);
		assertEquals("Kites on the beach", made.getDescription());
		// The part of the image URL after "/images/" is the key the store kept the upload under.
		// Non-empty bytes there prove the camera file was uploaded.
		assertTrue(run.backend.store.image(made.getImageUrl().replaceAll(".*/images/", "")).length > 0);
		assertEquals("5", run.backend.store.groups().get(0).category);
		assertEquals("1", run.backend.store.groups().get(0).publicVisible);

		// A separately built landing page shows the new group is also listed publicly, not only in
		// My Groups.
		Activity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
		ListView groups = (ListView) landing.findViewById(R.id.lv_landing_page_groups);
		AppRun.until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
		assertTrue(AppRun.texts(landing).contains("Kite Flyers"));

		assertEquals("[Kite Flyers]", titles(search("Kite")).toString());
	}

	@Test
	public void myExpressionsPagesThemAndATapOpensTheDetail() throws Exception {
		// Five expressions are seeded so the first page is exactly these five. The footer then
		// adds the one that already existed.
		for (int i = 1; i <= 5; i++) {
			call("CreateExpression", "{'Expression':{'Comments':{'Text':'Note " + i + "'}}}");
		}
		ListView list = myExpressions();
		assertEquals("[Note 5, Note 4, Note 3, Note 2, Note 1]", titles(list).toString());
		footer(list);
		AppRun.until(() -> titles(list).size() == 6);
		assertEquals("Hello all, happy to be here!", titles(list).get(5));
		// Index 5 counts data rows only, so the tap reaches the sixth expression regardless of
		// header rows.
		tap(list, 5);
		assertTrue(shown() instanceof ExpressionDetaiFragment);
		assertTrue(AppRun.texts(main).contains("Hello all, happy to be here!"));
	}

	@Test
	public void createExpressionNeedsTextThenPostsItWithAPicture() throws Exception {
		myExpressions();
		AppRun.click(main, R.id.btnHeaderPlus);
		assertTrue(shown() instanceof CreateGroupExpressionFragment);
		// Submitting with neither text nor image gives a toast naming both.
		AppRun.click(main, R.id.btn_create_expression_submit);
		assertEquals("Please enter comment and image both.", ShadowToast.getTextOfLatestToast());
		AppRun.type(main, R.id.et_create_expression_text, "Sunny day at the lake");
		pick(R.id.iv_create_expression_camera, false, null);
		assertEquals("Error selecting image,please try again", ShadowToast.getTextOfLatestToast());
		picture(R.id.iv_create_expression_camera, false);
		AppRun.click(main, R.id.btn_create_expression_submit);
		// The success toast starts with a space, and the comparison keeps it.
		AppRun.until(() -> " Expression is successfully created.".equals(ShadowToast.getTextOfLatestToast()));
		AppRun.until(() -> shown() instanceof GroupsExpresstionFragment);
		ListView list = list(R.id.lv_explore_expression);
		AppRun.until(() -> titles(list).size() > 0);
		assertEquals("Sunny day at the lake", titles(list).get(0));
		Expression made = (Expression) items(list).get(0);
		assertTrue(run.backend.store.image(made.getPhotoUrl().replaceAll(".*/images/", "")).length > 0);
	}

	@Test
	public void aGroupsDiscussionsPageAndATapOpensTheDetail() throws Exception {
		// Discussions are posted to the group's store id, found by its title.
		String hikers = groupId("Hikers");
		for (int i = 1; i <= 5; i++) {
			call("PostDiscussion", "{'Discussion':{'Title':'Trail " + i + "','Description':'d','GroupId':'" + hikers + "'}}");
		}
		ListView list = openGroup(myGroups(), "Hikers");
		assertEquals("[Trail 5, Trail 4, Trail 3, Trail 2, Trail 1]", titles(list).toString());
		footer(list);
		AppRun.until(() -> titles(list).size() == 6);
		assertEquals("Weekend walk", titles(list).get(5));
		tap(list, 5);
		assertTrue(shown() instanceof DiscussionDetailFragmnet);
		assertTrue(AppRun.texts(main).contains("Who is coming on Saturday?"));
	}

	@Test
	public void startADiscussionNeedsBothFieldsThenTopsTheList() throws Exception {
		ListView list = openGroup(myGroups(), "Hikers");
		AppRun.click(main, R.id.btnHeaderPlus);
		// The add-discussion form is a Dialog, not a fragment, so its views are reached through
		// the dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_group_discussion_post).performClick();
		assertEquals("Please enter Title and Description and both.", ShadowToast.getTextOfLatestToast());
		// The dialog stays open after the validation toast so its fields can still be filled in.
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_group_discussion_add_discussion_title)).setText("Sunday climb");
		((EditText) dialog.findViewById(R.id.et_group_discussion_add_discussion_desc)).setText("Up the ridge");
		dialog.findViewById(R.id.btn_group_discussion_post).performClick();
		AppRun.until(() -> "Discussion Posted Successfully!".equals(ShadowToast.getTextOfLatestToast()));
		// The new discussion is placed above the existing one.
		assertEquals("[Sunday climb, Weekend walk]", titles(list).toString());
	}

	@Test
	public void joinAGroupThenLeaveIt() throws Exception {
		// In category position 2 the user is not a member of Photography, so only Join shows in
		// the header.
		ListView popular = popular(2);
		openGroup(popular, "Photography");
		assertEquals("[Join]", header());
		AppRun.click(main, R.id.btnSubscribe);
		// Confirms in the alert by pressing the button labelled Join.
		answer("Join");
		AppRun.until(() -> "Subscribed Successfully!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("[-, +]", header());

		// Reopening the group from My Groups proves the membership was stored, not just shown.
		openGroup(myGroups(), "Photography");
		assertEquals("[-, +]", header());
		AppRun.click(main, R.id.btnHeaderMinus);
		answer("Unsubscribe");
		AppRun.until(() -> "Unsubscribed Successfully!".equals(ShadowToast.getTextOfLatestToast()));
		// After unsubscribing, the app returns to My Groups, and that list no longer contains the
		// group.
		AppRun.until(() -> shown() instanceof MyGroupsFragment);
		ListView mine = list(R.id.lv_explore_discussion);
		AppRun.until(() -> titles(mine).contains("Cooking"));
		assertFalse(titles(mine).contains("Photography"));
	}

	@Test
	public void popularGroupsListACategorysGroupsByMembersAndPullRepeats() throws Exception {
		ListView list = popular(2);
		Spinner spinner = (Spinner) main.findViewById(R.id.spinner_popular_groups);
		// The category spinner offers four entries.
		assertEquals(4, spinner.getAdapter().getCount());
		assertEquals("[Android Devs, Photography]", titles(list).toString());
		// Joining Photography and leaving Android Devs swaps their member counts. The reversed
		// order after the pull shows the list is sorted by members.
		call("GroupSubscribe", "{'GroupId':'" + groupId("Photography") + "'}");
		call("GroupUnSubscribe", "{'GroupId':'" + groupId("Android Devs") + "'}");
		pull(R.id.lv_popular_groups);
		AppRun.until(() -> titles(list).get(0).equals("Photography"));
		assertEquals("[Photography, Android Devs]", titles(list).toString());
		// The pull must also end the refreshing state once its load is done.
		assertFalse(((PullToRefreshListView) main.findViewById(R.id.lv_popular_groups)).isRefreshing());
	}

	@Test
	public void recommendedGroupsListTheCategorysGroupsTheUserIsNotIn() throws Exception {
		// Menu entry 5 opens Recommended Groups.
		menu(5);
		assertTrue(shown() instanceof RecommendedGroupsFragment);
		Spinner spinner = (Spinner) main.findViewById(R.id.spinner_recomended_groups_categories);
		// The default category has no group the user is outside of, so the empty toast comes
		// first.
		AppRun.until(() -> "No Groups available.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, spinner.getAdapter().getCount());
		// Position 2 lists only Photography, the one group in that category the user has not
		// joined.
		spinner.setSelection(2);
		ListView list = list(R.id.lv_recomended_groups);
		AppRun.until(() -> titles(list).size() > 0);
		assertEquals("[Photography]", titles(list).toString());
	}

	@Test
	public void searchGroupsPagesByFooterAndPullAndSaysWhenNoneAreLeft() throws Exception {
		// 41 matches with pages of 20: the first page holds 20, the footer brings 40, a pull
		// brings 41 (Team 1 last), and a second footer finds nothing more.
		for (int i = 1; i <= 41; i++) {
			call("CreateGroup", "{'Group':{'Title':'Team " + i + "','Category':'3'}}");
		}
		ListView list = search("team");
		assertEquals(20, titles(list).size());
		assertEquals("Team 41", titles(list).get(0));
		footer(list);
		AppRun.until(() -> titles(list).size() == 40);
		pull(R.id.lv_search_groups);
		AppRun.until(() -> titles(list).size() == 41);
		assertEquals("Team 1", titles(list).get(40));
		assertFalse(((PullToRefreshListView) main.findViewById(R.id.lv_search_groups)).isRefreshing());
		footer(list);
		AppRun.until(() -> "No search result found.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(41, titles(list).size());
	}

	@Test
	public void searchResultsShownAgainStartFromTheFirstPage() throws Exception {
		// 22 matches fill two pages (20 + 2). Leaving for the create form and coming back shows
		// only the first 20 again, starting at the newest.
		for (int i = 1; i <= 22; i++) {
			call("CreateGroup", "{'Group':{'Title':'Kestrel " + i + "','Category':'3'}}");
		}
		ListView list = search("kestrel");
		footer(list);
		AppRun.until(() -> titles(list).size() == 22);
		AppRun.click(main, R.id.btnHeaderPlus);
		AppRun.settle();
		main.onBackPressed();
		AppRun.settle();
		ListView again = list(R.id.lv_search_groups);
		AppRun.until(() -> titles(again).size() == 20);
		assertEquals("Kestrel 22", titles(again).get(0));
	}

	@Test
	public void theHeaderShowsMinusAndPlusToMembersAndJoinToOthersWhereverTheGroupIsOpened() throws Exception {
		// The header depends on membership, not on which screen opened the group: my groups,
		// recommended, and two searches.
		openGroup(myGroups(), "Hikers");
		assertEquals("[-, +]", header());
		menu(5);
		spinnerPick(R.id.spinner_recomended_groups_categories, 2);
		openGroup(list(R.id.lv_recomended_groups), "Photography");
		assertEquals("[Join]", header());
		openGroup(search("Cooking"), "Cooking");
		assertEquals("[-, +]", header());
		// Backs out of the Cooking group before the next search.
		main.onBackPressed();
		openGroup(search("Photo"), "Photography");
		assertEquals("[Join]", header());
	}

	/** Calls a stand-in route as the logged-in user, to prepare data. */
	private void call(String path, String json) throws Exception {
		// The access token is added to the body, and the route's handler is invoked directly
		// without HTTP. A Status other than "1" fails the test, with the whole reply as the
		// message.
		JSONObject data = new JSONObject(json).put("AccessToken", SplashActivity.pref.getAccessToken());
		JSONObject reply = run.backend.post.get(path).handle(data, null);
		assertEquals(reply.toString(), "1", reply.getString("Status"));
	}

	/**
	 * Linear scan of the store. An unknown title throws an AssertionError naming it, so a
	 * misspelled title fails at once.
	 */
	private String groupId(String title) {
		for (backend.Store.Group g : run.backend.store.groups()) {
			if (g.title.equals(title)) {
				return String.valueOf(g.id);
			}
		}
		throw new AssertionError(title);
	}

	/** Opens the My Groups tab and waits for its first page. */
	private ListView myGroups() throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// Tab 1 is My Groups, as the next assertion checks.
		AppRun.idle();
		assertTrue(shown() instanceof MyGroupsFragment);
		ListView list = list(R.id.lv_explore_discussion);
		// Returns only after at least one data row is present.
		AppRun.until(() -> items(list).size() > 0);
		return list;
	}

	/** My Groups tab, then "My Expressions", waiting for the first page. */
	private ListView myExpressions() throws Exception {
		myGroups();
		AppRun.click(main, R.id.tv_my_stuff_my_expressions);
		assertTrue(shown() instanceof GroupsExpresstionFragment);
		ListView list = list(R.id.lv_explore_expression);
		AppRun.until(() -> items(list).size() > 0);
		return list;
	}

	/** Popular Groups from the menu, with the category at the given spinner position chosen. */
	private ListView popular(int category) throws Exception {
		menu(4);
		assertTrue(shown() instanceof PopularGroupsFragment);
		ListView list = list(R.id.lv_popular_groups);
		AppRun.until(() -> items(list).size() > 0);
		spinnerPick(R.id.spinner_popular_groups, category);
		AppRun.until(() -> titles(list).contains("Android Devs"));
		return list;
	}

	/** Taps the group's row and waits for its discussions; returns the discussion list. */
	private ListView openGroup(ListView groups, String title) throws Exception {
		AppRun.until(() -> titles(groups).contains(title));
		// Clears earlier toasts so the wait below reacts only to this group's load.
		ShadowToast.reset();
		tap(groups, titles(groups).indexOf(title));
		assertTrue(shown() instanceof GroupDiscussionFragment);
		assertEquals(title, ((TextView) main.findViewById(R.id.tvHeaderTitle)).getText().toString());
		ListView list = list(R.id.lv_explore_discussion);
		// A group with no discussions ends in the "No updates found." toast instead of rows.
		// Either outcome lets the helper return.
		AppRun.until(() -> items(list).size() > 0 || "No updates found.".equals(ShadowToast.getTextOfLatestToast()));
		return list;
	}

	/** Searches groups from the menu ("Find Groups") and waits for the results. */
	private ListView search(String text) throws Exception {
		// The search field sits in the sliding menu. Spinner position 1 selects group search.
		main.toggle();
		spinnerPick(R.id.spinner_search, 1);
		AppRun.type(main, R.id.et_search, text);
		AppRun.click(main, R.id.iv_search);
		assertTrue(shown() instanceof SearchGroupsFragments);
		ListView list = list(R.id.lv_search_groups);
		AppRun.until(() -> items(list).size() > 0);
		return list;
	}

	/** Opens the sliding menu and taps an entry. */
	private void menu(int position) {
		main.toggle();
		ListView menu = (ListView) main.findViewById(android.R.id.list);
		// performItemClick needs a row view, so one is built fresh from the adapter. The position
		// is also passed as the id.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		AppRun.idle();
	}

	private void spinnerPick(int id, int position) throws Exception {
		Spinner spinner = (Spinner) main.findViewById(id);
		// Spinner adapters may fill asynchronously, so this waits until the adapter has more than
		// position entries before selecting.
		AppRun.until(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
		spinner.setSelection(position);
		AppRun.idle();
	}

	private void save(String toast) {
		// After the reset, the assertion sees only this click's toast. If the click shows none,
		// the latest toast is null and the assertion fails.
		ShadowToast.reset();
		AppRun.click(main, R.id.btn_create_group_save);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Takes a picture with the camera, or picks a JPEG from the gallery and returns its file. */
	private File picture(int button, boolean camera) throws Exception {
		// The camera case returns null, because the camera writes to the app's own path during
		// pick.
		File photo = camera ? null : jpeg(File.createTempFile("gallery", ".jpg"));
		pick(button, camera, photo == null ? null : photo.getAbsolutePath());
		return photo;
	}

	/**
	 * Taps the picture button, chooses Camera or Gallery and answers the started intent as that app
	 * would: the camera writes a JPEG to the file it was given, the gallery returns a content Uri
	 * whose DATA column is the given path (served here by the shadow content resolver).
	 */
	private void pick(int button, boolean camera, final String path) throws Exception {
		AppRun.click(main, button);
		// Chooser item 0 is Camera and item 1 is Gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
		AppRun.idle();
		// The intent the app started for a result. It is handed back in receiveResult so the
		// result reaches the app's result handler.
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		Intent reply = null;
		if (camera) {
			assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
			// A capture returns no data, so only the file at the app's image path is written, and
			// reply stays null.
			jpeg(new File(ImageUtitlity.getImageFilePath()));
		} else {
			assertEquals(Intent.ACTION_PICK, started.getAction());
			Uri uri = Uri.parse("content://gallery.example/images/7");
			// The cursor reports a first row and returns path for every column, so whichever
			// column the app reads yields path. A null path produces the error case.
			shadowOf(main.getContentResolver()).setCursor(uri, new BaseCursor() {
				@Override
				public boolean moveToFirst() {
					return true;
				}

				@Override
				public String getString(int column) {
					return path;
				}

				@Override
				public void close() {
				}
			});
			reply = new Intent().setData(uri);
		}
		// Delivers RESULT_OK for the started intent. With the camera, reply is null.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, reply);
		AppRun.idle();
	}

	private static File jpeg(File file) throws Exception {
		// A 40x30 RGB image with one coloured pixel, so the JPEG is not uniform. Its width of 40
		// is what the tests check later.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(3, 3, 0xff8800);
		ImageIO.write(img, "jpg", file);
		return file;
	}

	/** Presses the alert's button with the given label. */
	private static void answer(String label) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The wanted label may be on either the positive or the negative button, so both are
		// checked. Nothing is pressed if neither matches.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (alert.getButton(which).getText().toString().equals(label)) {
				alert.getButton(which).performClick();
			}
		}
		AppRun.idle();
	}

	/** The header buttons shown. */
	private String header() {
		List<String> shown = new ArrayList<String>();
		// The fixed order of subscribe, minus, plus makes the result "[Join]" or "[-, +]". isShown
		// excludes buttons hidden directly or through a parent.
		for (int id : new int[] { R.id.btnSubscribe, R.id.btnHeaderMinus, R.id.btnHeaderPlus }) {
			View b = main.findViewById(id);
			if (b.isShown()) {
				shown.add(((TextView) b).getText().toString());
			}
		}
		return shown.toString();
	}

	private Fragment shown() {
		// The fragment currently placed in the tab_contents container.
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_contents);
	}

	private ListView list(int id) {
		// The pull-to-refresh wrapper holds the real ListView, which owns the adapter and the item
		// clicks.
		return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
	}

	/** Scrolls the list to its top, then pulls it down and lets go, as a finger would. */
	private void pull(int id) {
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(id);
		// Scrolls to the top first so the downward drag starts a refresh instead of scrolling.
		ptr.getRefreshableView().setSelection(0);
		AppRun.idle();
		// All events share the down time t. Moves run every 40 px from y=40 to y=1000, each timed
		// t+y ms, which is 25 moves. Release follows at t+1100.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 40; y <= 1000; y += 40) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 50, 1000, 0));
		AppRun.idle();
	}

	/** Taps the list's footer ("Load more"). */
	private static void footer(ListView list) {
		// A footer is recognised by building each row's view and finding tv_footer_view in it.
		// Every row that has one is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View footer = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_footer_view);
			if (footer != null) {
				footer.performClick();
			}
		}
		AppRun.idle();
	}

	/** Taps the list's row with the given index among its data rows. */
	private static void tap(ListView list, int row) throws Exception {
		AppRun.settle();
		// n counts non-null data rows seen so far. When ++n reaches row, adapter position i is
		// clicked. For example, with a null header at position 0, row 0 clicks position 1.
		for (int i = 0, n = -1; i < list.getAdapter().getCount(); i++) {
			if (list.getItemAtPosition(i) != null && ++n == row) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		AppRun.idle();
	}

	/** The list's data rows. */
	private static List<Object> items(ListView list) {
		List<Object> items = new ArrayList<Object>();
		// A missing adapter yields an empty list, so waits can poll before the list is filled.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getItemAtPosition(i) != null) {
				items.add(list.getItemAtPosition(i));
			}
		}
		return items;
	}

	/** Titles of the groups or discussions listed, or the expressions' texts. */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (Object o : items(list)) {
			// Rows that are neither MyGroup nor Disscussion are cast to Expression; any other type
			// throws ClassCastException.
			titles.add(o instanceof MyGroup ? ((MyGroup) o).getTitle()
					: o instanceof Disscussion ? ((Disscussion) o).getTitle() : ((Expression) o).getPostExpression());
		}
		return titles;
	}
}
