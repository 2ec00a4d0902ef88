/*
 * Shows a landing screen with three text tabs, Groups, Discussions and Expressions, that swap a
 * fragment into landing_page_content. The selected tab is white and the other two are blue. The
 * activity is its own click listener and dispatches on view id; the join button opens
 * LoginActivity and closes this screen.
 */
package com.valvatix.socialnumber;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvatix.socialnumber.Fragments.LandingPageDiscussionFragment;
import com.valvatix.socialnumber.Fragments.LandingPageExpressionsFragment;
import com.valvatix.socialnumber.Fragments.LandingPageGroupsFragment;
import com.valvatix.socialnumber.utils.PublicMethods;

public class LandingPageActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tvDiscussion, tvGroups, tvExpressions;
	private Button btnJoinConv;
	public static final int LANDING_PAGE_GROUPS = 1,
			LANDING_PAGE_DISCUSSION = 2, LANDING_PAGE_EXPRESSIONS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_join_the_conv);
		setUpView();
	}

	private void setUpView() {
		tvDiscussion = (TextView) findViewById(R.id.tv_landing_page_discussions);
		tvExpressions = (TextView) findViewById(R.id.tv_landing_page_expressions);
		tvGroups = (TextView) findViewById(R.id.tv_landing_page_groups);
		btnJoinConv = (Button) findViewById(R.id.btn_join_the_conv);
		tvDiscussion.setOnClickListener(this);
		tvExpressions.setOnClickListener(this);
		tvGroups.setOnClickListener(this);
		btnJoinConv.setOnClickListener(this);
		// Starts in the same state as tapping Groups: Groups content with only the Groups tab
		// white.
		switchFragment(new LandingPageGroupsFragment());
		tvDiscussion.setTextColor(this.getResources().getColor(
				R.color.text_color_blue));
		tvExpressions.setTextColor(this.getResources().getColor(
				R.color.text_color_blue));
		tvGroups.setTextColor(this.getResources().getColor(
				R.color.text_color_white));
	}

	@Override
	public void onClick(View v) {
		// Each tab case keeps exactly one tab white, and a new fragment instance is created on
		// every tap, even if that tab is already selected.
		switch (v.getId()) {
		case R.id.tv_landing_page_groups:
			switchFragment(new LandingPageGroupsFragment());
			tvDiscussion.setTextColor(this.getResources().getColor(
					R.color.text_color_blue));
			tvExpressions.setTextColor(this.getResources().getColor(
					R.color.text_color_blue));
			tvGroups.setTextColor(this.getResources().getColor(
					R.color.text_color_white));
			break;

		case R.id.tv_landing_page_discussions:
			switchFragment(new LandingPageDiscussionFragment());
			tvDiscussion.setTextColor(this.getResources().getColor(
					R.color.text_color_white));
			tvExpressions.setTextColor(this.getResources().getColor(
					R.color.text_color_blue));
			tvGroups.setTextColor(this.getResources().getColor(
					R.color.text_color_blue));
			break;

		case R.id.tv_landing_page_expressions:
			switchFragment(new LandingPageExpressionsFragment());
			tvDiscussion.setTextColor(this.getResources().getColor(
					R.color.text_color_blue));
			tvExpressions.setTextColor(this.getResources().getColor(
					R.color.text_color_white));
			tvGroups.setTextColor(this.getResources().getColor(
					R.color.text_color_blue));
			break;

		case R.id.btn_join_the_conv:
			PublicMethods.moveToNextActivity(v.getContext(),
					LoginActivity.class);
			// Finishing here means pressing back from login does not return to the landing page.
			finish();
			break;
		}
	}

	/**
	 * Callers always pass a new fragment, so isAdded() is false and replace() runs, removing
	 * whatever was in the container; commit() only schedules the transaction.
	 */
	protected void switchFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.replace(R.id.landing_page_content, fragment);
		}
		transaction.commit();
	}
}
