/*
 * Shows each Pal as a row with its social number and user image, reusing row views through a
 * ViewHolder stored as the view's tag.
 */
package com.valvatix.socialnumber.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.pojos.Pal;

import java.util.ArrayList;

public class AddPalAdapter extends BaseAdapter {

	private ArrayList<Pal> palList;
	private LayoutInflater inflator;
	private Context context;

	public AddPalAdapter(Context context, ArrayList<Pal> palList) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		this.palList = palList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView index the list directly.
		return (palList != null ? palList.size() : 0);
	}

	@Override
	public Pal getItem(int position) {
		return this.palList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A row is inflated only when no recycled view is offered. Otherwise its holder is read
		// back from the tag, which is why the tag is set as soon as the row is created.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.row_addpal_search, null);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_add_pal);
			holder.tvSocialNo = (TextView) convertView.findViewById(R.id.tv_add_pal_social_no);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tvSocialNo.setText(palList.get(position).getSocialNumber());

		// Images go through the loader and options held statically on SplashActivity. A recycled
		// row's ImageView is simply given the new row's URL.
		SplashActivity.imageLoader.displayImage(palList.get(position).getUserImage(), holder.ivUser, SplashActivity.options);

		// The list's item click gives the row's icons their actions for this row's pal; handing
		// it each row shown makes them work on the first tap, also on a recycled row.
		AdapterView.OnItemClickListener wire = ((AdapterView<?>) parent).getOnItemClickListener();
		if (wire != null) {
			wire.onItemClick((AdapterView<?>) parent, convertView, position, 0);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvSocialNo;
		ImageView ivUser;

	}

}
