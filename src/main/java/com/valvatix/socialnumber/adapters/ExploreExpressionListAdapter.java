/*
 * Lists Expression items, each row showing its creator, the expression text and the user's image
 * loaded through the ImageLoader passed in. Row views are reused through a ViewHolder kept in the
 * view's tag. One set of display options, built in the constructor, applies to every image.
 */
package com.valvatix.socialnumber.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pojos.Expression;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ExploreExpressionListAdapter extends BaseAdapter {

	String[] images = {};
	ArrayList<Expression> mList;

	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ExploreExpressionListAdapter(Context context, int textViewResourceId, ArrayList<Expression> mList, ImageLoader imageLoader) {
		this.mList = mList;
		this.mContext = context;
		this.imageLoader = imageLoader;

		// The stub drawable shows while an image loads, for an empty URI and when loading fails.
		// Loaded images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub)
				.cacheInMemory()
				.cacheOnDisc()
				.build();

	}

	public int getCount() {
		// There is no null check here, unlike the other adapters, so the list passed in must not
		// be null.
		return mList.size();
	}

	public Expression getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The row root is cast to FrameLayout, so the row layout's root must be a FrameLayout.
			rowView = (FrameLayout) inflater.inflate(R.layout.common_list_view_item, null);

			holder.ivDiscussion = (ImageView) rowView.findViewById(R.id.iv_list_item_image);
			holder.tvTitle = (TextView) rowView.findViewById(R.id.tv_list_item_title);
			holder.tvCreatedBy = (TextView) rowView.findViewById(R.id.tv_list_item_created_by);

			// The created-by line is made visible once, when the row is inflated, and recycled
			// rows keep that visibility.
			holder.tvCreatedBy.setVisibility(View.VISIBLE);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		holder.tvCreatedBy.setText(mList.get(position).getCreatedBy());
		holder.tvTitle.setText(mList.get(position).getPostExpression());

		// The image is loaded with the options built in the constructor, so the stub covers a row
		// while its new image arrives.
		imageLoader.displayImage(mList.get(position).getExpUserImage(), holder.ivDiscussion, options);

		return rowView;
	}

	class ViewHolder {
		ImageView ivDiscussion;
		TextView tvTitle, tvCreatedBy;
	}

}
