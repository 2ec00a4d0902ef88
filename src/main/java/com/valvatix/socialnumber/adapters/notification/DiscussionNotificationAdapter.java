/*
 * Shows notifications of created discussions, one row per DiscussionNotification, with a sentence
 * naming the sender, the discussion name and a formatted date. row_notification_discussion is
 * inflated only when no recycled row is offered; otherwise the ViewHolder in the tag supplies the
 * views. A null list counts as zero rows.
 */
package com.valvatix.socialnumber.adapters.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pojos.DiscussionNotification;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

public class DiscussionNotificationAdapter  extends BaseAdapter{

	private LayoutInflater inflator;
	
	private ArrayList<DiscussionNotification> discussionList;
	
	private Context context;
	
	public DiscussionNotificationAdapter(Context context,
			ArrayList<DiscussionNotification> discussionList) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.discussionList = discussionList;
	}

	/**
	 * Writes the list size to standard output each time the count is asked for, in addition to
	 * returning it.
	 */
	@Override
	public int getCount() {
		int size;
		if (discussionList != null) {
			System.out.println("DiscussionListSize"+discussionList.size());
			size = discussionList.size();
		} else {
			size = 0;
		}
		return size;
	}

	@Override
	public DiscussionNotification getItem(int position) {
		return discussionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's three TextViews so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tvDiscussionSender,tvDiscussionDate,tvDiscussionName;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflator.inflate(R.layout.row_notification_discussion, null);

			viewHolder.tvDiscussionSender = (TextView) convertView
					.findViewById(R.id.tv_discussion_sender);
			viewHolder.tvDiscussionName = (TextView) convertView
					.findViewById(R.id.tv_discussion_name);
			viewHolder.tvDiscussionDate = (TextView) convertView
					.findViewById(R.id.tv_discussion_date);
			

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Logs the sender name each time a row is bound.
		System.out.println("discussionList"+discussionList.get(position).getSenderName());
		viewHolder.tvDiscussionSender.setText("The user "+discussionList.get(position).getSenderName()+" has created a discussion.");
		// The discussion name is read through getTile.
		viewHolder.tvDiscussionName.setText("Discussion Name: "+discussionList.get(position).getTile());
		// The date goes through PublicMethods.formatDateFromLong and is shown with no label,
		// unlike the two lines above it.
		viewHolder.tvDiscussionDate.setText(PublicMethods.formatDateFromLong(discussionList.get(position).getDate()));
		
		
		return convertView;
	}
	
}
