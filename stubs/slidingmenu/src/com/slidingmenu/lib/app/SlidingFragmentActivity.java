// A small stand-in for the SlidingMenu library's activity base, which is not served: only the
// members this project calls.
package com.slidingmenu.lib.app;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * A SherlockFragmentActivity whose content sits in a SlidingMenu, over a menu layer. The action
 * bar stays in place; only the content slides.
 */
public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	/** Puts the layout into the SlidingMenu's content layer and the SlidingMenu into the window. */
	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(layoutResID);
		super.setContentView(mSlidingMenu);
	}

	/** Inflates the menu layout into the SlidingMenu's menu layer. */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** Opens the menu, or closes it if open. */
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
