/*
 * Reports whether an active network exists and is connected. When there is no active network,
 * getActiveNetworkInfo gives null and the answer is false.
 */
package com.valvatix.socialnumber.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connectivity check the tasks make before and after a call.
 */
public class NetworkManager {

	public static boolean isInternetConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
