/*
 * Turns Expression items into list rows using a ViewHolder kept in each row's tag, so a recycled
 * row skips the findViewById lookups. Each call refills the text, the social number read through
 * the expression's Pal, and the image fetched by the loader passed in.
 */
package com.valvatix.socialnumber.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.pojos.Expression;

import java.util.ArrayList;

/**
 * Shows the latest expressions in row_latest_expression rows: the poster's image, the expression
 * text and the poster's social number (from the expression's Pal). It holds the caller's list, so
 * items added to it appear after notifyDataSetChanged.
 */
public class LatestExpressionAdapter extends BaseAdapter {

	private ArrayList<Expression> mList;
	private LayoutInflater inflator;
	private ImageLoader imageLoader;

	public LatestExpressionAdapter(Context context, int textViewResourceId, ArrayList<Expression> mList, ImageLoader imageLoader) {
		this.mList = mList;
		this.imageLoader = imageLoader;
		inflator = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is read without a check.
		return mList.size();
	}

	@Override
	public Expression getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are all 0, so getItem or the position is the only way to identify a row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row does the view lookups; a recycled one takes its holder from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflator.inflate(R.layout.row_latest_expression, parent, false);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_latest_expression_image);
			holder.tvExpression = (TextView) convertView.findViewById(R.id.tv_latest_expression_text);
			holder.tvSocialNo = (TextView) convertView.findViewById(R.id.tv_latest_expression_social_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Expression expression = mList.get(position);
		holder.tvExpression.setText(expression.getPostExpression());
		// getPal must return a non-null Pal here, since the social number is read through it with
		// no check.
		holder.tvSocialNo.setText(expression.getPal().getSocialNumber());
		// The image is set on every call, so a reused row does not keep the previous poster's
		// picture.
		imageLoader.displayImage(expression.getExpUserImage(), holder.ivUser, SplashActivity.options);
		return convertView;
	}

	class ViewHolder {
		ImageView ivUser;
		TextView tvExpression, tvSocialNo;
	}

}
