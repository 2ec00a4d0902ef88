/*
 * Drives the logged-in main screen under Robolectric, one fresh app per test: setUp logs in and
 * keeps the resulting MainActivity, tests act on it through small helpers, and tearDown stops the
 * run. Every helper that clicks calls AppRun.settle afterwards, and checks that depend on loading
 * wait with until, so assertions see the finished result. Tests check the fragment in tab_contents
 * or account_setting_container, the header title, the latest toast and the records kept by
 * run.backend.store. The toast helper clears Robolectric's toast record after each match, so
 * consecutive expectations cannot be satisfied by an older toast.
 */
package com.valvatix.socialnumber;

import static com.valvatix.socialnumber.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvatix.socialnumber.Fragments.AboutFragment;
import com.valvatix.socialnumber.Fragments.AccountSettingGeneralFragment;
import com.valvatix.socialnumber.Fragments.AccountSettingNotificationFragment;
import com.valvatix.socialnumber.Fragments.AccountSettingPersonalDetailsFragment;
import com.valvatix.socialnumber.Fragments.AccountSettingProfessionalDetailsFragment;
import com.valvatix.socialnumber.Fragments.ContactUsFragment;
import com.valvatix.socialnumber.Fragments.CreateGroupFragment;
import com.valvatix.socialnumber.Fragments.ExploreDiscussionsFragment;
import com.valvatix.socialnumber.Fragments.FeedbackFragment;
import com.valvatix.socialnumber.Fragments.HelpFragment;
import com.valvatix.socialnumber.Fragments.LatestNewsFragment;
import com.valvatix.socialnumber.Fragments.MyAccountFragment;
import com.valvatix.socialnumber.Fragments.MyGroupsFragment;
import com.valvatix.socialnumber.Fragments.MyMessagesFragment;
import com.valvatix.socialnumber.Fragments.MyPalAddFragment;
import com.valvatix.socialnumber.Fragments.MyPalInvitePalFragment;
import com.valvatix.socialnumber.Fragments.MyPalsFragment;
import com.valvatix.socialnumber.Fragments.NotificationFragment;
import com.valvatix.socialnumber.Fragments.PopularGroupsFragment;
import com.valvatix.socialnumber.Fragments.ProfileFragment;
import com.valvatix.socialnumber.Fragments.RecommendedGroupsFragment;
import com.valvatix.socialnumber.Fragments.RecommendedPalsFragment;
import com.valvatix.socialnumber.Fragments.SearchGroupsFragments;
import com.valvatix.socialnumber.db.SocialNumberDbBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** The main screen: its tabs, the sliding menu, My Account and the menu's pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

	/**
	 * Harness for the whole test; the backend's store is reached through run.backend.store to seed
	 * users and read back what screens saved.
	 */
	private AppRun run;
	/**
	 * Activity returned by the login; every helper finds its views and fragments on this instance.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// The same password is later asserted unchanged in the store when a password change is
		// refused, so both must stay in step.
		main = run.login("5550100123", "Passw0rd1");
	}

	@After
	public void tearDown() {
		// Stops the harness so the next test starts from a new run and a new login.
		run.stop();
	}

	@Test
	public void tabsKeepTheirStacksAndBackAndHomeWorkWithinThem() throws Exception {
		// After login, tab 0 shows Explore Discussions without any click.
		assertTrue(content() instanceof ExploreDiscussionsFragment);
		tab(1);
		assertTrue(content() instanceof MyGroupsFragment);
		tab(2);
		assertTrue(content() instanceof MyMessagesFragment);
		tab(3);
		assertTrue(content() instanceof NotificationFragment);
		tab(1);
		main.btnHeaderPlus.performClick();
		AppRun.settle();
		Fragment create = content();
		// The header plus button pushes Create Group onto tab 1's own stack.
		assertTrue(create instanceof CreateGroupFragment);
		tab(0);
		assertTrue(content() instanceof ExploreDiscussionsFragment);
		tab(1);
		// assertSame proves the tab kept the very fragment instance while tab 0 was shown, rather
		// than rebuilding it.
		assertSame(create, content());
		// Back pops only within the current tab, returning to its root My Groups screen.
		main.onBackPressed();
		AppRun.settle();
		assertTrue(content() instanceof MyGroupsFragment);
		// At a tab root, the home button toggles the sliding menu open and closed.
		home();
		assertTrue(menuShown());
		home();
		assertFalse(menuShown());
		main.btnHeaderPlus.performClick();
		AppRun.settle();
		// With a pushed screen on the stack, home returns to the tab root instead of opening the
		// menu.
		home();
		assertTrue(content() instanceof MyGroupsFragment);
		assertFalse(menuShown());
		// Back at a tab root with the menu closed finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theMenuSlidesOverTheContentAndEachOfItsRowsOpensItsScreen() throws Exception {
		assertFalse(menuShown());
		home();
		assertTrue(menuShown());
		// The home logo shows a back arrow while the menu is open and the slider icon while it is
		// closed.
		assertEquals(R.drawable.ic_back_arrow, logo());
		home();
		assertFalse(menuShown());
		assertEquals(R.drawable.ic_slider, logo());
		ListView list = menu().getListView();
		// The order matters: row(i) clicks by position, so index 0 is My Account, 9 is Help, 13
		// Contact Us and 14 Logout.
		String[] rows = { "My Account", "Latest News", "Spread The Word", "My Pals", "Popular Groups",
				"Recommended Groups", "Recommended Pals", "Feedback", "About", "Help", "Advertising", "Terms",
				"Privacy", "Contact Us", "Logout" };
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i], ((TextView) row.findViewById(R.id.tv_menu_item)).getText().toString());
			// Every row must carry both a label and a non-null icon drawable.
			assertNotNull(((ImageView) row.findViewById(R.id.iv_menu_item)).getDrawable());
		}
		// One entry shorter than rows because Logout opens a dialog instead of a screen;
		// Advertising, Terms and Privacy (positions 10 to 12) reuse AboutFragment.
		Class<?>[] screens = { MyAccountFragment.class, LatestNewsFragment.class, MyPalInvitePalFragment.class,
				MyPalsFragment.class, PopularGroupsFragment.class, RecommendedGroupsFragment.class,
				RecommendedPalsFragment.class, FeedbackFragment.class, AboutFragment.class, HelpFragment.class,
				AboutFragment.class, AboutFragment.class, AboutFragment.class, ContactUsFragment.class };
		for (int i = 0; i < screens.length; i++) {
			row(i);
			// The row label is the failure message, so a mismatch names the row that opened the
			// wrong screen.
			assertEquals(rows[i], screens[i], content().getClass());
			// Each row click must also close the menu.
			assertFalse(rows[i], menuShown());
		}
		row(14);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void searchFromTheMenuOpensPeopleOrGroupSearchWithTheText() throws Exception {
		home();
		View box = menu().getView();
		EditText text = (EditText) box.findViewById(R.id.et_search);
		View icon = box.findViewById(R.id.iv_search);
		icon.performClick();
		// An empty search box is refused with a toast and no screen change.
		toast("Please enter a search String.");
		text.setText("5550100456");
		icon.performClick();
		AppRun.settle();
		assertTrue(content() instanceof MyPalAddFragment);
		// The typed text reaches the result screen as the SearchPeopleKey fragment argument.
		assertEquals("5550100456", content().getArguments().getString("SearchPeopleKey"));
		assertEquals("Search Result", main.tvHeaderTitle.getText().toString());
		assertFalse(menuShown());
		// Waits until the result list shows the searched number, since results arrive after the
		// screen opens.
		until(() -> AppRun.texts(main).contains("5550100456"));
		home();
		((Spinner) box.findViewById(R.id.spinner_search)).setSelection(1);
		AppRun.settle();
		assertEquals("Find Groups", text.getHint().toString());
		// The keyboard search action triggers the same search as the icon.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		toast("Please enter a search string.");
		text.setText("Cook");
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.settle();
		assertTrue(content() instanceof SearchGroupsFragments);
		assertEquals("Cook", content().getArguments().getString("SearchedGroupName"));
		assertFalse(menuShown());
		// A partial name finds the group named Cooking.
		until(() -> AppRun.texts(main).contains("Cooking"));
	}

	@Test
	public void myAccountSavesEachSectionAndMyProfileBringsItBack() throws Exception {
		Spinner sections = openAccount();
		// Five sections: General, Personal, Professional, Notifications, My Profile, at positions
		// 0 to 4.
		assertEquals(5, sections.getAdapter().getCount());
		assertEquals("Account Settings", main.tvHeaderTitle.getText().toString());
		// The current password must be the one used at login for General settings to save.
		type(R.id.et_current_passowrd, "Passw0rd1");
		type(R.id.et_new_password, "Newpass12");
		type(R.id.et_confirm_password, "Newpass12");
		type(R.id.et_answer_1, "Rex");
		type(R.id.et_answer_2, "Paris");
		click(R.id.btn_save_chnages);
		toast("Profile Updated.");
		section(sections, 1, AccountSettingPersonalDetailsFragment.class);
		type(R.id.et_account_personal_details_about_me, "I like hills");
		click(R.id.btn_account_personal_details_save_chnages);
		toast("Personal Details Updated.");
		section(sections, 2, AccountSettingProfessionalDetailsFragment.class);
		type(R.id.et_professional_settings_current_title, "Engineer");
		click(R.id.btn_professional_settings_save_changes);
		toast("Professional Details Updated.");
		section(sections, 3, AccountSettingNotificationFragment.class);
		// Ticking the daily pal-request box is saved as "D" in the user's FriendActivityDaily
		// field, checked below straight in the store.
		click(R.id.cb_pal_request_daily);
		click(R.id.btn_notification_save_chnages);
		toast("Notification settings Updated.");
		assertEquals("D", run.backend.store.userBySn("5550100123").fields.get("FriendActivityDaily"));
		assertEquals("Newpass12", run.backend.store.userBySn("5550100123").password);

		// Reopening My Account reloads every section from the saved profile, proving each save
		// round-trips.
		sections = openAccount();
		assertEquals("Rex", text(R.id.et_answer_1));
		assertEquals("Paris", text(R.id.et_answer_2));
		section(sections, 1, AccountSettingPersonalDetailsFragment.class);
		assertEquals("I like hills", text(R.id.et_account_personal_details_about_me));
		section(sections, 2, AccountSettingProfessionalDetailsFragment.class);
		assertEquals("Engineer", text(R.id.et_professional_settings_current_title));
	}

	@Test
	public void myAccountOpensItsSectionsEmptyWhenTheProfileDoesNotLoad() throws Exception {
		// An unusable access token makes the profile load fail; the sections still open, just with
		// empty fields.
		SplashActivity.pref.setAccessToken("expired");
		section(openAccount(), 1, AccountSettingPersonalDetailsFragment.class);
		assertEquals("", text(R.id.et_account_personal_details_city));
	}

	@Test
	public void personalDetailsSectionKeepsTheStoredGenderAndChoiceAndSavesThePickedChoiceAndDob() throws Exception {
		Store.User u = run.backend.store.userBySn("5550100123");
		// Values are seeded before opening so the section has to load them from the profile.
		u.fields.put("Gender", "Female");
		u.fields.put("InterestedInRelationWith", "Female");
		section(openAccount(), 1, AccountSettingPersonalDetailsFragment.class);
		// Saving without touching anything must keep the seeded values rather than overwrite them
		// with form defaults.
		click(R.id.btn_account_personal_details_save_chnages);
		toast("Personal Details Updated.");
		assertEquals("Female", u.fields.get("Gender"));
		assertEquals("Female", u.fields.get("InterestedInRelationWith"));
		click(R.id.rb_male);
		click(R.id.tv_account_personal_details_dob);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so month 2 is March; the stored dob is compared with
		// Store.noon of 4 March 1985.
		picker.updateDate(1985, 2, 4);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		click(R.id.btn_account_personal_details_save_chnages);
		toast("Personal Details Updated.");
		// Clicking rb_male changes the stored InterestedInRelationWith to Male.
		assertEquals("Male", u.fields.get("InterestedInRelationWith"));
		assertEquals(Store.noon(LocalDate.of(1985, 3, 4)), u.dob);
	}

	@Test
	public void myProfileSectionShowsTheNumberAndTheDobAndSavesANewPassword() throws Exception {
		section(openAccount(), 4, ProfileFragment.class);
		assertEquals("5550100123", text(R.id.tv_profile_sn));
		// The profile shows the seeded dob in the "MMM dd yyyy" form.
		assertEquals("May 09 1990", text(R.id.tv_profile_dob));
		type(R.id.et_profile_password, "Newpass12");
		type(R.id.re_et_profile_password, "Newpass12");
		click(R.id.btn_profile_save);
		toast("Profile updated!");
		assertEquals("Newpass12", run.backend.store.userBySn("5550100123").password);
	}

	@Test
	public void generalSettingsRefusesAMissingWeakOrUnconfirmedPassword() throws Exception {
		openAccount();
		// The checks run in order: nothing filled, then a seven-character new password, then a
		// mismatched confirmation; each is refused with its own toast.
		click(R.id.btn_save_chnages);
		toast("Please fill fields to update account.");
		type(R.id.et_new_password, "short1A");
		click(R.id.btn_save_chnages);
		toast(main.getString(R.string.signup_password_error_msg));
		type(R.id.et_new_password, "Newpass12");
		type(R.id.et_confirm_password, "Newpass13");
		click(R.id.btn_save_chnages);
		toast("Password does not matched.");
		// None of the refused attempts may reach the store.
		assertEquals("Passw0rd1", run.backend.store.userBySn("5550100123").password);
	}

	@Test
	public void spreadTheWordSendsAnInvitationToAValidEmail() throws Exception {
		row(2);
		assertTrue(content() instanceof MyPalInvitePalFragment);
		assertEquals("Invite Pal", main.tvHeaderTitle.getText().toString());
		type(R.id.et_invite_pal_email, "not-an-email");
		click(R.id.btn_invite_pal_send_invitation);
		toast("Please enter valid email.");
		type(R.id.et_invite_pal_email, "friend@mail-box.example.com");
		click(R.id.btn_invite_pal_send_invitation);
		toast("Invitation sent successfully.");
		// Only one kept InvitePal record proves the invalid address was never posted.
		List<JSONObject> kept = run.backend.store.kept("InvitePal");
		assertEquals(1, kept.size());
		assertEquals("friend@mail-box.example.com", kept.get(0).getString("emailId"));
	}

	@Test
	public void aboutAdvertisingTermsAndPrivacyShowTheirOwnPages() throws Exception {
		// Parallel arrays: menu position, expected header title and raw page; About's header reads
		// "About us" although its row reads "About".
		int[] rows = { 8, 10, 11, 12 };
		String[] titles = { "About us", "Advertising", "Terms", "Privacy" };
		int[] pages = { R.raw.about_social_number, R.raw.advertising_on_social_number, R.raw.terms,
				R.raw.privacy_policies };
		for (int i = 0; i < rows.length; i++) {
			row(rows[i]);
			assertEquals(titles[i], main.tvHeaderTitle.getText().toString());
			WebView web = (WebView) main.findViewById(R.id.web_view_about_us);
			// The raw resource text must equal what the shared web_view_about_us received through
			// loadDataWithBaseURL.
			assertEquals(titles[i], raw(pages[i]), shadowOf(web).getLastLoadDataWithBaseURL().data);
		}
	}

	@Test
	public void helpShowsItsPagesWithTheIndicatorOnEveryVisit() throws Exception {
		// Help is opened twice, leaving it for Contact Us in between, so the second visit checks a
		// rebuilt screen.
		for (int visit = 0; visit < 2; visit++) {
			row(9);
			assertTrue(content() instanceof HelpFragment);
			assertEquals("Help", main.tvHeaderTitle.getText().toString());
			// Help hides the normal header and shows its own page indicator instead.
			assertFalse(main.findViewById(R.id.header).isShown());
			assertTrue(main.findViewById(R.id.help_indicator).isShown());
			ViewPager pager = (ViewPager) main.findViewById(R.id.help_pager);
			assertEquals(5, pager.getAdapter().getCount());
			List<Integer> pages = new ArrayList<Integer>();
			// Only the pager's created child views are inspected, which may be fewer than the five
			// pages, so the check is just that the first help image is among them.
			for (int i = 0; i < pager.getChildCount(); i++) {
				ImageView page = (ImageView) pager.getChildAt(i).findViewById(R.id.iv_help_pager_item);
				pages.add(shadowOf(page.getDrawable()).getCreatedFromResId());
			}
			assertTrue("visit " + visit, pages.contains(R.drawable.help___1));
			row(13);
		}
	}

	@Test
	public void feedbackNeedsAllFieldsThenToastsTheReplyAndOpensTheMainScreen() throws Exception {
		row(7);
		assertTrue(content() instanceof FeedbackFragment);
		assertEquals("Feedback", main.tvHeaderTitle.getText().toString());
		type(R.id.et_feedback_text, "Nice app");
		type(R.id.et_feedback_suggations, "More groups");
		click(R.id.btn_feedback_submit);
		toast("Please fill all the fields.");
		click(R.id.rb_feedback_good);
		click(R.id.btn_feedback_submit);
		toast("Thank you for your feedback.");
		// A successful submit starts a new MainActivity.
		assertTrue(run.follow() instanceof MainActivity);
		JSONObject kept = run.backend.store.kept("FeedBackPost").get(0);
		assertEquals("Nice app", kept.getString("FeedBackContent"));
		assertEquals("More groups", kept.getString("SuggestionContent"));
		// The Good radio button is posted as the rating text "Good".
		assertEquals("Good", kept.getString("FeedbackRating"));
	}

	@Test
	public void contactUsPostsTheQueryAndClearsIt() throws Exception {
		row(13);
		assertTrue(content() instanceof ContactUsFragment);
		assertEquals("Contact Us", main.tvHeaderTitle.getText().toString());
		// Contact Us prefills the number and email from the logged-in profile; only the query must
		// be typed.
		assertEquals("5550100123", text(R.id.et_contact_us_social_no));
		assertEquals("seed@example.com", text(R.id.et_contact_us_email));
		click(R.id.btn_contactus_submit);
		toast("Please fill all the fields.");
		type(R.id.et_contact_us_query, "How do I find pals?");
		click(R.id.btn_contactus_submit);
		toast("Your message has been posted.\n We will contact you shortly.");
		// A posted query empties the field.
		assertEquals("", text(R.id.et_contact_us_query));
		assertEquals("How do I find pals?", run.backend.store.kept("contactus").get(0).getString("Comments"));
	}

	@Test
	public void logoutYesClearsTheCredentialsAndCategoriesAndOpensTheLandingPage() throws Exception {
		// Categories are checked present first, so their absence afterwards proves logout cleared
		// them.
		assertFalse(SocialNumberDbBase.getInstance().getAllCategories().isEmpty());
		AlertDialog dialog = logoutDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		assertTrue(run.follow() instanceof LandingPageActivity);
		assertTrue(main.isFinishing());
		assertFalse(SplashActivity.pref.isLoggedIn());
		assertNull(SplashActivity.pref.getAccessToken());
		assertTrue(SocialNumberDbBase.getInstance().getAllCategories().isEmpty());
	}

	@Test
	public void logoutCancelClosesTheMenu() throws Exception {
		AlertDialog dialog = logoutDialog();
		// The negative button only closes the dialog and the menu; the user stays logged in.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.settle();
		assertFalse(dialog.isShowing());
		assertFalse(menuShown());
		assertFalse(main.isFinishing());
		assertTrue(SplashActivity.pref.isLoggedIn());
	}

	private AlertDialog logoutDialog() throws Exception {
		// Position 14 is Logout, which shows a confirmation dialog instead of a screen.
		row(14);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you sure you want to Logout?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/** Opens My Account from the menu and waits for myProfile to fill the sections (General first). */
	private Spinner openAccount() throws Exception {
		row(0);
		final Spinner sections = (Spinner) main.findViewById(R.id.spinner_settings);
		// Waits for the spinner's adapter and for General, the first section, to be shown before
		// returning.
		until(() -> sections.getAdapter() != null && section() instanceof AccountSettingGeneralFragment);
		return sections;
	}

	private Fragment section() {
		// The current My Account section, separate from the tab content.
		return main.getSupportFragmentManager().findFragmentById(R.id.account_setting_container);
	}

	private void section(Spinner sections, int position, Class<?> type) throws Exception {
		sections.setSelection(position);
		// Section switches load asynchronously, so this waits until the container holds the
		// requested fragment type.
		until(() -> type.isInstance(section()));
	}

	/** Waits for the toast, then forgets it so the next check sees only a new one. */
	private static void toast(String text) throws Exception {
		// Waits until the latest toast has exactly this text.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast record makes the next toast check wait for a new toast.
		ShadowToast.reset();
	}

	private void type(int id, String value) {
		AppRun.type(main, id, value);
	}

	private void click(int id) throws Exception {
		AppRun.click(main, id);
		// Settles after every click so the next assertion sees its effects.
		AppRun.settle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static String raw(int id) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies the raw resource byte by byte and decodes it as UTF-8 for a text comparison.
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	private Fragment content() {
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_contents);
	}

	private void tab(int index) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
		// Tab switches run fragment transactions, which settle completes.
		AppRun.settle();
	}

	private void home() throws Exception {
		// The action-bar home item, the same one whose logo changes, toggles the menu or pops to
		// the tab root.
		shadowOf(main).clickMenuItem(android.R.id.home);
		AppRun.settle();
	}

	private SlidingMenuListFragment menu() {
		return (SlidingMenuListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	private boolean menuShown() {
		// The menu counts as open only while its list fragment's view is actually shown.
		return menu().getView().isShown();
	}

	/** Opens the menu with the home button and clicks its row. */
	private void row(int position) throws Exception {
		home();
		assertTrue(menuShown());
		// Clicks by position with no row view, passing the position as the item id too.
		menu().getListView().performItemClick(null, position, position);
		AppRun.settle();
	}

	/** The drawable resource the action bar's home view shows (the logo). */
	private int logo() {
		// Reads which drawable resource the home view was created from, compared with ic_slider or
		// ic_back_arrow.
		return shadowOf(((ImageView) main.getWindow().getDecorView().findViewById(android.R.id.home)).getDrawable())
				.getCreatedFromResId();
	}
}
