/*
 * Draws a row of page dots for a ViewPager. setViewPager makes this view the pager's listener; the
 * scroll callbacks update mCurrentPage and mPageOffset, and onDraw places the filled dot at their
 * fractional sum. Because it takes over the pager's listener, other code must register through
 * setOnPageChangeListener here to keep getting events. All sizes come from one radius.
 */
package com.valvatix.socialnumber.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per pager page, centred in a row, with the current page's circle filled.
 * It listens to the pager itself and passes the callbacks on to the listener set with
 * setOnPageChangeListener. With snap off, the filled circle follows the swipe.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	/**
	 * 4dp in pixels; it sets the dot size, the spacing of three radii and the stroke width of a
	 * quarter radius.
	 */
	private final float mRadius;
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;
	private boolean mSnap;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// For example, at density 2 the radius is 8px, the spacing 24px and the outline 2px wide.
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mFillPaint.setColor(0xFF33B5E5);
		mStrokePaint.setColor(0xFF999999);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(mRadius / 4);
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener already on the pager; it is passed on only through mListener.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		// setViewPager must have run first, or mViewPager is null and this throws
		// NullPointerException.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Without snap, the dot follows the drag: position is the page on the left and
		// positionOffset the fraction towards the next, e.g. page 1 at 0.5 puts the dot halfway
		// between dots 1 and 2.
		if (!mSnap) {
			mCurrentPage = position;
			mPageOffset = positionOffset;
			invalidate();
		}
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// With snap, only a settled selection moves the dot, and clearing the offset lands it
		// exactly on a dot.
		if (mSnap) {
			mCurrentPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	private int getPageCount() {
		// No pager or no adapter counts as zero pages, so measuring and drawing still work before
		// setup.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for three radii per dot across and three radii high, plus padding, e.g. 5 pages at
		// radius 8 want 120px; resolveSize then applies the parent's limits.
		int width = (int) (getPaddingLeft() + getPaddingRight() + getPageCount() * 3 * mRadius);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 3 * mRadius);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		// With zero pages there is nothing to draw.
		if (count == 0)
			return;
		float spacing = 3 * mRadius;
		// Centres the row: half the spare width goes to the left, then half a spacing reaches the
		// first dot's centre; e.g. width 200, no padding, 5 dots of spacing 24 give 52, so dots
		// sit at 52, 76, 100, 124, 148.
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - count * spacing) / 2 + spacing / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * spacing, cy, mRadius, mStrokePaint);
		// Drawn after the outlines so the fill covers the current dot's ring.
		canvas.drawCircle(left + (mCurrentPage + mPageOffset) * spacing, cy, mRadius, mFillPaint);
	}
}
