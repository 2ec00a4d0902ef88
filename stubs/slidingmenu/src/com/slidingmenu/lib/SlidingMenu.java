// A small stand-in for the SlidingMenu library (com.slidingmenu.lib), which is not served: only the
// members this project calls, plus what SlidingFragmentActivity needs to fill the two layers.
package com.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the menu (behind) layer under the content (above) layer. When the menu is open, the
 * content is shifted right by 80% of the width, uncovering the menu; when closed, the menu is
 * hidden.
 */
public class SlidingMenu extends ViewGroup {

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private boolean mOpen;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(INVISIBLE);
		mAbove = new FrameLayout(context);
		// The content layer is opaque, so the menu only shows where the content has moved away.
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		mAbove.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
		addView(mBehind);
		addView(mAbove);
	}

	/** Inflates the content layout into the above layer. */
	public void setContent(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, mAbove, true);
	}

	/** Inflates the menu layout into the behind layer. */
	public void setMenu(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	/** Closes the menu. */
	public void showContent() {
		setOpen(false);
	}

	/** Opens the menu, or closes it if open. */
	public void toggle() {
		setOpen(!mOpen);
	}

	private void setOpen(boolean open) {
		if (open == mOpen)
			return;
		mOpen = open;
		mBehind.setVisibility(open ? VISIBLE : INVISIBLE);
		mAbove.setTranslationX(open ? mBehind.getWidth() : 0);
		if (open && mOpenListener != null)
			mOpenListener.onOpen();
		else if (!open && mCloseListener != null)
			mCloseListener.onClose();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mBehind.measure(MeasureSpec.makeMeasureSpec(width * 4 / 5, MeasureSpec.EXACTLY), exactHeight);
		mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mBehind.layout(0, 0, mBehind.getMeasuredWidth(), b - t);
		mAbove.layout(0, 0, r - l, b - t);
		mAbove.setTranslationX(mOpen ? mBehind.getMeasuredWidth() : 0);
	}
}
