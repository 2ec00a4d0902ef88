/*
 * Lists Message objects, one row each with a user image, the body, a formatted send time and a
 * social number. Rows are inflated from row_message_thread once and reused through a ViewHolder
 * kept in the tag; each bind refills all four views from the message at that position.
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
import com.valvatix.socialnumber.pojos.Message;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

public class MessageThreadAdapter extends BaseAdapter{
	private LayoutInflater inflator;
	
	private ArrayList<Message> messageList;
	
	private Context context;
	
	public MessageThreadAdapter(Context context, ArrayList<Message> messageList) {
		this.context = context;
		this.messageList = messageList;
		inflator = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() {
		return messageList.size(); 
	}

	@Override
	public Message getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		ImageView ivUser;
		TextView tvSocialNo, tvTimeDate, tvMessage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflator.inflate(R.layout.row_message_thread, null);

			viewHolder.ivUser = (ImageView) convertView
					.findViewById(R.id.iv_message_thread);
			viewHolder.tvMessage = (TextView) convertView
					.findViewById(R.id.tv_msg_thread_msg);
			viewHolder.tvSocialNo = (TextView) convertView
					.findViewById(R.id.tv_msg_thread_no);
			viewHolder.tvTimeDate = (TextView) convertView
					.findViewById(R.id.tv_msg_thread_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// No display options are passed, so the loader uses its configured default options for
		// this image.
		SplashActivity.imageLoader.displayImage(messageList.get(position).getUserImageUrl(), viewHolder.ivUser);
		viewHolder.tvMessage.setText(messageList.get(position).getBody());
		// The raw getLastUpdated value becomes display text through
		// PublicMethods.formatDateFromLong before the prefix is added.
		viewHolder.tvTimeDate.setText("Sent On - "+PublicMethods.formatDateFromLong(messageList.get(position).getLastUpdated()));
		// The number comes from SplashActivity.pref, not from the message, so every row shows the
		// same social number.
		viewHolder.tvSocialNo.setText(SplashActivity.pref.getSocialNumber());

		return convertView;

	}

}
