/*
 * Feeds a grid with one cell per GridViewAdapterItem, showing its title and loading its image
 * through the shared SplashActivity.imageLoader. Cells are inflated from common_grid_view_item
 * only when no recycled cell is offered, and a ViewHolder kept in the view's tag spares later
 * binds the findViewById lookups. The options built in the constructor apply to every image load,
 * and the load listener hides the cell's progress bar once a load ends in any way.
 */
package com.valvatix.socialnumber.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.pojos.GridViewAdapterItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes to the caller's list show up here; getCount reads
     * its size directly, so a null list throws on the first layout.
     */
    ArrayList<GridViewAdapterItem> mList;
    private Context mContext;
    private DisplayImageOptions options;

    public GridViewAdapter(Context ctx, ArrayList<GridViewAdapterItem> list) {
        mList = list;
        mContext = ctx;
        // An empty URI and a failed load both show the ic_stub drawable; RoundedBitmapDisplayer
        // with a radius of 0 draws the bitmap with square corners.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_stub).showImageOnFail(R.drawable.ic_stub)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }

    String[] images = new String[] {};

    /**
     * Caches one cell's three child views; it is stored as the cell's tag and read back when the
     * grid hands over a recycled cell.
     */
    class ViewHolder {
        TextView tvTitle;
        ProgressBar progressBar;
        ImageView ivDiscussion;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GridViewAdapterItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewHolder holder;
        // A null convertView means no cell can be recycled, so a new one is inflated and its
        // children are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = (FrameLayout) ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.common_grid_view_item, null);
            holder.ivDiscussion = (ImageView) convertView.findViewById(R.id.iv_grid_view_item_image);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_grid_view_item_title);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(mList.get(position).getGridViewItemTitle());

        // holder is final so the anonymous listener below reaches the progress bar of this same
        // cell.
        SplashActivity.imageLoader.displayImage(mList.get(position)
                .getGridViewItemImage(), holder.ivDiscussion, options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                    }


                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        // The load has ended, so the progress bar is hidden whatever the URI.
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled load also ends the wait, so the spinner is hidden here too.
                        holder.progressBar.setVisibility(View.GONE);
                    }
                });

        return convertView;
    }

}
