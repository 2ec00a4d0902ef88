/*
 * Drives the app under Robolectric against an in-process Backend. The constructor resets the app's
 * preferences holder and points WebServiceCall at the backend through a system property, and stop
 * undoes both. launch and follow chain screens by reading the next started intent from the
 * application's shadow and building that activity, which is then kept in current. The static
 * helpers act on views and then drain the main looper, and until polls for an expected screen
 * state between those drains.
 */
package com.valvatix.socialnumber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * Runs the backend stand-in, points the app at it, and follows the app's screens from the launcher
 * intent as its host would: each started activity is created, started and resumed in turn.
 */
public class AppRun {

	/**
	 * Started in the constructor and stopped by stop. Tests reach its handlers and store directly
	 * through this field.
	 */
	public final Backend backend;
	/**
	 * The activity that start built last. Each launch or follow replaces it, and the earlier
	 * activity is not finished or destroyed.
	 */
	public Activity current;

	public AppRun() throws Exception {
		// The app keeps its first SharedPreferences for the life of the process; each test is a
		// new process here.
		java.lang.reflect.Field store = PreferencesUtil.class.getDeclaredField("store");
		store.setAccessible(true);
		store.set(null, null);
		// SplashActivity reads pref as a static, so it is set before any activity is built; login
		// writes its first-run flags through this same holder.
		SplashActivity.pref = PreferencesUtil.getInstance(
				PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
		backend = Backend.start(0);
		// Set only after start, because the URL comes from the running backend. stop clears it, so
		// each test's constructor sets its own.
		System.setProperty(WebServiceCall.API_URL_SETTING, backend.baseUrl());
	}

	public void stop() {
		backend.stop();
		System.clearProperty(WebServiceCall.API_URL_SETTING);
	}

	/** Launches the app from its launcher intent and follows it to the first screen it shows. */
	public Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent names the activity class in its component, which start needs in
		// order to build it.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(intent);
		return follow();
	}

	/** Waits for the activity that the last screen starts, then creates, starts and resumes it. */
	public Activity follow() throws Exception {
		final Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand the intent out. getNextStartedActivity
		// removes the intent it returns, so each call to follow sees a new start.
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(next[0]);
	}

	/**
	 * Logs in through the app's own screens (landing page, Join the conversation, login) with the
	 * first-run screens already done for this number, and returns MainActivity.
	 */
	public MainActivity login(String socialNumber, String password) throws Exception {
		SplashActivity.pref.setSocialNumberForHelp(socialNumber);
		SplashActivity.pref.setPersonalDetailsChecked(true);
		SplashActivity.pref.setProfessionalDetailsChecked(true);
		click(launch(), R.id.btn_join_the_conv);
		Activity login = follow();
		type(login, R.id.et_login_social_number, socialNumber);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login_continue);
		return (MainActivity) follow();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs what the click posted to the main looper, such as fragment changes, before the
		// caller inspects the screen.
		idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup creates, starts, resumes and shows the activity. Class.forName throws if the
		// component names a class that is not on the test classpath.
		current = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return current;
	}

	public static void idle() {
		// Runs only the tasks already queued on the main looper. Work on other threads is not
		// waited for, which is why until keeps polling.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits until no loading dialog shows: on a device that dialog keeps the user from leaving a
	 * screen before its list has loaded.
	 */
	public static void settle() throws Exception {
		until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Lets the app's tasks run until the condition holds, failing after ten seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// Wall-clock deadline 10000 ms from the first call. A condition that is already true
		// returns after a single idle, and fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("the screen did not show what was expected");
			}
			// The pause lets background work post its results before the next idle runs them.
			Thread.sleep(20);
		}
	}

	/** The texts the activity shows, in view order. */
	public static ArrayList<String> texts(Activity activity) {
		ArrayList<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, ArrayList<String> texts) {
		// isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
		// skipped. For example, a visible layout holding "D7" and a GONE label yields just [D7].
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
