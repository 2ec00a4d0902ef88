/*
 * Shows MyGroup items in list rows, reusing row views through a ViewHolder held in each view's
 * tag. Unlike the adapters that take a loader, it fetches images with the app-wide SplashActivity
 * loader. Missing member and discussion counts are shown through the count helper instead of as
 * null.
 */
package com.valvatix.socialnumber.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.pojos.MyGroup;

import java.util.ArrayList;

/**
 * Shows groups in row_my_groups rows: image, title, description and the member and discussion
 * counts. It holds the caller's list, so items appended to it appear after notifyDataSetChanged.
 */
public class MyGroupsAdapter extends BaseAdapter {

	private ArrayList<MyGroup> groupList;
	private LayoutInflater inflator;

	public MyGroupsAdapter(Context context, ArrayList<MyGroup> groupList) {
		inflator = LayoutInflater.from(context);
		this.groupList = groupList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing; getItem and
		// getView are only asked for positions below this count.
		return (groupList != null ? groupList.size() : 0);
	}

	@Override
	public MyGroup getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0, so only the position distinguishes items.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view arrives with its holder in the tag; only a new inflation looks the child
		// views up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.row_my_groups, parent, false);
			holder.ivGroup = (ImageView) convertView.findViewById(R.id.iv_my_groups_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_my_groups_title);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_my_groups_description);
			holder.tvMembers = (TextView) convertView.findViewById(R.id.tv_my_groups_members);
			holder.tvDiscussions = (TextView) convertView.findViewById(R.id.tv_my_groups_discussions);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyGroup group = groupList.get(position);
		holder.tvTitle.setText(group.getTitle());
		holder.tvDescription.setText(group.getDescription());
		// For example, a null member count gives "Members: 0" and "12" gives "Members: 12".
		holder.tvMembers.setText("Members: " + count(group.getNoOfMemebers()));
		holder.tvDiscussions.setText("Discussions: " + count(group.getNoOfDiscussion()));
		// Uses the static SplashActivity loader, so SplashActivity.init must have run before any
		// row is drawn.
		SplashActivity.imageLoader.displayImage(group.getImageUrl(), holder.ivGroup, SplashActivity.options);
		return convertView;
	}

	/** A missing count shows as 0. */
	private static String count(String value) {
		return value != null ? value : "0";
	}

	class ViewHolder {
		ImageView ivGroup;
		TextView tvTitle, tvDescription, tvMembers, tvDiscussions;
	}

}
