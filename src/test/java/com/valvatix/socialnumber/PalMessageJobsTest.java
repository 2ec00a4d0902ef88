package com.valvatix.socialnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvatix.socialnumber.Fragments.MyPalsFragment;
import com.valvatix.socialnumber.Fragments.NewMessageFragment;
import com.valvatix.socialnumber.Fragments.RecommendedPalsFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Backend;

/**
 * Pals and messages through the app's screens, logged in as the seeded users A and B against the
 * backend stand-in; what the other user does is done through the app too.
 */
@RunWith(RobolectricTestRunner.class)
public class PalMessageJobsTest {

	static final String A = "5550100123", B = "5550100456", NONE = "No updates found.";
	static final int MY_PALS = 3, RECOMMENDED_PALS = 6, MESSAGES = 2, NOTIFICATIONS = 3;
	static AppRun run;
	static MainActivity main;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		AppRun.settle();
		run.stop();
	}

	@Test
	public void myPalsShowsThePalsTheFooterAsksForTheNextPageAndOpenedAgainStartsFromTheFirst() throws Exception {
		as(A);
		menu(MY_PALS);
		toast(NONE);
		makePals();
		as(A);
		menu(MY_PALS);
		until(() -> rows(R.id.gv_my_pals).equals(B));
		click(R.id.gv_my_pals_footer);
		toast(NONE);
		assertEquals(B, rows(R.id.gv_my_pals));
		tab(1);
		menu(MY_PALS);
		until(() -> rows(R.id.gv_my_pals).equals(B));
		click(R.id.btn_my_pal_add);
		toast("No Search Results found.");
	}

	@Test
	public void addPalListsTheOtherUsersAndARowsAddIconWorksOnTheFirstTap() throws Exception {
		as(A);
		menu(MY_PALS);
		click(R.id.btn_my_pal_add);
		until(() -> rows(R.id.lv_addpal_search_result).equals(B));
		assertEquals("Add Pal", main.tvHeaderTitle.getText().toString());
		AppRun.settle();
		list(R.id.lv_addpal_search_result).getChildAt(0).findViewById(R.id.iv_add_pal_add).performClick();
		send("Hi");
		toast("Pal request sent.");
	}

	@Test
	public void searchPeopleFromAddPalAndFromTheMenu() throws Exception {
		as(A);
		menu(MY_PALS);
		click(R.id.btn_my_pal_add);
		click(R.id.btn_addpal_search);
		toast("Please enter a value to search.");
		search(R.id.et_add_pal_search, "999", R.id.btn_addpal_search);
		toast("No Search Results found.");
		assertEquals("", rows(R.id.lv_addpal_search_result));
		search(R.id.et_add_pal_search, "0456", R.id.btn_addpal_search);
		until(() -> rows(R.id.lv_addpal_search_result).equals(B));
		search(R.id.et_search, "555", R.id.iv_search);
		until(() -> "Search Result".equals(main.tvHeaderTitle.getText().toString()));
		until(() -> rows(R.id.lv_addpal_search_result).equals(B));
		assertEquals(View.GONE, main.findViewById(R.id.layout_search_people).getVisibility());
	}

	@Test
	public void aPalRequestFromAUserRowReachesTheOtherUsersPalsNotifications() throws Exception {
		as(A);
		menu(MY_PALS);
		click(R.id.btn_my_pal_add);
		request(B, "");
		toast("Please enter message.");
		send("Hi, add me");
		toast("Pal request sent.");
		as(B);
		tab(NOTIFICATIONS);
		click(R.id.rb_notification_pals);
		until(() -> rows(R.id.lv_notification_pals_list)
				.equals("The user " + A + " has sent you a friend request.\nAccept\nReject"));
	}

	@Test
	public void aRecommendedPalsDetailsShowTheProfileAndAddSendsARequest() throws Exception {
		as(B);
		menu(RECOMMENDED_PALS);
		until(() -> rows(R.id.gv_recommended_pals_popularity).equals(A));
		tap(R.id.gv_recommended_pals_popularity, A);
		ImageView image = (ImageView) main.findViewById(R.id.iv_my_pal_user_image);
		until(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);
		ArrayList<String> texts = AppRun.texts(main);
		for (String s : new String[] { A, "DOB: May 09 1990", "Education: ", "Ethinicity: ", "Interests: ",
				"Location: ", "Religion: " }) {
			assertTrue(s, texts.contains(s));
		}
		assertFalse(main.findViewById(R.id.iv_my_pal_remove).isShown());
		click(R.id.iv_my_pal_add);
		send("Hello");
		toast("Request sent successfully!");
		assertTrue(content() instanceof RecommendedPalsFragment);
	}

	@Test
	public void aPalRequestSentJustBeforeTheScreenIsRebuiltReachesTheOtherUser() throws Exception {
		as(B);
		menu(RECOMMENDED_PALS);
		tap(R.id.gv_recommended_pals_popularity, A);
		click(R.id.iv_my_pal_add);
		slow("AddFriend");
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_add_pal_msg)).setText("Hello");
		d.findViewById(R.id.btn_add_pal_send_request).performClick();
		main.recreate();
		AppRun.settle();
		as(A);
		tab(NOTIFICATIONS);
		click(R.id.rb_notification_pals);
		until(() -> rows(R.id.lv_notification_pals_list).contains(B));
	}

	@Test
	public void removingAPalFromItsDetails() throws Exception {
		makePals();
		as(A);
		menu(MY_PALS);
		until(() -> rows(R.id.gv_my_pals).equals(B));
		tap(R.id.gv_my_pals, B);
		assertTrue(AppRun.texts(main).contains("DOB: Nov 20 1988"));
		assertFalse(main.findViewById(R.id.iv_my_pal_add).isShown());
		click(R.id.iv_my_pal_remove);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove Pal", shadowOf(question).getTitle().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("Successfully deleted");
		assertTrue(content() instanceof MyPalsFragment);
		until(() -> rows(R.id.gv_my_pals).isEmpty());
	}

	@Test
	public void invitingByEmail() throws Exception {
		as(A);
		menu(MY_PALS);
		click(R.id.btn_my_pal_invite);
		search(R.id.et_invite_pal_email, "friend@", R.id.btn_invite_pal_send_invitation);
		toast("Please enter valid email.");
		search(R.id.et_invite_pal_email, "friend@example.com", R.id.btn_invite_pal_send_invitation);
		toast("Invitation sent successfully.");
		assertEquals("friend@example.com", run.backend.store.kept("InvitePal").get(0).getString("emailId"));
	}

	@Test
	public void recommendedPalsListsTheCategoriesAndThePalsOfTheChosenOne() throws Exception {
		as(B);
		menu(RECOMMENDED_PALS);
		Spinner categories = (Spinner) main.findViewById(R.id.spinner_recomended_pal_by_popularity_categories);
		until(() -> rows(R.id.gv_recommended_pals_popularity).equals(A));
		assertEquals("Sports\nMusic\nTechnology\nFood", rows(categories.getId()));
		categories.setSelection(1);
		until(() -> rows(R.id.gv_recommended_pals_popularity).isEmpty());
	}

	@Test
	public void myMessagesListsTheThreadsAndItsPlusOpensANewMessage() throws Exception {
		message(A, B, "S1", "One");
		for (int i = 2; i <= 17; i++) {
			click(R.id.btnHeaderPlus);
			compose(B, "S" + i, "More");
			toast("Message sent successfully!");
		}
		as(B);
		tab(MESSAGES);
		until(() -> count(R.id.gv_my_messages) == 16);
		assertTrue(rows(R.id.gv_my_messages).startsWith("S17\nS16\n"));
		click(R.id.gv_footer);
		until(() -> rows(R.id.gv_my_messages).endsWith("S2\nS1"));
		assertEquals(17, count(R.id.gv_my_messages));
		click(R.id.gv_footer);
		toast(NONE);
		click(R.id.btnHeaderPlus);
		assertTrue(content() instanceof NewMessageFragment);
	}

	@Test
	public void aThreadShowsItsMessagesDated() throws Exception {
		message(A, B, "Lunch", "Lunch at noon?");
		as(B);
		openThread("Lunch");
		String today = new java.text.SimpleDateFormat("MMM dd yyyy", java.util.Locale.US).format(new java.util.Date());
		until(() -> rows(R.id.lv_my_message_thread).equals(B + "\nLunch at noon?\nSent On - " + today));
	}

	@Test
	public void aReplyShowsInTheThreadOnceAndReachesTheOtherUser() throws Exception {
		message(A, B, "Lunch", "Lunch at noon?");
		as(B);
		openThread("Lunch");
		until(() -> rows(R.id.lv_my_message_thread).contains("Lunch at noon?"));
		click(R.id.btn_post_message_thread);
		toast("Please enter a message.");
		search(R.id.et_post_message_thread, "Yes, see you", R.id.btn_post_message_thread);
		toast("Message sent successfully!");
		assertTrue(rows(R.id.lv_my_message_thread).contains("Yes, see you"));
		tab(0);
		tab(MESSAGES);
		AppRun.settle();
		assertEquals(2, count(R.id.lv_my_message_thread));
		as(A);
		openThread("Lunch");
		until(() -> rows(R.id.lv_my_message_thread).contains("Yes, see you"));
	}

	@Test
	public void aNewMessageIsCheckedAndStartsAThreadThatHeadsMyMessages() throws Exception {
		as(A);
		menu(MY_PALS);
		click(R.id.btn_my_pal_add);
		tap(R.id.lv_addpal_search_result, B).findViewById(R.id.iv_add_pal_send_message).performClick();
		AppRun.idle();
		assertEquals(B, ((TextView) main.findViewById(R.id.et_new_message_to)).getText().toString());
		message(A, B, "First", "One");
		tab(MESSAGES);
		click(R.id.btnHeaderPlus);
		click(R.id.tv_new_message_send);
		toast("Please fill all the fields.");
		compose(A, "Note", "To me");
		toast("You can not send message to yourself.");
		compose(B, "Second", "Two");
		toast("Message sent successfully!");
		until(() -> rows(R.id.gv_my_messages).startsWith("Second\n"));
	}

	@Test
	public void newMessageActivityPostsThroughAsyncHttp() throws Exception {
		as(A);
		NewMessageActivity screen = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
		AppRun.click(screen, R.id.tv_new_message_send);
		toast("Please fill all the fields");
		AppRun.type(screen, R.id.et_new_message_to, B);
		AppRun.type(screen, R.id.et_new_message_subject, "Async");
		AppRun.type(screen, R.id.et_new_message_message, "Sent by the activity");
		AppRun.click(screen, R.id.tv_new_message_send);
		toast("Message sent successfully!");
		as(B);
		tab(MESSAGES);
		until(() -> rows(R.id.gv_my_messages).equals("Async"));
	}

	// ---- helpers, shared with NotificationJobsTest

	/** Logs out the user logged in, if any, and logs in as A or B through the app's screens. */
	static void as(String sn) throws Exception {
		SplashActivity.pref.clearCredentials();
		main = run.login(sn, sn.equals(A) ? "Passw0rd1" : "Passw0rd2");
	}

	/** B asks A to be pals from Add Pal; A accepts in Notifications' Pals list. */
	static void makePals() throws Exception {
		as(B);
		menu(MY_PALS);
		click(R.id.btn_my_pal_add);
		request(A, "Be my pal");
		toast("Pal request sent.");
		as(A);
		tab(NOTIFICATIONS);
		click(R.id.rb_notification_pals);
		tap(R.id.lv_notification_pals_list, "Accept").findViewById(R.id.btn_pal_accept_request).performClick();
		toast("Accepted Successfully..");
	}

	/** {@code from} sends {@code to} a new message from My Messages' "+". */
	static void message(String from, String to, String subject, String text) throws Exception {
		as(from);
		tab(MESSAGES);
		click(R.id.btnHeaderPlus);
		compose(to, subject, text);
		toast("Message sent successfully!");
	}

	static void compose(String to, String subject, String text) throws Exception {
		AppRun.type(main, R.id.et_new_message_to, to);
		AppRun.type(main, R.id.et_new_message_subject, subject);
		AppRun.type(main, R.id.et_new_message_message, text);
		click(R.id.tv_new_message_send);
	}

	static void openThread(String subject) throws Exception {
		tab(MESSAGES);
		tap(R.id.gv_my_messages, subject);
	}

	/** Makes the stand-in answer that call a second late, as a slow network would. */
	static void slow(String path) {
		Backend.Handler h = run.backend.post.get(path);
		run.backend.post.put(path, (data, upload) -> {
			Thread.sleep(1000);
			return h.handle(data, upload);
		});
	}

	/** On the Add Pal list: taps the user's row, then its add icon, and sends the message. */
	static void request(String sn, String text) throws Exception {
		tap(R.id.lv_addpal_search_result, sn).findViewById(R.id.iv_add_pal_add).performClick();
		AppRun.idle();
		send(text);
	}

	/** Types the message into the add pal dialog and sends it. */
	static void send(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_add_pal_msg)).setText(text);
		d.findViewById(R.id.btn_add_pal_send_request).performClick();
		AppRun.idle();
	}

	/** Waits for a row of the list showing the text, taps it and returns the row view the app was handed. */
	static View tap(int list, String text) throws Exception {
		until(() -> rows(list).contains(text));
		AppRun.settle();
		AdapterView<?> a = list(list);
		for (int i = 0;; i++) {
			ArrayList<String> texts = new ArrayList<String>();
			View row = a.getAdapter().getView(i, null, a);
			collect(row, texts);
			if (texts.contains(text)) {
				a.performItemClick(row, i, 0);
				AppRun.idle();
				return row;
			}
		}
	}

	/** The list of the id (a pull-to-refresh list's own list). */
	static AdapterView<?> list(int id) {
		View v = main.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
	}

	static void search(int field, String text, int button) throws Exception {
		AppRun.type(main, field, text);
		click(button);
	}

	static void click(int id) throws Exception {
		AppRun.settle();
		AppRun.click(main, id);
	}

	/** Picks an entry of the sliding menu. */
	static void menu(int position) throws Exception {
		AppRun.settle();
		ListView l = ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
		l.performItemClick(null, position, 0);
		AppRun.idle();
	}

	/** Clicks a tab of MainActivity (0 Explore … 3 Notifications). */
	static void tab(int index) throws Exception {
		AppRun.settle();
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
		AppRun.idle();
	}

	static Fragment content() {
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_contents);
	}

	/** Waits for the toast, then forgets the toasts shown so far. */
	static void toast(String text) throws Exception {
		until(() -> ShadowToast.showedToast(text));
		ShadowToast.reset();
	}

	static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		AppRun.until(condition);
	}

	static int count(int list) {
		AdapterView<?> a = list(list);
		return a.getAdapter() == null ? 0 : a.getAdapter().getCount();
	}

	/** The texts of every item the list's adapter holds, item after item, one a line. */
	static String rows(int list) {
		AdapterView<?> a = list(list);
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; a != null && a.getAdapter() != null && i < a.getAdapter().getCount(); i++) {
			collect(a.getAdapter().getView(i, null, a), texts);
		}
		return String.join("\n", texts);
	}

	private static void collect(View v, ArrayList<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}
