/*
 * Wraps a list of suggested social-number strings so a list view can count and fetch them; the
 * list is held by reference, so later changes to it show up in getCount and getItem.
 */
package com.valvatix.socialnumber.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class SocialNumberSuggationAdapter extends BaseAdapter implements ListAdapter {
	private LayoutInflater inflator;
	
	private ArrayList<String> suggestedNumberList;
	
	public SocialNumberSuggationAdapter(Context context, ArrayList<String> suggestedNumberList) {
		inflator = LayoutInflater.from(context);
		this.suggestedNumberList = suggestedNumberList;
	}
	@Override
	public int getCount() {
		return suggestedNumberList.size();
	}

	@Override
	public String getItem(int position) {
		return suggestedNumberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position gives id 0.
		return 0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup parent) {
		return null;
	}

}
