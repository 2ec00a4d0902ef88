/*
 * Robolectric tests that drive the account screens through their views, then check both the UI and
 * the backend's records. AppRun starts the app and follows each started activity,
 * run.backend.store exposes the server-side users, mails and URLs, and pref is the preferences
 * helper SplashActivity holds. Helpers type and click on an Activity or a Dialog alike, letting
 * posted work run after each click. toast reads the latest toast at once for local validation,
 * while awaitToast and nextClass wait for results that come after a server call.
 */
package com.valvatix.socialnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.view.View;

import com.valvatix.socialnumber.db.SocialNumberDbBase;
import com.valvatix.socialnumber.pageindicator.CirclePageIndicator;
import com.valvatix.socialnumber.pojos.GroupCategory;
import com.valvatix.socialnumber.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import backend.Store;

/** The account screens: log in, sign up, verification, forgotten details, help, first-run details. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * SN and PW are an account the backend already holds, since later tests log in with them
	 * without signing up; THANKS is the success text both forgotten-details requests show.
	 */
	private static final String SN = "5550100123", PW = "Passw0rd1",
			THANKS = "Thank you for providing details.You will receive a email shortly.";
	private AppRun run;
	private PreferencesUtil pref;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		pref = SplashActivity.pref;
	}

	@After
	public void tearDown() {
		// Ends this test's AppRun; setUp builds a new one for the next test.
		run.stop();
	}

	@Test
	public void logInChecksTheFieldsStoresTheSignedUpProfileAndCategoriesThenShowsHelp() throws Exception {
		Activity login = loginScreen();
		click(login, R.id.btn_login_continue);
		// With both fields empty only the number message appears; the password is checked only
		// once a number is present.
		assertEquals("Enter user social number", toast());
		type(login, R.id.et_login_social_number, "7770001");
		click(login, R.id.btn_login_continue);
		assertEquals("Enter password", toast());
		signUp(login, "7770001", "new@example.com");
		awaitToast("Registered successfully.");
		assertEquals(VerificationActivtiy.class.getName(), nextClass());

		// The login screen stays open under sign-up, so the same activity is reused with the
		// password signUp entered.
		type(login, R.id.et_login_password, "Passw0rd9");
		click(login, R.id.btn_login_continue);
		awaitToast("Login Successful");
		assertEquals(HelpActivity.class.getName(), nextClass());
		Store.User u = run.backend.store.userBySn("7770001");
		// The stored access token must resolve to the same user as the number, which shows the
		// login saved that user's token.
		assertEquals(u, run.backend.store.userByToken(pref.getAccessToken()));
		assertEquals("7770001", pref.getSocialNumber());
		assertEquals("new@example.com", pref.getUserEmail());
		assertEquals(String.valueOf(u.dob), pref.getUserDob());
		assertEquals(run.backend.store.url(Store.DEFAULT_PICTURE), pref.getProfilePicture());
		assertTrue(pref.isLoggedIn());
		ArrayList<String> names = new ArrayList<String>();
		for (GroupCategory c : SocialNumberDbBase.getInstance().getAllCategories()) {
			names.add(c.getName());
		}
		// After login the local database must hold exactly these four category names, in this
		// order.
		assertEquals("[Sports, Music, Technology, Food]", names.toString());
		assertTrue(login.isFinishing());
	}

	@Test
	public void afterLoginTheHelpNumberAndTheTwoFlagsChooseTheScreen() throws Exception {
		// A help number belonging to another account sends this login to HelpActivity even with
		// both flags set, and clears both flags.
		pref.setSocialNumberForHelp("5550100456");
		pref.setProfessionalDetailsChecked(true);
		pref.setPersonalDetailsChecked(true);
		assertEquals(HelpActivity.class.getName(), loginTo(SN, PW));
		assertFalse(pref.getCheckedProfessionalDetails());
		assertFalse(pref.getCheckedPersonalDetails());

		// With the help number matching, the screens come in this order: professional, then
		// personal, then main, each chosen by which flag is still unset. The flags survive these
		// logins, since setting one changes the next result.
		pref.setSocialNumberForHelp(SN);
		assertEquals(ProfessionalDetailsActivity.class.getName(), loginTo(SN, PW));
		pref.setProfessionalDetailsChecked(true);
		assertEquals(PersonalDetailsActivity.class.getName(), loginTo(SN, PW));
		pref.setPersonalDetailsChecked(true);
		assertEquals(MainActivity.class.getName(), loginTo(SN, PW));
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndStays() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.et_login_social_number, SN);
		type(login, R.id.et_login_password, "Wrong0ne1");
		click(login, R.id.btn_login_continue);
		awaitToast("Something went wrong.");
		// A null next activity shows that the failed login opened no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertFalse(pref.isLoggedIn());
	}

	@Test
	public void signUpValidatesInOrderRefusesUnder18AndRegisters() throws Exception {
		Activity login = loginScreen();
		click(login, R.id.btn_login_sign_up);
		Activity signUp = run.follow();
		// expected[i] is the message for forms[i]. The six forms fail in turn on empty fields, a
		// five-digit number, an e-mail without a domain suffix, a password that breaks the rule,
		// mismatched passwords and a missing date. expected[6], the terms message, is checked once
		// a date has been picked.
		String[] expected = { "You must complete all the input fields", str(R.string.signup_social_number_error_msg),
				str(R.string.signup_email_error_msg), str(R.string.signup_password_error_msg),
				str(R.string.signup_confirm_pass_msg), str(R.string.signup_dob_error_msg),
				str(R.string.signup_terms_error_msg) };
		String[][] forms = { { "", "", "", "" }, { "12345", "a@example.com", "", "" },
				{ "7770002", "a@example", "", "" }, { "7770002", "a@example.com", "password9", "" },
				{ "7770002", "a@example.com", "Passw0rd9", "Passw0rd8" },
				{ "7770002", "a@example.com", "Passw0rd9", "Passw0rd9" } };
		for (int i = 0; i < forms.length; i++) {
			fill(signUp, forms[i]);
			click(signUp, R.id.btn_sign_up_continue);
			assertEquals(expected[i], toast());
		}
		// A date ten years back is refused with the age message, and the field is left empty.
		pickDate(signUp, R.id.et_sign_up_dob, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10, 0, 5);
		assertEquals(str(R.string.signup_age_error_msg), toast());
		assertEquals("", text(signUp, R.id.et_sign_up_dob));
		pickDate(signUp, R.id.et_sign_up_dob, 1990, 4, 9);
		// The picker's 0-based month 4 is shown as 5, written year-month-day with a trailing
		// space.
		assertEquals("1990-5-9 ", text(signUp, R.id.et_sign_up_dob));
		click(signUp, R.id.btn_sign_up_continue);
		assertEquals(expected[6], toast());

		((CheckBox) signUp.findViewById(R.id.cb_sign_up)).setChecked(true);
		click(signUp, R.id.btn_sign_up_continue);
		awaitToast("Registered successfully.");
		Activity verify = run.follow();
		assertTrue(verify instanceof VerificationActivtiy);
		assertEquals("7770002", verify.getIntent().getStringExtra("UserName"));
		assertEquals("Passw0rd9", verify.getIntent().getStringExtra("Password"));
		assertTrue(signUp.isFinishing());
		Store.User u = run.backend.store.userBySn("7770002");
		// The backend keeps the date of birth as Store.noon of the chosen day, so May 9 1990 must
		// match it exactly.
		assertEquals(Store.noon(java.time.LocalDate.of(1990, 5, 9)), u.dob);
		assertEquals("a@example.com", u.email);
	}

	@Test
	public void signUpWithATakenNumberShowsTheStandInsMessageAndStays() throws Exception {
		// SN belongs to an existing account, so registration fails, the sign-up screen stays and
		// nothing new is started.
		Activity signUp = signUp(loginScreen(), SN, "other@example.com");
		awaitToast("This Social Number is already registered.");
		assertFalse(signUp.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void numberHelperChecksLengthSuggestsFreeNumbersFillsTheFormAndResets() throws Exception {
		click(loginScreen(), R.id.btn_login_sign_up);
		Activity signUp = run.follow();
		Dialog helper = helper(signUp);
		type(helper, R.id.et_number_helper, "12345");
		click(helper, R.id.btn_nh_ok);
		// The six-digit minimum is checked at once, so toast() can be read without waiting.
		assertEquals("Please enter minimum six digits.", toast());

		type(helper, R.id.et_number_helper, SN);
		click(helper, R.id.btn_nh_ok);
		final ListView list = (ListView) helper.findViewById(R.id.lv_nh_suggation);
		AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("This Social Number is not available.", text(helper, R.id.tv_nh_availablity_status));
		// Every suggestion offered for a taken number must be unused in the backend.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertNull(run.backend.store.userBySn((String) list.getAdapter().getItem(i)));
		}
		click(helper, R.id.btn_nh_reset);
		assertEquals("", text(helper, R.id.et_number_helper));
		assertEquals("", text(helper, R.id.tv_nh_availablity_status));
		assertEquals(0, list.getAdapter().getCount());

		type(helper, R.id.et_number_helper, SN);
		click(helper, R.id.btn_nh_ok);
		AppRun.until(() -> list.getAdapter().getCount() > 0);
		// Clicking the second suggestion closes the helper, copies that number into the sign-up
		// field and shows the availability label.
		String picked = (String) list.getAdapter().getItem(1);
		list.performItemClick(null, 1, 1);
		AppRun.idle();
		assertFalse(helper.isShowing());
		assertEquals(picked, text(signUp, R.id.et_sign_up_social_no));
		assertEquals(View.VISIBLE, signUp.findViewById(R.id.tv_sn_avilable).getVisibility());

		final Dialog again = helper(signUp);
		// A free number needs no pick: the helper reports it available, fills the field and closes
		// itself.
		type(again, R.id.et_number_helper, "777123");
		click(again, R.id.btn_nh_ok);
		AppRun.until(() -> !again.isShowing());
		assertEquals("The Social Number is available.", text(again, R.id.tv_nh_availablity_status));
		assertEquals("777123", text(signUp, R.id.et_sign_up_social_no));
	}

	@Test
	public void viewTermsShowsTheRawTermsPageAndBackCloses() throws Exception {
		click(loginScreen(), R.id.btn_login_sign_up);
		click(run.follow(), R.id.tv_view_tnc);
		Activity terms = run.follow();
		assertTrue(terms instanceof TermsNConditionActivity);
		InputStream in = terms.getResources().openRawResource(R.raw.terms);
		// The \A delimiter makes Scanner return the whole stream as one token, so the page is
		// compared in full with what the WebView loaded.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		assertEquals(page, shadowOf((WebView) terms.findViewById(R.id.web_view_tnc_us)).getLastLoadDataWithBaseURL().data);
		click(terms, R.id.iv_back_btn_tnc);
		assertTrue(terms.isFinishing());
	}

	@Test
	public void verificationContinueLogsInTheNewAccountAndOpensHelp() throws Exception {
		Activity login = loginScreen();
		signUp(login, "7770003", "v@example.com");
		awaitToast("Registered successfully.");
		Activity verify = run.follow();
		// Continue logs in with the number and password passed from sign-up in the extras, then
		// opens Help because the new account is not the help number.
		click(verify, R.id.btn_verification_continue);
		awaitToast("You have been successfully Logged In");
		assertEquals(HelpActivity.class.getName(), nextClass());
		assertEquals("7770003", pref.getSocialNumber());
		assertEquals("v@example.com", pref.getUserEmail());
		assertEquals(run.backend.store.userBySn("7770003"), run.backend.store.userByToken(pref.getAccessToken()));
		assertEquals(4, SocialNumberDbBase.getInstance().getAllCategories().size());
		assertTrue(verify.isFinishing());
		// The login screen finishes as well, so it is not left behind Help.
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgottenPasswordAndNumberCheckTheFormAndSendTheRequest() throws Exception {
		Activity login = loginScreen();
		click(login, R.id.tv_forgot_password);
		Activity forgot = run.follow();
		// The checks run in order: an option must be chosen, then a valid e-mail, then, for a
		// password request, a social number.
		click(forgot, R.id.btn_forgot_pass_submit);
		assertEquals("Please select an option first.", toast());
		((RadioButton) forgot.findViewById(R.id.rb_forgot_pass)).setChecked(true);
		type(forgot, R.id.et_forgot_email, "seed@example");
		click(forgot, R.id.btn_forgot_pass_submit);
		assertEquals("Enter valid email address.", toast());
		type(forgot, R.id.et_forgot_email, "seed@example.com");
		click(forgot, R.id.btn_forgot_pass_submit);
		assertEquals("Enter a Social Number.", toast());
		type(forgot, R.id.et_forgot_social_no, SN);
		click(forgot, R.id.btn_forgot_pass_submit);
		awaitToast(THANKS);
		assertTrue(forgot.isFinishing());
		// A successful password request changes the stored password, so PW no longer matches it.
		assertFalse(PW.equals(run.backend.store.userBySn(SN).password));

		click(login, R.id.tv_forgot_password);
		forgot = run.follow();
		((RadioButton) forgot.findViewById(R.id.rb_forgot_social_no)).setChecked(true);
		type(forgot, R.id.et_forgot_email, "nobody@example.com");
		click(forgot, R.id.btn_forgot_pass_submit);
		// An unknown e-mail is refused by the backend, and the screen stays open for another try.
		awaitToast("No account matches this e-mail address.");
		assertFalse(forgot.isFinishing());
		type(forgot, R.id.et_forgot_email, "pal@example.com");
		click(forgot, R.id.btn_forgot_pass_submit);
		awaitToast(THANKS);
		assertTrue(forgot.isFinishing());
		// The last outbox mail must go to the address entered and carry that account's social
		// number.
		Store.Mail last = run.backend.store.outbox().get(run.backend.store.outbox().size() - 1);
		assertEquals("pal@example.com", last.to);
		assertTrue(last.body.contains("5550100456"));
	}

	@Test
	public void helpTourHasFivePagesWithTheIndicatorFollowingAndCloseOpensPersonalDetails() throws Exception {
		// An empty help number matches no account, so this login opens the tour.
		pref.setSocialNumberForHelp("");
		Activity help = startNext(loginTo(SN, PW));
		ViewPager pager = (ViewPager) help.findViewById(R.id.help_pager);
		CirclePageIndicator indicator = (CirclePageIndicator) help.findViewById(R.id.help_indicator);
		assertEquals(5, pager.getAdapter().getCount());
		// Page 0 is filled at the start; after moving to page 3 the filled circle follows.
		assertEquals(0, filledCircle(indicator));
		pager.setCurrentItem(3);
		AppRun.idle();
		assertEquals(3, filledCircle(indicator));
		click(help, R.id.btn_close);
		// Closing stores SN as the help number, so later logins for SN skip the tour.
		assertEquals(SN, pref.getSocialNumberForHelp());
		assertTrue(help.isFinishing());
		assertEquals(PersonalDetailsActivity.class.getName(), nextClass());
	}

	@Test
	public void personalDetailsArePrefilledSavedAndCancelSkips() throws Exception {
		Store.User u = run.backend.store.userBySn(SN);
		u.fields.put("City", "Pune");
		u.fields.put("Country", "India");
		u.fields.put("Age", "25");
		u.fields.put("Gender", "Female");
		u.fields.put("InterestedInRelationWith", "Female");
		click(startNext(loginTo(SN, PW)), R.id.btn_close);
		final Activity personal = run.follow();
		// The form fills in these backend values after it opens, so the test waits for the city
		// before reading the rest.
		AppRun.until(() -> text(personal, R.id.et_account_personal_details_city).equals("Pune"));
		assertEquals("May 09 1990", text(personal, R.id.tv_account_personal_details_dob));
		((CheckBox) personal.findViewById(R.id.cb_account_personal_details_donot_show_again)).setChecked(true);
		// Ticking the box sets the preference at once, before any save.
		assertTrue(pref.getCheckedPersonalDetails());
		type(personal, R.id.et_account_personal_details_about_me, "Hello there");
		// The radio pair edits InterestedInRelationWith: it starts on Female from that field, and
		// after Male is chosen only that field changes while Gender stays Female.
		assertTrue(((RadioButton) personal.findViewById(R.id.rb_female)).isChecked());
		click(personal, R.id.rb_male);
		click(personal, R.id.btn_account_personal_details_save_chnages);
		awaitToast("Personal Details Updated.");
		assertEquals(ProfessionalDetailsActivity.class.getName(), nextClass());
		assertEquals("Hello there", u.fields.get("AboutMe"));
		// Country and Age, untouched in the form, are sent back unchanged.
		assertEquals("India", u.fields.get("Country"));
		assertEquals("25", u.fields.get("Age"));
		assertEquals("Female", u.fields.get("Gender"));
		assertEquals("Male", u.fields.get("InterestedInRelationWith"));

		// With professional details done and personal details not, login opens personal details,
		// and cancel there goes to main.
		pref.setProfessionalDetailsChecked(true);
		pref.setPersonalDetailsChecked(false);
		Activity again = startNext(loginTo(SN, PW));
		click(again, R.id.btn_account_personal_details_cancel);
		assertEquals(MainActivity.class.getName(), nextClass());
		assertTrue(again.isFinishing());
	}

	@Test
	public void professionalDetailsArePrefilledSavedAndCancelSkips() throws Exception {
		Store.User u = run.backend.store.userBySn(SN);
		u.fields.put("WorkTitle", "Engineer");
		u.fields.put("Education", "Diploma");
		// A matching help number with no flags set makes this login open professional details
		// directly.
		pref.setSocialNumberForHelp(SN);
		final Activity prof = startNext(loginTo(SN, PW));
		AppRun.until(() -> text(prof, R.id.et_professional_settings_current_title).equals("Engineer"));
		((CheckBox) prof.findViewById(R.id.cb_professional_details_donot_show_again)).setChecked(true);
		assertTrue(pref.getCheckedProfessionalDetails());
		type(prof, R.id.et_professional_settings_current_title, "Architect");
		click(prof, R.id.btn_details_save_chnages);
		awaitToast("Professional Details Updated.");
		assertEquals(MainActivity.class.getName(), nextClass());
		assertEquals("Architect", u.fields.get("WorkTitle"));
		// Education was not edited, so it keeps its seeded value.
		assertEquals("Diploma", u.fields.get("Education"));

		pref.setProfessionalDetailsChecked(false);
		Activity again = startNext(loginTo(SN, PW));
		click(again, R.id.btn_details_cancel);
		assertEquals(MainActivity.class.getName(), nextClass());
		assertTrue(again.isFinishing());
	}

	@Test
	public void myProfileShowsTheAccountAndSavesPasswordAndQuestion() throws Exception {
		// run.login signs in without the login screen, so the profile opens directly.
		run.login(SN, PW);
		Activity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		AppRun.idle();
		assertEquals(SN, text(profile, R.id.tv_profile_sn));
		assertEquals("May 09 1990", text(profile, R.id.tv_profile_dob));
		final ImageView picture = (ImageView) profile.findViewById(R.id.iv_profile_image);
		// the stand-in's 8x8 default picture in place of the 48x48 stub
		AppRun.until(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8);
		type(profile, R.id.et_profile_password, "a");
		click(profile, R.id.btn_profile_save);
		// A one-letter password is refused with the same string resource the sign-up number check
		// uses.
		assertEquals(str(R.string.signup_social_number_error_msg), toast());
		type(profile, R.id.et_profile_password, "NewPassw0rd");
		type(profile, R.id.re_et_profile_password, "NewPassw0rx");
		click(profile, R.id.btn_profile_save);
		assertEquals(str(R.string.signup_confirm_pass_msg), toast());
		type(profile, R.id.re_et_profile_password, "NewPassw0rd");
		type(profile, R.id.et_profile_ans, "Rex");
		click(profile, R.id.btn_profile_save);
		awaitToast("Profile updated!");
		assertEquals(MainActivity.class.getName(), nextClass());
		Store.User u = run.backend.store.userBySn(SN);
		assertEquals("NewPassw0rd", u.password);
		// The question left at its default is stored as that question's text, paired with the
		// answer typed.
		assertEquals("What was the name of your first pet?", u.fields.get("Secret_Question1"));
		assertEquals("Rex", u.fields.get("Secret_Question1_Answer"));

		// A second profile screen checks that cancel alone finishes it and opens main.
		Activity other = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
		click(other, R.id.btn_profile_cancel);
		assertEquals(MainActivity.class.getName(), nextClass());
		assertTrue(other.isFinishing());
	}

	private Activity loginScreen() throws Exception {
		// Starts the app, taps join and returns the screen that tap opened.
		click(run.launch(), R.id.btn_join_the_conv);
		return run.follow();
	}

	/** Logs in (as if logged out first) and returns the class of the screen the app opens next. */
	private String loginTo(String sn, String password) throws Exception {
		// Only the login flag is reset; every other preference stays as the test set it, so those
		// values steer which screen this login opens.
		pref.setLoginStatus(false);
		Activity login = loginScreen();
		type(login, R.id.et_login_social_number, sn);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login_continue);
		return nextClass();
	}

	private Activity startNext(String type) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(type);
		Activity a = Robolectric.buildActivity(c).setup().get();
		AppRun.idle();
		return a;
	}

	/** Fills and sends the sign-up form from the login screen; returns the sign-up screen. */
	private Activity signUp(Activity login, String sn, String email) throws Exception {
		click(login, R.id.btn_login_sign_up);
		Activity signUp = run.follow();
		// The same valid password goes into both password fields; 1990, 4, 9 means May 9, because
		// the picker month is 0-based.
		fill(signUp, new String[] { sn, email, "Passw0rd9", "Passw0rd9" });
		pickDate(signUp, R.id.et_sign_up_dob, 1990, 4, 9);
		((CheckBox) signUp.findViewById(R.id.cb_sign_up)).setChecked(true);
		click(signUp, R.id.btn_sign_up_continue);
		return signUp;
	}

	private static void fill(Activity signUp, String[] form) {
		// form is read in this id order: number, e-mail, password, repeated password, so it needs
		// at least four entries.
		int[] ids = { R.id.et_sign_up_social_no, R.id.et_sign_up_email_id, R.id.et_sign_up_password,
				R.id.et_sign_up_re_password };
		for (int i = 0; i < ids.length; i++) {
			type(signUp, ids[i], form[i]);
		}
	}

	private static void pickDate(Activity activity, int id, int year, int month, int day) {
		click(activity, id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate sets the picker, and pressing its positive button passes the date to the
		// screen's listener.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	private static Dialog helper(Activity signUp) {
		click(signUp, R.id.tv_number_helper);
		return ShadowDialog.getLatestDialog();
	}

	private static View view(Object screen, int id) {
		// Dialog and Activity share no supertype with findViewById, so the lookup is chosen by
		// runtime type.
		return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
	}

	private static void type(Object screen, int id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	private static void click(Object screen, int id) {
		view(screen, id).performClick();
		// Running posted tasks after each click lets the next check see its effect.
		AppRun.idle();
	}

	/** The page whose circle the indicator fills: the last circle drawn, matched to the outline circles. */
	private static int filledCircle(CirclePageIndicator indicator) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888));
		indicator.draw(canvas);
		ShadowCanvas shadow = Shadow.extract(canvas);
		// Example: with six circles drawn, count is 5 and circle 5 is the filled one; if its
		// centre equals circle 3's, the result is page 3, and -1 when no outline matches.
		int count = shadow.getCirclePaintHistoryCount() - 1;
		float filled = shadow.getDrawnCircle(count).centerX;
		for (int i = 0; i < count; i++) {
			if (shadow.getDrawnCircle(i).centerX == filled) {
				return i;
			}
		}
		return -1;
	}

	private static String nextClass() throws Exception {
		// The one-slot array lets the lambda keep the intent it found; each call takes the next
		// started intent, so every start is read only once.
		final Intent[] next = new Intent[1];
		AppRun.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	private static void awaitToast(final String text) throws Exception {
		// Waits for a toast with exactly this text; a different latest toast keeps the wait going.
		AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Object screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
