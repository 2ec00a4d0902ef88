/*
 * Shows one menu entry as an image above a title, both taken from the two-argument constructor.
 * Those values survive recreation in two ways: setRetainInstance keeps the instance, and
 * onSaveInstanceState writes them to the bundle so that onCreateView can read them back.
 */
package com.valvatix.socialnumber;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuItemFragment extends Fragment {

	private String menuTitle;
	private int resourceId;
	/**
	 * These keys are shared by onSaveInstanceState and onCreateView, so the two must stay in step.
	 */
	private static final String RESOURCE_ID = "RESOURCE_ID";
	private static final String MENU_TITLE = "MENU_TITLE";
	
	
	/**
	 * The framework uses this constructor when it recreates the fragment, which leaves the title
	 * null and the resource 0 until the saved bundle restores them.
	 */
	public MenuItemFragment(){
		
	}
	public MenuItemFragment(String menuTitle, int resourceId){
		this.menuTitle = menuTitle;
		this.resourceId = resourceId;
        setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(savedInstanceState!=null){
			menuTitle = savedInstanceState.getString(MENU_TITLE);
			resourceId = savedInstanceState.getInt(RESOURCE_ID);
		}
		View layout = inflater.inflate(R.layout.layout_fragment, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.iv_fragment);
		TextView textView = (TextView) layout.findViewById(R.id.tv_fragment);
		imageView.setImageResource(resourceId);
		textView.setText(menuTitle);
		return layout;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(RESOURCE_ID, resourceId);
		outState.putString(MENU_TITLE, menuTitle);
	}
}
