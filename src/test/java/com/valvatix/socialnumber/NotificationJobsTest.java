/*
 * Exercises the Notifications tab through the app's own screens: a test first acts as one seeded
 * user, then switches user and waits until a list's rows read the expected text. All helpers are
 * static members of PalMessageJobsTest and work on its static run and main fields, so setUp must
 * place a new AppRun in PalMessageJobsTest.run before any helper is called. Rows are compared as
 * the text rows() collects from a list, waited for with until because lists fill after loading.
 * Dates in rows are compared with TODAY.
 */
package com.valvatix.socialnumber;

import static com.valvatix.socialnumber.PalMessageJobsTest.A;
import static com.valvatix.socialnumber.PalMessageJobsTest.B;
import static com.valvatix.socialnumber.PalMessageJobsTest.MY_PALS;
import static com.valvatix.socialnumber.PalMessageJobsTest.NOTIFICATIONS;
import static com.valvatix.socialnumber.PalMessageJobsTest.as;
import static com.valvatix.socialnumber.PalMessageJobsTest.click;
import static com.valvatix.socialnumber.PalMessageJobsTest.makePals;
import static com.valvatix.socialnumber.PalMessageJobsTest.menu;
import static com.valvatix.socialnumber.PalMessageJobsTest.message;
import static com.valvatix.socialnumber.PalMessageJobsTest.request;
import static com.valvatix.socialnumber.PalMessageJobsTest.rows;
import static com.valvatix.socialnumber.PalMessageJobsTest.tab;
import static com.valvatix.socialnumber.PalMessageJobsTest.tap;
import static com.valvatix.socialnumber.PalMessageJobsTest.toast;
import static com.valvatix.socialnumber.PalMessageJobsTest.until;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Notifications tab: each list shows what the other seeded user did through the
 * app's own screens; pal requests are accepted and rejected from their rows. Uses the screen
 * helpers of {@link PalMessageJobsTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

	/**
	 * Same "MMM dd yyyy" US-locale form the rows use for today's date, computed once when the
	 * class loads.
	 */
	private static final String TODAY = new SimpleDateFormat("MMM dd yyyy", Locale.US).format(new Date());

	@Before
	public void setUp() throws Exception {
		// The shared static helpers read this field, so each test's harness has to be stored there
		// rather than locally.
		PalMessageJobsTest.run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		// Pending work is settled before the shared harness is stopped.
		AppRun.settle();
		PalMessageJobsTest.run.stop();
	}

	@Test
	public void groupListsTheInvitationsOfTheDataFile() throws Exception {
		as(A);
		tab(NOTIFICATIONS);
		// The group invitation comes from the data file, so no action is needed before checking.
		until(() -> rows(R.id.lv_notification_groups_list).equals(B + " has invited you to join Photography Group."));
	}

	@Test
	public void eachEmptyListShowsItsOwnText() throws Exception {
		as(B);
		tab(NOTIFICATIONS);
		// Each radio button swaps to its list, and an empty list puts its own wording in
		// tv_notifcation_count.
		empty(R.id.rb_notification_group, "group");
		empty(R.id.rb_notification_personal, "personal");
		empty(R.id.rb_notification_comments, "comments");
		empty(R.id.rb_notification_pals, "pals");
		empty(R.id.rb_notification_discussion, "discussion");
		empty(R.id.rb_notification_exp_comments, "expression");
	}

	@Test
	public void personalListsTheMessagesOthersSent() throws Exception {
		message(B, A, "Lunch", "Lunch at noon?");
		show(R.id.rb_notification_personal);
		until(() -> rows(R.id.lv_notification_personal_list)
				.equals("The user " + B + " has sent you a message.\nMessage: Lunch at noon?\n" + TODAY));
	}

	@Test
	public void commentsListsTheCommentsOnTheUsersDiscussions() throws Exception {
		as(B);
		tap(R.id.lv_explore_discussion, "Weekend walk");
		click(R.id.iv_post_comment);
		// The subscribe prompt must be confirmed before the comment dialog appears.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("Subscribed Successfully!");
		Dialog comment = ShadowDialog.getLatestDialog();
		((TextView) comment.findViewById(R.id.et_add_comment)).setText("Count me in");
		comment.findViewById(R.id.btn_post).performClick();
		toast("Comment posted successfully!");
		show(R.id.rb_notification_comments);
		until(() -> rows(R.id.lv_notification_comments_list).equals(
				"The user " + B + " has commented on your discussion.\nComment: Weekend walk\nCreated On : " + TODAY));
	}

	@Test
	public void palsListsTheRequestsPendingWithAcceptAndReject() throws Exception {
		palRequest();
		until(() -> rows(R.id.lv_notification_pals_list)
				.equals("The user " + B + " has sent you a friend request.\nAccept\nReject"));
	}

	@Test
	public void acceptingARequestMakesThemPals() throws Exception {
		palRequest();
		// tap returns the list row containing Accept, whose buttons and status are used below.
		View row = tap(R.id.lv_notification_pals_list, "Accept");
		row.findViewById(R.id.btn_pal_accept_request).performClick();
		toast("Accepted Successfully..");
		// After accepting, the same row shows its status text in place of the buttons.
		assertEquals("Request approved.", status(row));
		// Leaving and returning to the tab reloads the list, and the reloaded row keeps the
		// approved status.
		tab(0);
		tab(NOTIFICATIONS);
		click(R.id.rb_notification_pals);
		until(() -> rows(R.id.lv_notification_pals_list).endsWith("friend request.\nRequest approved."));
		menu(MY_PALS);
		until(() -> rows(R.id.gv_my_pals).equals(B));
		// Both users see each other in My Pals after one accept.
		as(B);
		menu(MY_PALS);
		until(() -> rows(R.id.gv_my_pals).equals(A));
	}

	@Test
	public void rejectingARequest() throws Exception {
		palRequest();
		View row = tap(R.id.lv_notification_pals_list, "Reject");
		row.findViewById(R.id.btn_pal_reject_request).performClick();
		toast("Rejected Successfully.");
		assertEquals("Request ignored.", status(row));
		menu(MY_PALS);
		// After a reject, My Pals has nothing to show and toasts instead.
		toast("No updates found.");
	}

	@Test
	public void discussionListsTheNewDiscussionsInTheUsersGroups() throws Exception {
		as(B);
		// Tab 1 is My Groups; the header plus button on the group screen opens the post dialog.
		tab(1);
		tap(R.id.lv_explore_discussion, "Cooking");
		click(R.id.btnHeaderPlus);
		Dialog post = ShadowDialog.getLatestDialog();
		((TextView) post.findViewById(R.id.et_group_discussion_add_discussion_title)).setText("Soup season");
		((TextView) post.findViewById(R.id.et_group_discussion_add_discussion_desc)).setText("Your best soups");
		post.findViewById(R.id.btn_group_discussion_post).performClick();
		toast("Discussion Posted Successfully!");
		show(R.id.rb_notification_discussion);
		until(() -> rows(R.id.lv_notification_discussion_list).equals(
				"The user " + B + " has created a discussion.\nDiscussion Name: Soup season\n" + TODAY));
	}

	@Test
	public void expressionCommentsListsTheCommentsOnTheUsersExpressions() throws Exception {
		makePals();
		as(B);
		click(R.id.tv_explore_expressions);
		tap(R.id.lv_explore_expression, "Hello all, happy to be here!");
		// The search helper is reused to type into the expression box and press its post button.
		PalMessageJobsTest.search(R.id.et_post_expression, "Welcome aboard", R.id.btn_post_expression);
		toast("Comment posted successfully");
		show(R.id.rb_notification_exp_comments);
		until(() -> rows(R.id.lv_notification_expression_comments_list).equals("The user " + B
				+ " has commented on an expression of the user " + A + "\nComment: Welcome aboard\n" + TODAY));
	}

	@Test
	public void aRebuiltViewShowsEachListAgain() throws Exception {
		message(B, A, "Lunch", "Lunch at noon?");
		show(R.id.rb_notification_personal);
		until(() -> rows(R.id.lv_notification_personal_list).contains("Lunch at noon?"));
		// Switching away and back rebuilds the tab; the group list reloads first and the personal
		// list reloads when its radio is picked again.
		tab(0);
		tab(NOTIFICATIONS);
		until(() -> rows(R.id.lv_notification_groups_list).contains("Photography"));
		click(R.id.rb_notification_personal);
		until(() -> rows(R.id.lv_notification_personal_list).contains("Lunch at noon?"));
	}

	@Test
	public void acceptWorksOnTheFirstTapAndJustBeforeTheScreenIsRebuilt() throws Exception {
		palRequest();
		until(() -> rows(R.id.lv_notification_pals_list).contains("Accept"));
		AppRun.settle();
		// With slow set on ApproveRequest, the tap is followed at once by recreate while that
		// request can still be pending; the My Pals check proves the accept still took effect.
		PalMessageJobsTest.slow("ApproveRequest");
		// The first row is reached directly, so this is the first tap on it.
		PalMessageJobsTest.list(R.id.lv_notification_pals_list).getChildAt(0)
				.findViewById(R.id.btn_pal_accept_request).performClick();
		PalMessageJobsTest.main.recreate();
		AppRun.settle();
		as(B);
		menu(MY_PALS);
		until(() -> rows(R.id.gv_my_pals).equals(A));
	}

	/** Logs in as A and shows that list of the Notifications tab. */
	private static void show(int radio) throws Exception {
		// Switches user first, so any earlier actions by the other user are already saved.
		as(A);
		tab(NOTIFICATIONS);
		click(radio);
	}

	private static void empty(int radio, String list) throws Exception {
		click(radio);
		// tv_notifcation_count is where an empty list's message appears.
		until(() -> ((TextView) PalMessageJobsTest.main.findViewById(R.id.tv_notifcation_count)).getText().toString()
				.equals("You have no " + list + " notifications right now."));
	}

	/** B sends A a pal request from Add Pal; A opens the Pals list. */
	private static void palRequest() throws Exception {
		// The request is sent from Add Pal under My Pals before the other side opens its Pals
		// list.
		as(B);
		menu(MY_PALS);
		click(R.id.btn_my_pal_add);
		request(A, "Be my pal");
		toast("Pal request sent.");
		show(R.id.rb_notification_pals);
	}

	private static String status(View row) {
		TextView t = (TextView) row.findViewById(R.id.tv_pal_request_status);
		// Returns an empty string while the status view is hidden, so a row still showing its
		// buttons reads as having no status.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}
}
