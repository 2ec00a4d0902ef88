/*
 * Base fragment that places a subclass's layout inside a shared frame under a two-button tab bar
 * and marks one button as selected. Subclasses supply the layout through getFragmentLayout, and
 * the tab to highlight through getTab, which returns one of the TAB_ constants or 0.
 */
package com.valvatix.socialnumber.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvatix.socialnumber.R;

public abstract class TopBarFragment extends Fragment implements View.OnClickListener {
	/**
	 * The tab constants are the buttons' own view ids, so values from getTab are compared directly
	 * against ids in onResume.
	 */
	public static final int TAB_DISCUSSION = R.id.tv_explore_discussions;
	public static final int TAB_EXPRESSION = R.id.tv_explore_expressions;

	private View view;
	private TextView btnDiscussion;
	private TextView btnExpression;
	private FrameLayout fm;

	public static Fragment fragment = null;

	public TopBarFragment() {

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.layout_main_top_bar_frag, null);
		FrameLayout fm = (FrameLayout) view.findViewById(R.id.main_fragment_container);
		// The subclass layout is inflated without a parent before being added to the frame, so the
		// layout_ attributes on its root are not applied and the frame's default params are used.
		View v = inflater.inflate(getFragmentLayout(), null);
		fm.addView(v);
		setUpView(view);

		return view;
	}

	private void switchFragment(Fragment fragment) {

	}

	private void setUpView(View view) {
		btnDiscussion = (TextView) view.findViewById(R.id.tv_explore_discussions);
		btnExpression = (TextView) view.findViewById(R.id.tv_explore_expressions);

		btnDiscussion.setOnClickListener(this);
		btnExpression.setOnClickListener(this);

	}

	public void setSuperView() {
	}

	public abstract int getFragmentLayout();
	public abstract int getTab();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_explore_discussions:
			switchFragment(new ExploreDiscussionsFragment());
			break;
		case R.id.tv_explore_expressions:
			switchFragment(new ExploreExpressionFragment());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The selection is reapplied on every resume. A getTab of 0, or any id other than the two
		// tabs, leaves both buttons as they were.
		if (getTab() != 0 ) {
		if (getTab() == R.id.tv_explore_discussions) {
			btnDiscussion.setSelected(true);
			btnExpression.setSelected(false);
		} else if (getTab() == R.id.tv_explore_expressions ) {
			btnExpression.setSelected(true);
			btnDiscussion.setSelected(false);
		}
		}
	}

}
