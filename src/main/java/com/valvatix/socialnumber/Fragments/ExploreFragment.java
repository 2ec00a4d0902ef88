/*
 * Base for the Explore tabs. It inflates a shared frame holding two tab labels, places the
 * subclass's own layout inside that frame, and switches tabs on tap. Subclasses supply the inner
 * layout and say which tab they are. A tab is identified by its label's view id, so one value
 * drives both the switch check and the highlight.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;

public abstract class ExploreFragment extends Fragment implements
		View.OnClickListener {

	public static final int TAB_EXPLORE_DISCUSSION = R.id.tv_explore_discussions;
	public static final int TAB_EXPLORE_EXPRESSION = R.id.tv_explore_expressions;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.layout_explore_revised, null);

		FrameLayout expressionContainer = (FrameLayout) view
				.findViewById(R.id.container_explore);
		// The subclass's content is inflated into container_explore, alongside the tab labels
		// found in setUpView.
		expressionContainer.addView(inflater.inflate(
				getExploreFragmentLayout(), null));
		// This method is private, so a subclass's own private setUpView is a separate method, and
		// both of them run.
		setUpView(view);
		return view;
	}

	private void setUpView(View view) {
		TextView tvExploreDiscussion = (TextView) view
				.findViewById(R.id.tv_explore_discussions);
		TextView tvExploreExpression = (TextView) view
				.findViewById(R.id.tv_explore_expressions);

		tvExploreDiscussion.setOnClickListener(this);
		tvExploreExpression.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Tapping the tab already shown does nothing. Otherwise the TAB_EXPLORE stack in
		// MainActivity is emptied before the other tab's fragment is pushed, so the two tabs
		// replace each other instead of piling up.
		switch (view.getId()) {

		case R.id.tv_explore_discussions:
			if (getExploreTab() != R.id.tv_explore_discussions) {

				((MainActivity) getActivity()).mStacks.get("TAB_EXPLORE")
						.clear();
				((MainActivity) getActivity()).pushFragments(
						new ExploreDiscussionsFragment(), false, true);
			}
			break;
		case R.id.tv_explore_expressions:
			if (getExploreTab() != R.id.tv_explore_expressions) {
				((MainActivity) getActivity()).mStacks.get("TAB_EXPLORE")
						.clear();
				((MainActivity) getActivity()).pushFragments(
						new ExploreExpressionFragment(), false, true);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).actionBar
				.setLogo(R.drawable.ic_slider);
		// getExploreTab returns a view id from this layout, so it finds this tab's own label to
		// mark as selected.
		TextView tv = (TextView) view.findViewById(getExploreTab());
		tv.setBackgroundResource(R.drawable.translucent_box_selected);
	}

	public abstract int getExploreFragmentLayout();

	public abstract int getExploreTab();

}
