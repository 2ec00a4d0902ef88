/*
 * Base screen for the My Stuff area, with two tab labels for groups and expressions above a frame
 * filled by the subclass's own layout. Subclasses name their tab through getExploreTab and their
 * content through getExploreFragmentLayout. Tapping the other tab clears MainActivity's
 * TAB_MYGROUPS stack and pushes that tab's screen. onResume highlights the current tab.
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

public abstract class MyStuffFragment extends Fragment implements View.OnClickListener {

    public static final int TAB_MY_GROUPS = R.id.tv_my_stuff_my_groups;
    public static final int TAB_MY_EXPRESSION = R.id.tv_my_stuff_my_expressions;
    private ViewGroup vg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // vg is kept in a field because onResume looks up the active tab label in it.
        vg = (ViewGroup) inflater.inflate(R.layout.layout_my_groups, null);
        ((FrameLayout) vg.findViewById(R.id.container_explore)).addView(inflater.inflate(getExploreFragmentLayout(),
                null));
        setUpView(vg);
        return vg;
    }

    private void setUpView(View view) {
        TextView tvGroups = (TextView) view.findViewById(R.id.tv_my_stuff_my_groups);
        TextView tvExpression = (TextView) view.findViewById(R.id.tv_my_stuff_my_expressions);
        tvGroups.setOnClickListener(this);
        tvExpression.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_my_stuff_my_groups:
            // Tapping the tab already shown does nothing, so its stack is not rebuilt.
            if (getExploreTab() != TAB_MY_GROUPS) {
                ((MainActivity) getActivity()).mStacks.get("TAB_MYGROUPS").clear();
                ((MainActivity) getActivity()).pushFragments(new MyGroupsFragment(), false, true);
            }
            break;
        case R.id.tv_my_stuff_my_expressions:
            if (getExploreTab() != TAB_MY_EXPRESSION) {
                ((MainActivity) getActivity()).mStacks.get("TAB_MYGROUPS").clear();
                ((MainActivity) getActivity()).pushFragments(new GroupsExpresstionFragment(), false, true);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setHeaderText("My Stuff");
        ((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_slider);
        // Subclasses that return 0 get no highlighted label.
        if (getExploreTab() != 0) {
            ((TextView) vg.findViewById(getExploreTab())).setBackgroundResource(R.drawable.translucent_box_selected);
        }
    }

    /**
     * Expected to be TAB_MY_GROUPS, TAB_MY_EXPRESSION or 0; a nonzero value is looked up as a view
     * in the inflated layout.
     */
    public abstract int getExploreTab();

    /**
     * Layout resource inflated into container_explore when the view is created.
     */
    public abstract int getExploreFragmentLayout();
}
