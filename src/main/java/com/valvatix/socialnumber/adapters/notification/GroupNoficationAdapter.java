/*
 * Shows group invitations, one row per GroupNotification, each as a single sentence built from the
 * sender and group names. Rows come from row_notification_group and are reused through a
 * ViewHolder in the tag; a null list yields zero rows.
 */
package com.valvatix.socialnumber.adapters.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pojos.GroupNotification;

import java.util.ArrayList;

public class GroupNoficationAdapter extends BaseAdapter {

	private LayoutInflater inflator;
	
	private ArrayList<GroupNotification> groupNotficationList;
	
	private Context context;
	
	public GroupNoficationAdapter(Context context,
			ArrayList<GroupNotification> groupList) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.groupNotficationList = groupList;
	}

	@Override
	public int getCount() {
		return (groupNotficationList != null ? groupNotficationList.size():0);
	}

	@Override
	public GroupNotification getItem(int position) {
		return groupNotficationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's only TextView.
	 */
	class ViewHolder {
		TextView tvGroupNotification;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflator.inflate(R.layout.row_notification_group, null);

			viewHolder.tvGroupNotification = (TextView) convertView
					.findViewById(R.id.tv_group_notification);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For sender name A and group name B the row reads "A has invited you to join B Group."; a
		// null name appears as the word null.
		viewHolder.tvGroupNotification.setText(groupNotficationList.get(position).getSenderName()+" has invited you to join "+groupNotficationList.get(position).getGroupName()+" Group.");
		
		return convertView;
	}
}
