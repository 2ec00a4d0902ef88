/*
 * Shows help as five swipeable full-screen images with a circle indicator, titled from the
 * required HeaderTitle argument. setUpView removes pages left from an earlier visit, then gives
 * the pager a HelpPagerAdapter. The adapter creates one HelpPagerFragment per image and passes it
 * a drawable id. getScaledImage is a separate static helper that shrinks or enlarges a bitmap to
 * fit a square box.
 */
package com.valvatix.socialnumber.Fragments;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.pageindicator.CirclePageIndicator;

public class HelpFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_help, null);
		((MainActivity)getActivity()).setHeaderText(getArguments().getString("HeaderTitle"));
		setUpView(view);
		return view;
	}
	
	private void setUpView(View view) {
		ViewPager helpPager = (ViewPager) view.findViewById(R.id.help_pager);
		// The inflated layout has its own header view, which is hidden here.
		view.findViewById(R.id.header).setVisibility(View.GONE);
		CirclePageIndicator pageIndicator = (CirclePageIndicator) view
				.findViewById(R.id.help_indicator);
		HelpPagerAdapter mAdapter = new HelpPagerAdapter(getActivity()
				.getSupportFragmentManager());
		// The pages of an earlier visit stay added to the activity's FragmentManager, where the
		// adapter would find them by their tags and not show them again: remove them first.
		FragmentTransaction stale = getFragmentManager().beginTransaction();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Pages added by a FragmentPagerAdapter are tagged by the pager id and position, so
			// this rebuilds the tag for each index up to getCount.
			Fragment page = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.help_pager + ":" + i);
			if (page != null)
				stale.remove(page);
		}
		stale.commit();
		helpPager.setAdapter(mAdapter);
		pageIndicator.setViewPager(helpPager);
		// Snap mode moves the filled circle only when a page settles, instead of following the
		// finger during the swipe.
		pageIndicator.setSnap(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public class HelpPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The number of entries sets both the page count and the range of the stale-page loop in
		 * setUpView, so adding an image extends both.
		 */
		int[] helpImages={R.drawable.help___1,
				R.drawable.help___2,
				R.drawable.help___3,
				R.drawable.help___4,
				R.drawable.help___5};
		
		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Called only for a position with no existing tagged page; position runs from 0 to
			// getCount minus 1.
			return HelpPagerFragment.newInstance(helpImages[position]);
		}

		@Override
		public int getCount() {
			return helpImages.length;
		}

	}

	public static class HelpPagerFragment extends Fragment {
		public static Fragment newInstance(int drawableId) {
			HelpPagerFragment helpPagerFragment = new HelpPagerFragment();
			Bundle bundle = new Bundle();
			// The drawable id is kept in the arguments, so a page the system recreates still knows
			// its image.
			bundle.putInt("Drawable", drawableId);
			helpPagerFragment.setArguments(bundle);
			return helpPagerFragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				@Nullable ViewGroup container,
				@Nullable Bundle savedInstanceState) {
			View view = inflater
					.inflate(R.layout.layout_help_pager_item, null);
			ImageView ivItem = (ImageView) view
					.findViewById(R.id.iv_help_pager_item);
			ivItem.setImageResource(getArguments().getInt("Drawable"));
			return view;

		}

		
	}
	
	public static Bitmap getScaledImage(
			Drawable d,
			int boundBoxInDp) {
		// The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
		Bitmap b = ((BitmapDrawable) d).getBitmap();
			  // Determine how much to scale: the dimension requiring less scaling is
			  // closer to the its side. This way the image always stays inside your
			  // bounding box AND either x/y axis touches it.  
			  int bounding = boundBoxInDp;
			  int xScale = b.getWidth();
			  int yScale = b.getHeight();
			  
			  float xScaleRatio = (float) bounding / xScale;
			  float yScaleRatio = (float) bounding / yScale;
			  // For example, a 200 by 100 bitmap in a box of 50 gives ratios 0.25 and 0.5, so 0.25
			  // is used and the result is 50 by 25.
			  float scaleRatio = ((xScaleRatio <= yScaleRatio) ?
			                       xScaleRatio : yScaleRatio);
			  
			  Matrix matrix = new Matrix();
			  matrix.postScale(scaleRatio, scaleRatio);

			  // The matrix is applied to the whole source bitmap, and filtering is on so that the
			  // scaled pixels are smoothed.
			  Bitmap scaledBitmap = Bitmap.createBitmap(b, 0, 0, xScale, yScale, 
			                                        matrix, true);
			  int width = scaledBitmap.getWidth();
			  int height = scaledBitmap.getHeight();
		return scaledBitmap;
			}
	
}
