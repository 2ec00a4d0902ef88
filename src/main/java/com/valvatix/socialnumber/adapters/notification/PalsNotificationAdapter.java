/*
 * Shows friend requests, one row per PalsNotification, with a sentence naming the sender and a
 * status area that depends on the request state. For a pending request the request view is shown
 * and the status text hidden; for approved or rejected ones it is the other way round, with the
 * status text taken from string resources. Rows are reused through a ViewHolder kept in the tag,
 * and a null list counts as zero rows.
 */
package com.valvatix.socialnumber.adapters.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pojos.PalsNotification;

import java.util.ArrayList;

public class PalsNotificationAdapter extends BaseAdapter {

	private LayoutInflater inflator;

	private ArrayList<PalsNotification> palsList;

	/**
	 * Used in getView to read the status strings from resources.
	 */
	private Context context;

	public PalsNotificationAdapter(Context context,
			ArrayList<PalsNotification> palsList) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.palsList = palsList;
	}

	@Override
	public int getCount() {
		return (palsList != null ? palsList.size() : 0);
	}

	@Override
	public PalsNotification getItem(int position) {
		return palsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds the row's text views and the container shown only for pending requests.
	 */
	class ViewHolder {
		TextView tvPalUser, btnRejectRequest, btnAcceptRequest,tvPalRequestStatus;
		View viewPalRequest;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflator.inflate(
					R.layout.row_notification_pals, null);

			viewHolder.tvPalUser = (TextView) convertView
					.findViewById(R.id.tv_pal_user);
			viewHolder.btnRejectRequest = (TextView) convertView
					.findViewById(R.id.tv_discussion_name);
			viewHolder.btnAcceptRequest = (TextView) convertView
					.findViewById(R.id.tv_discussion_date);
			viewHolder.btnAcceptRequest = (TextView) convertView
					.findViewById(R.id.tv_discussion_date);
			viewHolder.tvPalRequestStatus = (TextView) convertView
					.findViewById(R.id.tv_pal_request_status);
			viewHolder.viewPalRequest = convertView
					.findViewById(R.id.view_pal_request);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvPalUser.setText("The user "
				+ palsList.get(position).getSenderName()
				+ " has sent you a friend request.");
		 // getPalStatus must not be null, since equals is called on it. Matching is exact and
		 // case-sensitive, so a value such as "Pending" matches no branch and the row keeps the
		 // visibility and text from its earlier binding.
		 if(palsList.get(position).getPalStatus().equals("pending")){
			viewHolder.viewPalRequest.setVisibility(View.VISIBLE);
			viewHolder.tvPalRequestStatus.setVisibility(View.GONE);
		} else if(palsList.get(position).getPalStatus().equals("approved")){
			viewHolder.viewPalRequest.setVisibility(View.GONE);
			viewHolder.tvPalRequestStatus.setVisibility(View.VISIBLE);
			viewHolder.tvPalRequestStatus.setText(context.getResources()
					.getString(R.string.notification_pal_status_approved));
		} else if(palsList.get(position).getPalStatus()
				.equals("rejected")){
			// A rejected request shows the string notification_pal_status_ignored.
			viewHolder.viewPalRequest.setVisibility(View.GONE);
			viewHolder.tvPalRequestStatus.setVisibility(View.VISIBLE);
			viewHolder.tvPalRequestStatus.setText(context.getResources()
					.getString(R.string.notification_pal_status_ignored));
		}

		// The list's item click gives Accept and Reject their actions for this row's request;
		// handing it each row shown makes them work on the first tap, also on a recycled row.
		AdapterView.OnItemClickListener wire = ((AdapterView<?>) parent).getOnItemClickListener();
		if (wire != null) {
			wire.onItemClick((AdapterView<?>) parent, convertView, position, 0);
		}
		return convertView;
	}
}
