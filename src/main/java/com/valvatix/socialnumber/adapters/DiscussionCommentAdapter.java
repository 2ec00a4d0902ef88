/*
 * Lists a discussion's comments, each row showing the commenter's name, the comment text, the
 * commenter's image and a formatted creation time. Rows are recycled through a ViewHolder kept in
 * the view's tag, and getDateTime turns a timestamp in seconds into display text.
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
import com.valvatix.socialnumber.pojos.DiscussionComment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DiscussionCommentAdapter extends BaseAdapter {

	private ArrayList<DiscussionComment> commentList;
	private LayoutInflater inflator;
	private Context context;

	public DiscussionCommentAdapter(Context context, ArrayList<DiscussionComment> commentList) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty for getCount, while getItem and getView still index it
		// directly.
		return (commentList != null ? commentList.size() : 0);
	}

	@Override
	public DiscussionComment getItem(int position) {
		return this.commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.row_description_detail_list_item, null);
			holder.ivDescussionDetail = (ImageView) convertView.findViewById(R.id.iv_discussion_detail);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_comment_user_name);
			holder.tvCommnet = (TextView) convertView.findViewById(R.id.tv_comment_desc);
			holder.tvCreatedTime = (TextView) convertView.findViewById(R.id.tv_created_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tvCommnet.setText(commentList.get(position).getCommentDesc());
		holder.tvUserName.setText(commentList.get(position).getCommentUserName());
		// Created is parsed as whole seconds, and non-numeric text would make Long.parseLong throw
		// NumberFormatException. A null value shows "just now" instead.
		if (!(commentList.get(position).getCreated() == null)) {
			holder.tvCreatedTime.setText(getDateTime(Long.parseLong(commentList.get(position).getCreated())));
		} else {
			holder.tvCreatedTime.setText("just now");

		}
		// The commenter's image uses the loader and options held statically on SplashActivity.
		SplashActivity.imageLoader.displayImage(commentList.get(position).getCommentUserImage(), holder.ivDescussionDetail, SplashActivity.options);

		return convertView;
	}

	/**
	 * Multiplies by 1000 because Date takes milliseconds, so 1,000,000 seconds becomes
	 * 1,000,000,000 ms. The pattern gives an abbreviated month, a two-digit day, a four-digit year
	 * and a 12-hour time with an AM/PM marker. A new formatter is built on each call and uses the
	 * default locale and time zone.
	 */
	public static String getDateTime(long seconds) {
		long dv = Long.valueOf(seconds) * 1000;// its need to be in milisecond
		Date df = new java.util.Date(dv);
		String vv = new SimpleDateFormat("MMM dd, yyyy hh:mma").format(df);
		return vv;
	}

	class ViewHolder {
		TextView tvUserName, tvCreatedTime, tvCommnet;
		ImageView ivDescussionDetail;

	}

}
