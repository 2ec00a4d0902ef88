/*
 * Supplies category names to a Spinner. BaseAdapter's getDropDownView falls back to getView, so
 * the single TextView row built here serves both the closed spinner and the open list. A null list
 * gives an empty spinner.
 */
package com.valvatix.socialnumber.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pojos.RecomendedGroupCategory;

import java.util.ArrayList;

/**
 * Spinner adapter showing each RecomendedGroupCategory's name in a row_spinner_category TextView,
 * both in the spinner and in its drop-down.
 */
public class RecomendedGroupCategoryAdapter extends BaseAdapter {

	private ArrayList<RecomendedGroupCategory> categoryList;
	private LayoutInflater inflator;

	public RecomendedGroupCategoryAdapter(Context context, ArrayList<RecomendedGroupCategory> categoryList) {
		inflator = LayoutInflater.from(context);
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		return (categoryList != null ? categoryList.size() : 0);
	}

	@Override
	public RecomendedGroupCategory getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id is only meaningful against the current list
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; the cast requires the root of row_spinner_category
		// to be a TextView, and any convertView passed in comes from that same layout.
		TextView tvName = (TextView) (convertView != null ? convertView
				: inflator.inflate(R.layout.row_spinner_category, parent, false));
		tvName.setText(categoryList.get(position).getName());
		return tvName;
	}

}
