/*
 * Shows one row per landing-page entry, where the kind of entry is fixed by the type given to the
 * constructor: groups, discussions or expressions. getView reuses rows through a ViewHolder, then
 * by type casts the list element to LandingPageGroups, LandingPageDiscussion or
 * LandingPageExpression and fills the title, date and image from it. Images load through the
 * shared SplashActivity loader with its shared options.
 */
package com.valvatix.socialnumber.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatix.socialnumber.LandingPageActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.pojos.LandingPageDiscussion;
import com.valvatix.socialnumber.pojos.LandingPageExpression;
import com.valvatix.socialnumber.pojos.LandingPageGroups;

import java.util.ArrayList;

public class LandingPageListAdapter extends BaseAdapter {

	private LayoutInflater mInflator;
	private int type;

	/**
	 * Raw list: every element must be of the class matching type, or the cast in getView throws
	 * ClassCastException.
	 */
	private ArrayList landingPageList;

	public LandingPageListAdapter(Context context,
			ArrayList landingPageList, int type) {
		mInflator = LayoutInflater.from(context);
		this.landingPageList = landingPageList;
		this.type = type;
	}
	@Override
	public int getCount() {
		return 	landingPageList.size();
	}

	@Override
	public Object getItem(int position) {
		return landingPageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Static, so it holds no reference to the adapter; one is made per inflated row and kept in
	 * that row's tag.
	 */
	static class ViewHolder {
		TextView tvTitle;
		TextView tvCreatedDate;
		ImageView ivImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflator.inflate(R.layout.row_landing_page_list,
					null);

			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title_desc);
			viewHolder.tvCreatedDate = (TextView) convertView
					.findViewById(R.id.tv_title_date);
			viewHolder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_landing_page_desc);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Case labels must be compile-time constants from LandingPageActivity. For example, with
		// type equal to LANDING_PAGE_DISCUSSION the row shows the discussion title, its creation
		// date and the image at getUserImageUrl.
		switch (type) {
			case LandingPageActivity.LANDING_PAGE_GROUPS:
				LandingPageGroups landingPage = (LandingPageGroups) landingPageList.get(position);
				viewHolder.tvTitle.setText(landingPage.getTitle());
				viewHolder.tvCreatedDate.setText(landingPage.getCreatedDate());
				SplashActivity.imageLoader.displayImage(landingPage.getImageUrl(), viewHolder.ivImage, SplashActivity.options);
				break;
			case LandingPageActivity.LANDING_PAGE_DISCUSSION:
				LandingPageDiscussion discussionPage = (LandingPageDiscussion) landingPageList.get(position);
				viewHolder.tvTitle.setText(discussionPage.getTitle());
				viewHolder.tvCreatedDate.setText(discussionPage.getCreadtedDate());
				SplashActivity.imageLoader.displayImage(discussionPage.getUserImageUrl(), viewHolder.ivImage, SplashActivity.options);
				break;
			case LandingPageActivity.LANDING_PAGE_EXPRESSIONS:
				LandingPageExpression expresssionPage = (LandingPageExpression)landingPageList.get(position);
				// For expressions, the expression text itself fills the title field.
				viewHolder.tvTitle.setText(expresssionPage.getExpression());
				viewHolder.tvCreatedDate.setText(expresssionPage.getCreatedDate());
				SplashActivity.imageLoader.displayImage(expresssionPage.getImageUrl(), viewHolder.ivImage, SplashActivity.options);
				break;
			// An unknown type binds nothing, so the row keeps whatever it held from inflation or
			// an earlier binding.
			default:
				break;
		}

		return convertView;
	}
}
