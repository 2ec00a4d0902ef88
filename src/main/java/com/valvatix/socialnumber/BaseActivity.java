/*
 * Gives every sliding-menu screen the same action bar header and the image loader prepared at
 * launch. A subclass passes its title resource to the constructor. onCreate then installs
 * layout_header as the custom view, shows that title, and keeps references to the header buttons
 * so the subclass can show them and attach handlers.
 */
package com.valvatix.socialnumber;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base of the sliding-menu screens: sets up the action bar with the header (title and the
 * plus, minus and join buttons, all hidden at first) as its custom view, and offers toast and
 * keyboard helpers. The home button reaches onOptionsItemSelected as android.R.id.home.
 */
public class BaseActivity extends SlidingFragmentActivity {

	/**
	 * String resource id for the header title, fixed per subclass when it is constructed.
	 */
	private final int mTitleRes;

	public ActionBar actionBar;
	public TextView tvHeaderTitle;
	public View btnHeaderPlus;
	public View btnHeaderMinus;
	public View btnSubscribe;
	public ImageLoader imageLoader;
	public DisplayImageOptions options;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the loader and options that SplashActivity.init stored; both are still null if
		// init has not run in this process.
		imageLoader = SplashActivity.imageLoader;
		options = SplashActivity.options;

		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		// The built-in title is turned off so that only the title inside the custom header shows.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.layout_header);
		// The header views are looked up inside the custom view, so setCustomView must run before
		// this line or there is nothing to search.
		View header = actionBar.getCustomView();
		tvHeaderTitle = (TextView) header.findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(mTitleRes);
		btnHeaderPlus = header.findViewById(R.id.btnHeaderPlus);
		btnHeaderMinus = header.findViewById(R.id.btnHeaderMinus);
		btnSubscribe = header.findViewById(R.id.btnSubscribe);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** Hides the soft keyboard of the focused view, if any. */
	public void hideKeyboard() {
		View focused = getCurrentFocus();
		if (focused != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focused.getWindowToken(), 0);
	}
}
