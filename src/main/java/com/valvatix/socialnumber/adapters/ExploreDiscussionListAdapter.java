/*
 * Binds Disscussion items to list rows using a view holder. Each row view is inflated once, its
 * child views are looked up once and cached in its tag, and later calls only refill them. The
 * creation time is formatted by DiscussionCommentAdapter.getDateTime. The poster image goes
 * through the loader passed in, with the shared SplashActivity options.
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
import com.valvatix.socialnumber.pojos.Disscussion;

import java.util.ArrayList;

/**
 * Shows discussions in row_explore_discussion rows: poster image, title, description, poster name
 * and creation time, loaded through the ImageLoader passed in. It holds the caller's list, so items
 * added to it appear after notifyDataSetChanged.
 */
public class ExploreDiscussionListAdapter extends BaseAdapter {

	private ArrayList<Disscussion> mList;
	private LayoutInflater inflator;
	private ImageLoader imageLoader;

	public ExploreDiscussionListAdapter(Context context, int textViewResourceId, ArrayList<Disscussion> mList, ImageLoader imageLoader) {
		this.mList = mList;
		this.imageLoader = imageLoader;
		inflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null: its size is read with no check.
		return mList.size();
	}

	@Override
	public Disscussion getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must use the position or getItem to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
		// happen only for a freshly inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing the parent with false gives the row proper layout params without attaching
			// it, because the list attaches the returned view itself.
			convertView = inflator.inflate(R.layout.row_explore_discussion, parent, false);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_explore_discussion_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_explore_discussion_title);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_explore_discussion_description);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_explore_discussion_user);
			holder.tvCreated = (TextView) convertView.findViewById(R.id.tv_explore_discussion_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Disscussion discussion = mList.get(position);
		holder.tvTitle.setText(discussion.getTitle());
		holder.tvDescription.setText(discussion.getDescription());
		holder.tvUserName.setText(discussion.getPostUserName());
		// created holds epoch seconds; a discussion added locally has none yet.
		if (discussion.getCreated() != null) {
			// created must be plain decimal digits; anything else makes Long.parseLong throw
			// NumberFormatException while the row is drawn.
			holder.tvCreated.setText(DiscussionCommentAdapter.getDateTime(Long.parseLong(discussion.getCreated())));
		} else {
			holder.tvCreated.setText("just now");
		}
		// Every field, the image included, is set on every call, so a recycled row never keeps the
		// previous item's content.
		imageLoader.displayImage(discussion.getUserImageUrl(), holder.ivUser, SplashActivity.options);
		return convertView;
	}

	class ViewHolder {
		ImageView ivUser;
		TextView tvTitle, tvDescription, tvUserName, tvCreated;
	}

}
