/*
 * Shows a swipeable gallery of five help images with a circle page indicator, built from a
 * FragmentPagerAdapter and one fragment per image. When the user closes it, the current social
 * number is stored as the one that has seen help, and the app moves on to PersonalDetailsActivity.
 * The static pref is assigned in onCreate and read later by the close handler. Two helpers fit a
 * bitmap drawable inside a square and convert dp to pixels.
 */
package com.valvatix.socialnumber;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valvatix.socialnumber.pageindicator.CirclePageIndicator;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class HelpActivity extends FragmentActivity {

	/**
	 * Static and reassigned on every onCreate; the close listener depends on it being set before
	 * it is clicked.
	 */
	public static PreferencesUtil pref;
	public static ImageLoader imageLoader = null;
	public static DisplayImageOptions options;
	public static PauseOnScrollListener pauseOnScrollListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help);
		pref = PreferencesUtil
				.getInstance(PreferenceManager.getDefaultSharedPreferences(this));
		setUpView();
	}

	private void setUpView() {
		Button btnClose = (Button) findViewById(R.id.btn_close);
		ViewPager helpPager = (ViewPager) findViewById(R.id.help_pager);
		CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.help_indicator);
		HelpPagerAdapter mAdapter = new HelpPagerAdapter(
				getSupportFragmentManager());
		helpPager.setAdapter(mAdapter);
		pageIndicator.setViewPager(helpPager);
		pageIndicator.setSnap(true);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() does not stop this method, so the following lines still run before the
				// activity is torn down.
				finish();
				// LoginActivity compares this stored value with the logged-in social number to
				// decide whether to skip the help screen on later logins.
				pref.setSocialNumberForHelp(pref.getSocialNumber());
				PublicMethods.moveToNextActivity(HelpActivity.this, PersonalDetailsActivity.class);
			}
		});
	}

	/**
	 * Page count comes from the length of helpImages, so adding a drawable to the array adds a
	 * page; position N shows helpImages[N].
	 */
	public class HelpPagerAdapter extends FragmentPagerAdapter {

		int[] helpImages = { R.drawable.help___1, R.drawable.help___2,
				R.drawable.help___3, R.drawable.help___4, R.drawable.help___5 };

		public HelpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return HelpPagerFragment.newInstance(helpImages[position]);
		}

		@Override
		public int getCount() {
			return helpImages.length;
		}
	}

	public static class HelpPagerFragment extends Fragment {

		/**
		 * Passes the drawable id through the arguments bundle under "Drawable", so a fragment the
		 * system recreates can still read its image.
		 */
		public static Fragment newInstance(int imageId) {
			HelpPagerFragment helpPagerFragment = new HelpPagerFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("Drawable", imageId);
			helpPagerFragment.setArguments(bundle);
			return helpPagerFragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				@Nullable ViewGroup container,
				@Nullable Bundle savedInstanceState) {
			// Inflated with a null parent, so the layout params on the item's root view are not
			// applied.
			View view = inflater.inflate(R.layout.layout_help_pager_item, null);
			ImageView ivItem = (ImageView) view
					.findViewById(R.id.iv_help_pager_item);
			ivItem.setImageResource(getArguments().getInt("Drawable"));
			return view;
		}
	}
	
	/**
	 * Uses the smaller of bound/width and bound/height so both sides fit the square; for example,
	 * a 200x100 bitmap with bound 50 gives 0.25 and 0.5, picks 0.25, and returns 50x25. The
	 * drawable must be a BitmapDrawable or the cast throws, and the bound is applied directly as a
	 * pixel count.
	 */
	public static Bitmap getScaledImage(Drawable drawable, int boundBoxInDp)
	{
	        BitmapDrawable drawImg = (BitmapDrawable) drawable;
	        Bitmap bitmapOrig = drawImg.getBitmap();
	                            int width = bitmapOrig.getWidth();
	        int height = bitmapOrig.getHeight();

	        //Create a matrix for the scaling and add the scaling data
	        Matrix matrix = new Matrix();
	            float scaleWidth = ((float)boundBoxInDp / width);
	    float scaleHeight = ((float)boundBoxInDp/height);

	    // choose the min of the two scales, since we want to fit the image
	    //  within the bounds of a square
	    float scale = (scaleWidth <= scaleHeight) ? scaleWidth : scaleHeight;

	        matrix.postScale(scale, scale);


	        //Create a new scaled bitmap
	        Bitmap scaledBitmap = Bitmap.createBitmap(bitmapOrig, 0, 0, width, height, matrix, true);
	        width = scaledBitmap.getWidth(); // re-use
	        height = scaledBitmap.getHeight(); // re-use
	        return scaledBitmap;
	}
	
	/**
	 * Multiplies dp by the display density and rounds; for example, 48dp at density 1.5 gives 72
	 * pixels.
	 */
	private int dpToPx(int dp) {
        Context context = getApplicationContext();
        Resources r = context.getResources();
        float density = r.getDisplayMetrics().density;
        return Math.round(dp* density);
    }
}
