/*
 * Shows notifications of comments on expressions, one row per ExpressionCommentsNotification: a
 * sentence naming the commenter and the recipient, the comment text, and a formatted date. Rows
 * are inflated from row_notification_expression_comments once and reused through a ViewHolder kept
 * in the view's tag. A null list is reported as zero rows.
 */
package com.valvatix.socialnumber.adapters.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pojos.ExpressionCommentsNotification;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

public class ExpressionCommentsNotificationAdapter extends BaseAdapter {

	private LayoutInflater inflator;

	private Context context;

	private ArrayList<ExpressionCommentsNotification> expCommentList;

	public ExpressionCommentsNotificationAdapter(Context context,
			ArrayList<ExpressionCommentsNotification> expCommentList) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.expCommentList = expCommentList;
	}

	@Override
	public int getCount() {
		return (expCommentList != null ? expCommentList.size() : 0);
	}

	@Override
	public ExpressionCommentsNotification getItem(int position) {
		return expCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the sender, comment and date TextViews of one row.
	 */
	class ViewHolder {
		TextView tvExpressionSender, tvComment, tvDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflator.inflate(
					R.layout.row_notification_expression_comments, null);

			viewHolder.tvExpressionSender = (TextView) convertView
					.findViewById(R.id.tv_exp_comm_sender);
			viewHolder.tvComment = (TextView) convertView
					.findViewById(R.id.tv_exp_comment);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_exp_comment_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both names come from the same notification; if either getter returns null, string
		// concatenation writes the word null into the sentence.
		viewHolder.tvExpressionSender.setText("The user "
				+ expCommentList.get(position).getSenderName()
				+ " has commented on an expression of the user "
				+ expCommentList.get(position).getRecipentName());
		viewHolder.tvComment.setText("Comment: "
				+ expCommentList.get(position).getComment());
		viewHolder.tvDate.setText(expCommentList.get(position).getDate());
		// The date is shown as formatted by PublicMethods.formatDateFromLong.
		viewHolder.tvDate.setText(PublicMethods.formatDateFromLong(expCommentList.get(position).getDate()));
		// Writes the raw date to standard output on every bind.
		System.out.println("Date string "+expCommentList.get(position).getDate());
		return convertView;
	}

}
