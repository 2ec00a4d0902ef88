/*
 * Shows personal notifications in a list view, with one row for each element of the list given to
 * the constructor. getView inflates the row layout only when no recycled view is passed in. It
 * keeps the row's three text views in a ViewHolder stored as the view's tag, then fills them with
 * the sender, message and formatted date for that position.
 */
package com.valvatix.socialnumber.adapters.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pojos.PersonalNotification;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

public class PersonalNotificationAdapter extends BaseAdapter
{
	private LayoutInflater inflator;
	private ArrayList<PersonalNotification> personalList;
	private Context context;

	public PersonalNotificationAdapter(Context context,ArrayList<PersonalNotification> personalList)
	{
		this.context=context;
		inflator = LayoutInflater.from(context);
		this.personalList = personalList;
	}

	@Override
	public int getCount() 
	{
		// A null list gives zero rows, so the list view shows nothing instead of failing.
		return personalList!=null?personalList.size():0;
	}

	@Override
	public PersonalNotification getItem(int position) 
	{
		return personalList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means no recycled row exists; otherwise the holder saved in the tag
		// is reused, so findViewById runs once per row view.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.row_notification_personal, null);

			holder.tvSenderName=(TextView)convertView.findViewById(R.id.tv_message_sender);
			holder.tvMessage=(TextView)convertView.findViewById(R.id.tv_message);
			holder.tvDate=(TextView)convertView.findViewById(R.id.tv_message_date);
			
			// The else branch reads the text views back from this tag; without it getTag would
			// return null there.
			convertView.setTag(holder);
		}
		else 
		{
			holder=(ViewHolder)convertView.getTag();
		}

		// Texts are set on every call, for new and recycled views alike, so a reused row never
		// keeps the previous item's values.
		holder.tvSenderName.setText("The user "+personalList.get(position).getSenderName()+" has sent you a message.");
		holder.tvMessage.setText("Message: "+personalList.get(position).getMessage());
		holder.tvDate.setText(PublicMethods.formatDateFromTimeAndDate(personalList.get(position).getDate()));
		
		return convertView;
	}

	class ViewHolder 
	{
		TextView tvSenderName;
		TextView tvMessage;
		TextView tvDate;
	}
}
