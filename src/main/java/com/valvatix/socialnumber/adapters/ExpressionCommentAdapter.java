/*
 * Lists an expression's comments, each row showing the comment text, its creation time and the
 * commenter's image. Rows are recycled through a ViewHolder kept in the view's tag. Times arrive
 * in seconds and are formatted by getDateTime.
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
import com.valvatix.socialnumber.pojos.ExpressionComment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExpressionCommentAdapter extends BaseAdapter {

	private ArrayList<ExpressionComment> commentList;
	private LayoutInflater inflator;

	public ExpressionCommentAdapter(Context context, ArrayList<ExpressionComment> commentList) {
		inflator = LayoutInflater.from(context);
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, while getItem and getView still index it directly.
		return (commentList != null ? commentList.size() : 0);
	}

	@Override
	public ExpressionComment getItem(int position) {
		return this.commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A row is inflated only when no recycled view is offered. Otherwise its holder comes back
		// from the tag set at creation.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.row_expression_detail_list_item, null);

			holder.ivExpressionDetail = (ImageView) convertView.findViewById(R.id.iv_expression_detail);
			holder.tvExpressionDesc = (TextView) convertView.findViewById(R.id.tv_expression_desc);
			holder.tvCreatedDate = (TextView) convertView.findViewById(R.id.tv_created_date_n_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tvExpressionDesc.setText(commentList.get(position).getComment());
		// A missing created value shows "Just Now". Otherwise the value is parsed as seconds, and
		// non-numeric text would make Long.parseLong throw.
		if (commentList.get(position).getCreated() != null) {
			holder.tvCreatedDate.setText(getDateTime(Long.parseLong(commentList.get(position).getCreated())));
		} else {
			holder.tvCreatedDate.setText("Just Now");
		}
		// Images use the loader and options held statically on SplashActivity.
		SplashActivity.imageLoader.displayImage(commentList.get(position).getCommentUserImage(), holder.ivExpressionDetail, SplashActivity.options);
		return convertView;
	}

	/**
	 * Scales seconds to the milliseconds that Date expects, so 60 becomes 60000, one minute after
	 * the epoch. Output uses the default locale and time zone, with a 12-hour clock and an AM/PM
	 * marker, and a new formatter is built on each call.
	 */
	public static String getDateTime(long seconds) {
		long dv = Long.valueOf(seconds) * 1000;// its need to be in milisecond
		Date df = new java.util.Date(dv);
		String vv = new SimpleDateFormat("MMM dd, yyyy hh:mma").format(df);
		return vv;
	}

	class ViewHolder {
		TextView tvCreatedDate, tvExpressionDesc;
		ImageView ivExpressionDetail;

	}

}
