/*
 * Exercises the Explore tab and Latest News end to end. Each test gets a fresh AppRun, seeds data
 * by calling Backend handlers directly with a new token, logs in through the real screens and then
 * drives lists, dialogs and fragments. The helpers hide the waiting: loaded and tap poll with
 * AppRun.until, toast waits for a toast text and then clears it, and pull fires the list's refresh
 * listener through reflection. Assertions compare what the screens show with the seeded data after
 * footer loads, pulls, back navigation and posts, and sometimes also check the backend's own
 * answer.
 */
package com.valvatix.socialnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvatix.socialnumber.Fragments.DiscussionDetailFragmnet;
import com.valvatix.socialnumber.Fragments.ExpressionDetaiFragment;
import com.valvatix.socialnumber.Fragments.LatestNewsCommentsFragment;
import com.valvatix.socialnumber.Fragments.LatestNewsFragment;
import com.valvatix.socialnumber.Fragments.MyPalDetailsFragment;
import com.valvatix.socialnumber.pojos.Disscussion;
import com.valvatix.socialnumber.pojos.Expression;
import com.valvatix.socialnumber.pojos.LatestNews;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The Explore tab (latest discussions and expressions, their details and comments) and Latest News.
 * A tall screen, so that lists show every row a test looks for without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ExploreJobsTest {

	/**
	 * Social numbers of the two users the backend knows. The expressions helper picks the matching
	 * password for each.
	 */
	private static final String ME = "5550100123", PAL = "5550100456";
	private AppRun run;

	@Before
	public void setUp() throws Exception {
		// A new AppRun per test gives a new backend and newly built preferences, so data seeded by
		// one test never shows in another.
		run = new AppRun();
	}

	@After
	public void tearDown() {
		// Stopping also clears the API URL property, so nothing from this test's backend reaches
		// the next test.
		run.stop();
	}

	@Test
	public void latestDiscussionsComeFiveAtATimeAndFooterAndPullAddTheNextBelow() throws Exception {
		// Seven new discussions plus the four the backend already holds make eleven. Paging by
		// five therefore shows 5, then 10 after the footer, then 11 after the pull.
		for (int i = 1; i <= 7; i++) {
			call(ME, "PostDiscussion", new JSONObject().put("Discussion",
					new JSONObject().put("Title", "D" + i).put("Description", "d").put("GroupId", "1")));
		}
		MainActivity main = run.login(ME, "Passw0rd1");
		ListView lv = list(main, R.id.lv_explore_discussion);
		loaded(lv, 5);
		// D7 is the newest post, so it is in the first page and visible on the tall screen.
		assertTrue(AppRun.texts(main).contains("D7"));
		footer(lv);
		loaded(lv, 10);
		pull(main, R.id.lv_explore_discussion);
		loaded(lv, 11);
		List<String> titles = new ArrayList<String>();
		for (Object d : items(lv)) {
			titles.add(((Disscussion) d).getTitle());
		}
		assertEquals("[D7, D6, D5, D4, D3, D2, D1, Robolectric tips, Weekend walk, Best pancake recipe?, "
				+ "Welcome to Social Number]", titles.toString());
		// With all eleven loaded, another pull has nothing to add: the app shows a toast and the
		// count stays at 11.
		pull(main, R.id.lv_explore_discussion);
		toast("No updates found.");
		assertEquals(11, items(lv).size());
	}

	@Test
	public void aDiscussionOpensWithItsDetailsAndComments() throws Exception {
		MainActivity main = run.login(ME, "Passw0rd1");
		tap(main, R.id.lv_explore_discussion, "Best pancake recipe?");
		assertTrue(shown(main) instanceof DiscussionDetailFragmnet);
		List<String> texts = AppRun.texts(main);
		// Both dates go through the app's own getDateTime, so the expected text matches whatever
		// format that method produces.
		assertTrue(texts.toString(), texts.containsAll(List.of("Best pancake recipe?", PAL, "Share your favourite.",
				"Created on: " + DiscussionDetailFragmnet.getDateTime(1396440000L), "Buttermilk, always")));
		// The picture loads after the texts, so it is waited for separately.
		image(main, R.id.iv_description_item);
	}

	@Test
	public void aMemberCommentsOnADiscussion() throws Exception {
		MainActivity main = run.login(ME, "Passw0rd1");
		tap(main, R.id.lv_explore_discussion, "Best pancake recipe?");
		Dialog dialog = commentDialog(main);
		dialog.findViewById(R.id.btn_post).performClick();
		// Posting with an empty field only produces the validation toast, and the same dialog
		// object is then reused for the real post.
		toast("Please enter comment");
		((TextView) dialog.findViewById(R.id.et_add_comment)).setText("Maple syrup");
		dialog.findViewById(R.id.btn_post).performClick();
		toast("Comment posted successfully!");
		assertTrue(AppRun.texts(main).contains("Maple syrup"));
	}

	@Test
	public void aNonMemberIsAskedToSubscribeFirst() throws Exception {
		MainActivity main = run.login(PAL, "Passw0rd2");
		tap(main, R.id.lv_explore_discussion, "Weekend walk");
		// PAL does not belong to the group of "Weekend walk", so trying to comment asks to
		// subscribe first.
		AppRun.click(main, R.id.iv_post_comment);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Subscribe Group", shadowTitle(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("Subscribed Successfully!");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing() && dialog.findViewById(R.id.et_add_comment) != null);
		// Confirms that the subscription reached the backend, not just that the toast appeared.
		JSONObject mine = call(PAL, "GetMyGroups", new JSONObject());
		assertTrue(mine.toString().contains("Hikers"));
	}

	@Test
	public void latestExpressionsPageByFooterAndPull() throws Exception {
		// Nine expressions from PAL plus the two already there make eleven, so the pages hold 5,
		// then 10, then 11, newest first.
		for (int i = 1; i <= 9; i++) {
			call(PAL, "CreateExpression", new JSONObject().put("Expression",
					new JSONObject().put("Comments", new JSONObject().put("Text", "E" + i))));
		}
		MainActivity main = expressions(ME);
		ListView lv = list(main, R.id.lv_explore_expression);
		loaded(lv, 5);
		footer(lv);
		loaded(lv, 10);
		pull(main, R.id.lv_explore_expression);
		loaded(lv, 11);
		List<String> texts = new ArrayList<String>();
		for (Object e : items(lv)) {
			texts.add(((Expression) e).getPostExpression());
		}
		assertEquals("[E9, E8, E7, E6, E5, E4, E3, E2, E1, Enjoying the sunshine today, Hello all, happy to be here!]",
				texts.toString());
	}

	@Test
	public void anExpressionOpensWithItsDetailsAndComments() throws Exception {
		File photo = File.createTempFile("photo", ".png");
		// Goes through the app's own WebServiceCall upload, given a temp file holding the
		// backend's default.png, so the detail screen has a picture to load. The other seeding
		// calls skip HTTP.
		Files.write(photo.toPath(), run.backend.store.image("default.png"));
		JSONObject made = new JSONObject(WebServiceCall.getResponceFromCreatedGroup("x/mobile_api/CreateExpression",
				new JSONObject().put("AccessToken", token(PAL)).put("Expression",
						new JSONObject().put("Comments", new JSONObject().put("Text", "With a photo"))), photo.getPath()));
		call(ME, "PostExpressionComment", new JSONObject().put("ExpressionId", made.getString("ExpressionId"))
				.put("Comment", new JSONObject().put("Text", "Nice one")));
		MainActivity main = expressions(ME);
		ListView lv = list(main, R.id.lv_explore_expression);
		// The new expression plus the two existing ones make three rows. The expected date is read
		// from the first item, so it matches the created time the backend assigned.
		loaded(lv, 3);
		String date = ExpressionDetaiFragment.getDateTime(Long.parseLong(((Expression) items(lv).get(0)).getCreated()));
		tap(main, R.id.lv_explore_expression, "With a photo");
		assertTrue(shown(main) instanceof ExpressionDetaiFragment);
		List<String> texts = AppRun.texts(main);
		assertTrue(texts.toString(), texts.containsAll(List.of("With a photo", PAL, "Created on: " + date, "Nice one")));
		image(main, R.id.iv_expression_item);
	}

	@Test
	public void commentOnAPalsExpression() throws Exception {
		// Makes ME and PAL pals before ME logs in: ME sends the request, and PAL reads it from its
		// pal notifications and approves it.
		call(ME, "AddFriend", new JSONObject().put("RequestSocialNumber", PAL));
		JSONObject req = call(PAL, "Notification/Pal", new JSONObject()).getJSONArray("Pals").getJSONObject(0);
		call(PAL, "ApproveRequest", new JSONObject().put("RequestId", req.getString("requestId")));
		MainActivity main = expressions(ME);
		tap(main, R.id.lv_explore_expression, "Enjoying the sunshine today");
		AppRun.click(main, R.id.btn_post_expression);
		// An empty post only shows this toast and sends nothing.
		toast("Please express yourself");
		AppRun.type(main, R.id.et_post_expression, "Lovely");
		AppRun.click(main, R.id.btn_post_expression);
		toast("Comment posted successfully");
		assertTrue(AppRun.texts(main).contains("Lovely"));
	}

	@Test
	public void commentOnANonPalsExpressionOffersAPalRequest() throws Exception {
		// Without the pal steps of the previous test, ME and PAL are not pals, so posting a
		// comment asks whether to send a pal request.
		MainActivity main = expressions(ME);
		tap(main, R.id.lv_explore_expression, "Enjoying the sunshine today");
		AppRun.type(main, R.id.et_post_expression, "Lovely");
		AppRun.click(main, R.id.btn_post_expression);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pal Request", shadowTitle(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertTrue(shown(main) instanceof MyPalDetailsFragment);
		assertTrue(AppRun.texts(main).contains(PAL));
		// The visible add icon shows that PAL is still not ME's pal after the dialog.
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_my_pal_add).getVisibility());
	}

	@Test
	public void latestNewsPagesAndStartsAgainFromTheFirstPageBackFromAnItem() throws Exception {
		// These five posts plus the one news item already there make six, so the first page holds
		// five with N5 on top and the footer adds the sixth.
		for (int i = 1; i <= 5; i++) {
			call(ME, "PostDiscussion", new JSONObject().put("Discussion",
					new JSONObject().put("Title", "N" + i).put("Description", "n").put("GroupId", 1569)));
		}
		MainActivity main = news();
		ListView lv = list(main, R.id.lv_latest_news);
		loaded(lv, 5);
		assertEquals("N5", ((LatestNews) items(lv).get(0)).getTitle());
		footer(lv);
		loaded(lv, 6);
		assertEquals("Welcome to Social Number", ((LatestNews) items(lv).get(5)).getTitle());
		tap(main, R.id.lv_latest_news, "N3");
		assertTrue(shown(main) instanceof LatestNewsCommentsFragment);
		// Coming back rebuilds the list from the first page, so five rows with N5 on top, not the
		// six that were loaded before.
		main.onBackPressed();
		AppRun.idle();
		ListView again = list(main, R.id.lv_latest_news);
		loaded(again, 5);
		assertEquals("N5", ((LatestNews) items(again).get(0)).getTitle());
	}

	@Test
	public void newsIsPostedWithPlusAndCommentedOnItsCommentsScreen() throws Exception {
		MainActivity main = news();
		ListView lv = list(main, R.id.lv_latest_news);
		loaded(lv, 1);
		main.btnHeaderPlus.performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((TextView) add.findViewById(R.id.et_group_discussion_add_discussion_title)).setText("Big news");
		((TextView) add.findViewById(R.id.et_group_discussion_add_discussion_desc)).setText("Details");
		add.findViewById(R.id.btn_group_discussion_post).performClick();
		toast("Discussion Posted Successfully!");
		// Checked right after the toast, without waiting: the new item must already be at the top
		// of the list.
		assertEquals("Big news", ((LatestNews) items(lv).get(0)).getTitle());
		// Also asks the backend, so the post is known to be stored and not only shown.
		assertTrue(call(ME, "GetNews", new JSONObject()).toString().contains("Big news"));
		tap(main, R.id.lv_latest_news, "Welcome to Social Number");
		assertTrue(AppRun.texts(main).contains("Glad to be here"));
		Dialog dialog = commentDialog(main);
		((TextView) dialog.findViewById(R.id.et_add_comment)).setText("Great news");
		dialog.findViewById(R.id.btn_post).performClick();
		toast("Comment posted successfully!");
		assertTrue(AppRun.texts(main).contains("Great news"));
		assertTrue(call(ME, "GetNews", new JSONObject()).toString().contains("Great news"));
	}

	/** Calls a stand-in path as the given user. */
	private JSONObject call(String sn, String path, JSONObject data) throws Exception {
		// Runs the handler registered for the path directly, without HTTP. data is changed in
		// place, because the AccessToken is added to the caller's object.
		return run.backend.post.get(path).handle(data.put("AccessToken", token(sn)), null);
	}

	private String token(String sn) {
		// Every call makes a new token for the user from the backend's store.
		return run.backend.store.newToken(run.backend.store.userBySn(sn));
	}

	private MainActivity expressions(String sn) throws Exception {
		MainActivity main = run.login(sn, sn.equals(ME) ? "Passw0rd1" : "Passw0rd2");
		// Switches the Explore tab from discussions to expressions.
		AppRun.click(main, R.id.tv_explore_expressions);
		return main;
	}

	/** Opens Latest News from the sliding menu. */
	private MainActivity news() throws Exception {
		MainActivity main = run.login(ME, "Passw0rd1");
		// The sliding menu is a ListFragment, and row 1 opens Latest News. performItemClick needs
		// the row's view, which getChildAt returns only once the menu list is laid out.
		ListView menu = ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
		menu.performItemClick(menu.getChildAt(1), 1, 0);
		AppRun.idle();
		assertTrue(shown(main) instanceof LatestNewsFragment);
		return main;
	}

	private static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_contents);
	}

	private static ListView list(MainActivity main, int id) {
		// PullToRefreshListView wraps the real ListView, whose adapter, header and footer the
		// helpers below read.
		return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
	}

	/** The list's items, without its header and footer views. */
	private static List<Object> items(ListView lv) {
		List<Object> items = new ArrayList<Object>();
		// For example, with one header, one footer and a count of 7, positions 1 to 5 are read,
		// giving five items.
		for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			items.add(lv.getItemAtPosition(i));
		}
		return items;
	}

	private static void loaded(ListView lv, int n) throws Exception {
		// Waits for an exact count, so a page that adds more rows than expected fails after ten
		// seconds instead of passing.
		AppRun.until(() -> items(lv).size() == n);
	}

	/** Taps the row showing the text, once the list shows it. */
	private static void tap(MainActivity main, int id, String text) throws Exception {
		ListView lv = list(main, id);
		// Waits for the text anywhere on screen, then searches only the list's visible children. A
		// text found outside the list's rows ends in the AssertionError below.
		AppRun.until(() -> AppRun.texts(main).contains(text));
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			// Only ViewGroup children count as rows. The adapter position is the first visible
			// position plus the child index, because children cover only the visible rows.
			if (row instanceof ViewGroup && textsOf(row).contains(text)) {
				lv.performItemClick(row, lv.getFirstVisiblePosition() + i, 0);
				AppRun.idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Unlike AppRun.texts, this also collects hidden and empty TextViews, which is enough for
	 * matching a row.
	 */
	private static List<String> textsOf(View v) {
		List<String> texts = new ArrayList<String>();
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
			}
		}
		return texts;
	}

	private static void footer(ListView lv) {
		// The footer view is found inside the list. A click on it asks for the next page, and the
		// idle runs what that click posted.
		lv.findViewById(R.id.tv_footer_view).performClick();
		AppRun.idle();
	}

	/**
	 * A user's pull as the list's release of one does: the refreshing state, then its refresh
	 * listener (setRefreshing alone shows the state and calls no listener in this library version).
	 */
	@SuppressWarnings("unchecked")
	private static void pull(MainActivity main, int id) throws Exception {
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(id);
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		f.setAccessible(true);
		ptr.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener<ListView>) f.get(ptr)).onRefresh(ptr);
		AppRun.idle();
	}

	private static void toast(String text) throws Exception {
		AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting means a later wait for the same text needs a new toast and cannot match this
		// one.
		ShadowToast.reset();
	}

	/** Waits until the image view shows the picture the stand-in served, not the placeholder. */
	private static void image(MainActivity main, int id) throws Exception {
		ImageView iv = (ImageView) main.findViewById(id);
		AppRun.until(() -> iv.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 8);
	}

	private static Dialog commentDialog(MainActivity main) {
		// The comment icon opens a dialog. getLatestDialog returns the newest one, so this relies
		// on the click having opened it.
		AppRun.click(main, R.id.iv_post_comment);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String shadowTitle(AlertDialog dialog) {
		// AlertDialog has no public title getter, so the title is read from its shadow.
		return Shadows.shadowOf(dialog).getTitle().toString();
	}
}
