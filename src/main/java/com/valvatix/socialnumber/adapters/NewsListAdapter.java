/*
 * Displays LatestNews items in list rows, with a ViewHolder in each view's tag so recycled rows
 * skip the child lookups. The image comes from the app-wide SplashActivity loader, so launch setup
 * must have run. A missing comment count is shown as 0.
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
import com.valvatix.socialnumber.pojos.LatestNews;

import java.util.ArrayList;

/**
 * Shows latest news in row_news_list rows: poster image, title, description, poster and number of
 * comments. It holds the caller's list, so items added to it appear after notifyDataSetChanged.
 */
public class NewsListAdapter extends BaseAdapter {

	private ArrayList<LatestNews> newsList;
	private LayoutInflater inflator;

	public NewsListAdapter(Context context, ArrayList<LatestNews> newsList) {
		inflator = LayoutInflater.from(context);
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows instead of an exception.
		return (newsList != null ? newsList.size() : 0);
	}

	@Override
	public LatestNews getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are always 0; use the position to identify an item.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up the children only when there is no row to recycle; otherwise reuse
		// the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.row_news_list, parent, false);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_news_list_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_list_title);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_news_list_description);
			holder.tvCreatedBy = (TextView) convertView.findViewById(R.id.tv_news_list_created_by);
			holder.tvComments = (TextView) convertView.findViewById(R.id.tv_news_list_comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LatestNews news = newsList.get(position);
		holder.tvTitle.setText(news.getTitle());
		holder.tvDescription.setText(news.getDescription());
		holder.tvCreatedBy.setText(news.getCreatedBy());
		// News posted locally has no comment count yet.
		holder.tvComments.setText("Comments: " + (news.getNumberOfComments() != null ? news.getNumberOfComments() : "0"));
		// The image is reloaded on every call, so a recycled row shows the current item's poster.
		SplashActivity.imageLoader.displayImage(news.getUserImageUrl(), holder.ivUser, SplashActivity.options);
		return convertView;
	}

	class ViewHolder {
		ImageView ivUser;
		TextView tvTitle, tvDescription, tvCreatedBy, tvComments;
	}

}
