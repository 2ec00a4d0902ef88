/*
 * Sends app start-up through one init call that fills the shared statics other screens read, then
 * chooses the first real screen. The Application subclass and this activity both call init, and
 * the identity check turns the second call into a no-op. That way the preferences, loader and
 * database are set up once per process.
 */
package com.valvatix.socialnumber;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvatix.socialnumber.db.SocialNumberDbBase;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PreferencesUtil;

/**
 * The launcher: sets up the app-wide preferences, image loader and database, then opens
 * MainActivity when logged in, otherwise LandingPageActivity.
 */
public class SplashActivity extends Activity {

	public static PreferencesUtil pref;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	/**
	 * The application that init last ran for, compared by reference to skip repeated setup.
	 */
	private static Application sApplication;

	/**
	 * Runs the setup at process start too, so that a screen Android restores without this
	 * activity still finds the statics.
	 */
	public static class App extends Application {
		@Override
		public void onCreate() {
			super.onCreate();
			init(this);
		}
	}

	/** Sets up the statics and the database, once per application. */
	public static void init(Application app) {
		if (app == sApplication)
			return;
		sApplication = app;
		pref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(app));
		imageLoader = new ImageLoaderUtil(app).getLoaderInstance();
		// One options object is shared by every adapter: a stub image while loading, for an empty
		// URI and on failure, with memory and disk caching.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		SocialNumberDbBase.initSocialNumberDb(app);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(getApplication());
		// pref is set by the init call just above, so isLoggedIn can be read here; finish then
		// takes the splash off the back stack, so Back does not return to it.
		startActivity(new Intent(this, pref.isLoggedIn() ? MainActivity.class : LandingPageActivity.class));
		finish();
	}
}
