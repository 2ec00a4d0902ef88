/*
 * Wraps a TwitterApp client with toast feedback. The constructor builds the client from the
 * class's key constants and registers a listener that toasts when login fails. Login, posting and
 * logout each first check whether an access token is held. Posting runs on a worker thread and
 * reports back through a Handler created along with the object, so the object must be constructed
 * on a thread with a Looper, such as the main thread.
 */
package com.valvatix.twitter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class TwitterConnection {

	private Context					context;
	public static final String		TWITTER_CONSUMER_KEY	= "YOUR_TWITTER_CONSUMER_KEY";
	public static final String		TWITTER_SECRET_KEY		= "YOUR_TWITTER_SECRET_KEY";
	private TwitterApp				mTwitter;
	private final TwitterApp.TwDialogListener	mTwLoginDialogListener	= new TwitterApp.TwDialogListener() {
																@Override
																public void onComplete(String value) {
																	if (mTwitter.getUsername().equals("")) {

																	}
																}

																@Override
																public void onError(String value) {
																	Toast.makeText(context, "Twitter Connection Failed",
																		Toast.LENGTH_LONG).show();
																}
															};

	public TwitterConnection(Context context) {
		this.context = context;
		mTwitter = new TwitterApp(context, TWITTER_CONSUMER_KEY, TWITTER_SECRET_KEY);
		mTwitter.setListener(mTwLoginDialogListener);
	}

	public void onTwitterClick() {
		if (mTwitter.hasAccessToken() == true) {
			Toast.makeText(context, "You are already Login in", Toast.LENGTH_LONG).show();

		} else {
			mTwitter.authorize();
		}
	}

	private Handler	mHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										// what 0 means updateStatus returned normally, and 1 means
										// it threw.
										String text = msg.what == 0 ? "Posted to Twitter." : "Post to Twitter failed.";
										Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
									}
								};

	/**
	 * Without an access token, the call does nothing and shows no toast.
	 */
	public void postToTwitterDialog(final String review, final boolean isDialog) {
		if (mTwitter.hasAccessToken()) {
			new Thread() {
				@Override
				public void run() {
					int what = 0;
					try {
						mTwitter.updateStatus(review, isDialog);
					} catch (Exception e) {
						what = 1;
					}
					// The result goes through mHandler, so the toast is shown on the Handler's
					// thread rather than on this worker.
					mHandler.sendMessage(mHandler.obtainMessage(what));
				}
			}.start();
		}
	}

	public void onTwitterLogout() {
		if (mTwitter.hasAccessToken() == true) {
			mTwitter.resetAccessToken();
			Toast.makeText(context, "Logout  Complete", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "You are already logout.", Toast.LENGTH_LONG).show();
		}
	}
}
