/*
 * Renders comment notifications, one row per CommentsNotification, with three text lines: who
 * commented, the discussion title and a creation date. Rows come from row_notification_comments
 * and are reused through a ViewHolder kept in the tag. getCount treats a null list as empty, so a
 * list view built on it shows no rows.
 */
package com.valvatix.socialnumber.adapters.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pojos.CommentsNotification;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

public class CommentsNotificationAdapter extends BaseAdapter {

	private LayoutInflater inflator;

	private Context context;

	private ArrayList<CommentsNotification> commentsList;

	public CommentsNotificationAdapter(Context context,
			ArrayList<CommentsNotification> commentsList) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.commentsList = commentsList;
	}

	@Override
	public int getCount() {
		return (commentsList != null ? commentsList.size() : 0);
	}

	@Override
	public CommentsNotification getItem(int position) {
		return commentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's three TextViews so that rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView tvUserName, tvDiscussionComment, tvDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflator.inflate(
					R.layout.row_notification_comments, null);

			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_discussion_user);
			viewHolder.tvDiscussionComment = (TextView) convertView
					.findViewById(R.id.tv_discussion_comment);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_discussion_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the sender name varies between rows; the sentence around it is fixed text, and a
		// null name appears as the word null.
		viewHolder.tvUserName.setText("The user "
				+ commentsList.get(position).getSenderName()
				+ " has commented on your discussion.");
		// The line labelled as a comment is filled from getDiscussionTitle.
		viewHolder.tvDiscussionComment.setText("Comment: "
				+ commentsList.get(position).getDiscussionTitle());
		// This date goes through formatDateFromTimeAndDate. The discussion and expression comment
		// adapters use formatDateFromLong.
		viewHolder.tvDate.setText("Created On : "
				+PublicMethods.formatDateFromTimeAndDate(commentsList.get(position).getDate()));
		// Prints the unformatted date to standard output on every bind, so scrolling writes one
		// line per row shown.
		System.out.println("Created On : "+commentsList.get(position).getDate());

		return convertView;
	}

}
