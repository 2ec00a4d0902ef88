/*
 * Sign-in is spread over worker threads and the main thread. authorize fetches a request token off
 * the main thread and posts to the main-looper Handler to show the WebView dialog. The WebView
 * catches the callback redirect, and getAccessToken exchanges the verifier for an access token on
 * another thread, then stores it. Every listener call goes through mHandler, so onComplete and
 * onError always run on the main thread. setListener must be called before authorize, because the
 * callbacks use mListener without a null check.
 */
package com.valvatix.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in (OAuth in a WebView dialog) and status posting on twitter4j. The access token,
 * its secret and the screen name are kept in the app's "twitter" preferences file.
 */
public class TwitterApp {

	/** Where Twitter sends the browser after sign-in; caught in the WebView, never loaded. */
	private static final String CALLBACK_URL = "socialnumber-twitter://callback";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_SECRET = "secret";
	private static final String KEY_NAME = "name";

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private final Context mContext;
	private final String mConsumerKey;
	private final String mSecretKey;
	private final SharedPreferences mPrefs;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread built this
	 * object.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private TwDialogListener mListener;

	public TwitterApp(Context context, String consumerKey, String secretKey) {
		mContext = context;
		mConsumerKey = consumerKey;
		mSecretKey = secretKey;
		mPrefs = context.getSharedPreferences("twitter", Context.MODE_PRIVATE);
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	/** The signed-in screen name, or "" when unknown. */
	public String getUsername() {
		// Gives the empty string both before sign-in and after resetAccessToken.
		return mPrefs.getString(KEY_NAME, "");
	}

	public boolean hasAccessToken() {
		// Only the token key is checked; the secret and name are written together with it in one
		// commit.
		return mPrefs.getString(KEY_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		// Clears the whole twitter preferences file, so token, secret and name go together.
		mPrefs.edit().clear().commit();
	}

	/** Posts the status with the stored access token; call off the main thread. */
	public void updateStatus(String status, boolean isDialog) throws TwitterException {
		Twitter twitter = newTwitter();
		// A fresh Twitter instance gets the stored token pair on each call, so a token just saved
		// by getAccessToken is used at once.
		twitter.setOAuthAccessToken(
				new AccessToken(mPrefs.getString(KEY_TOKEN, null), mPrefs.getString(KEY_SECRET, null)));
		twitter.updateStatus(status);
	}

	/**
	 * Gets a request token, shows Twitter's sign-in page, then gets and stores the access token
	 * and tells the listener.
	 */
	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				try {
					final Twitter twitter = newTwitter();
					// This is a network call, so it runs on the worker thread; the dialog needs
					// the main thread and is posted there.
					final RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showDialog(twitter, requestToken);
						}
					});
				} catch (Exception e) {
					notifyError(e.getMessage());
				}
			}
		}.start();
	}

	private Twitter newTwitter() {
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(mConsumerKey, mSecretKey);
		return twitter;
	}

	private void showDialog(final Twitter twitter, final RequestToken requestToken) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Twitter");
		WebView webView = new WebView(mContext);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages other than the callback load normally. Returning true for the callback
				// stops the WebView from trying to open the custom scheme.
				if (!url.startsWith(CALLBACK_URL))
					return false;
				dialog.dismiss();
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				// A callback without oauth_verifier, as when the user declines, ends sign-in with
				// an error and no token request.
				if (verifier == null)
					mListener.onError("Twitter sign-in cancelled.");
				else
					getAccessToken(twitter, requestToken, verifier);
				return true;
			}
		});
		webView.loadUrl(requestToken.getAuthorizationURL());
		dialog.setContentView(webView);
		dialog.show();
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	private void getAccessToken(final Twitter twitter, final RequestToken requestToken, final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					final AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					// commit writes synchronously on this worker thread, so the name is stored
					// before onComplete reads it through getUsername.
					mPrefs.edit()
							.putString(KEY_TOKEN, accessToken.getToken())
							.putString(KEY_SECRET, accessToken.getTokenSecret())
							.putString(KEY_NAME, accessToken.getScreenName())
							.commit();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mListener.onComplete(getUsername());
						}
					});
				} catch (Exception e) {
					notifyError(e.getMessage());
				}
			}
		}.start();
	}

	private void notifyError(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onError(message);
			}
		});
	}
}
