/*
 * Feeds a list with one row per LandingPageGroupDetails. Row views are reused through a ViewHolder
 * kept in the view's tag, so child lookups run only when a row is first inflated. The list is the
 * caller's own and is held by reference, so each getCount reflects its size at that moment.
 */
package com.valvatix.socialnumber.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.pojos.LandingPageGroupDetails;

import java.util.ArrayList;

/**
 * Shows a group's discussions on the landing page in row_landing_page_group_details rows: poster
 * image, title, poster name and comment count, loaded through the ImageLoader passed in.
 */
public class LandingPageGroupDetailsAdapter extends BaseAdapter {

	private ArrayList<LandingPageGroupDetails> mList;
	private LayoutInflater inflator;
	private ImageLoader imageLoader;

	public LandingPageGroupDetailsAdapter(Context context, int textViewResourceId, ArrayList<LandingPageGroupDetails> mList, ImageLoader imageLoader) {
		this.mList = mList;
		this.imageLoader = imageLoader;
		inflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read with no check.
		return mList.size();
	}

	@Override
	public LandingPageGroupDetails getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0; identify an item by its position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the list has nothing to recycle, so a new row is inflated and
		// its holder is filled and stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.row_landing_page_group_details, parent, false);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_group_details_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_group_details_title);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_group_details_user);
			holder.tvComments = (TextView) convertView.findViewById(R.id.tv_group_details_comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LandingPageGroupDetails details = mList.get(position);
		holder.tvTitle.setText(details.getTitle());
		holder.tvUserName.setText(details.getPostUserName());
		// The count is joined as it is, so a null value shows as "Comments: null"; no default is
		// applied here.
		holder.tvComments.setText("Comments: " + details.getComments());
		// Loads the poster image with the loader passed in and the shared SplashActivity options,
		// so recycled rows get the new item's image.
		imageLoader.displayImage(details.getUserImageUrl(), holder.ivUser, SplashActivity.options);
		return convertView;
	}

	class ViewHolder {
		ImageView ivUser;
		TextView tvTitle, tvUserName, tvComments;
	}

}
