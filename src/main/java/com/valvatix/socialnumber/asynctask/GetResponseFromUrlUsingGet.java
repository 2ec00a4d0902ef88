/*
 * Fetches the URL given as the first execute argument with a plain GET and parses the reply into a
 * list through the ResponseParser off the main thread. The list is then passed to the UIUpdater. A
 * progress dialog is shown first, and errorStatus is set by the background step. On completion the
 * dialog is dismissed and either the updater runs or a toast explains the failure.
 */
package com.valvatix.socialnumber.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valvatix.socialnumber.utils.NetworkManager;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import java.util.ArrayList;

public class GetResponseFromUrlUsingGet<T> extends
		AsyncTask<String, Void, ArrayList<T>> {
	private Context mContext;
	private ProgressDialog dialog;
	private ResponseParser<T> mResponceParser;
	private UIUpdater<T> mUiUpdater;
	/**
	 * Stays NONE until a connectivity failure or a null result sets an error state.
	 */
	private ErrorStatus errorStatus = ErrorStatus.NONE;

	public enum ErrorStatus {
		NONE, INTERNET_NOT_CONNECTED, OTHER_ERROR
	}

	public GetResponseFromUrlUsingGet(Context context,
			ResponseParser<T> mResponceParser, UIUpdater<T> mUiUpdater) {
		this.mContext = context;
		this.mResponceParser = mResponceParser;
		this.mUiUpdater = mUiUpdater;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = PublicMethods.showProgressDialog(mContext);
	}

	@Override
	protected ArrayList<T> doInBackground(String... params) {
		ArrayList<T> list = null;
		//method called to verify if internet connection is present or not
		if (NetworkManager.isInternetConnected(mContext)) {
			// params[0] must exist; calling execute with no arguments throws
			// ArrayIndexOutOfBoundsException here.
			String responce = WebServiceCall.getJsonFromUrl(params[0]);
			if (responce != null) {
				list = mResponceParser.parse(responce);
			}
		}

		else {
			errorStatus = ErrorStatus.INTERNET_NOT_CONNECTED;
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList<T> result) {
		super.onPostExecute(result);
		// The dialog closes before the outcome is chosen, so it goes away on success and on error
		// alike.
		dialog.dismiss();
		// A null result with the connection up becomes OTHER_ERROR, and without it
		// INTERNET_NOT_CONNECTED. For example, if the network drops during the request, the user
		// sees the internet toast.
		if (result == null) {
			if (NetworkManager.isInternetConnected(mContext)) {
				errorStatus = ErrorStatus.OTHER_ERROR;
			} else {
				errorStatus = ErrorStatus.INTERNET_NOT_CONNECTED;
			}
		}
		switch (errorStatus) {
		case NONE:
			mUiUpdater.updateUI(result);
			break;

		case INTERNET_NOT_CONNECTED:
			PublicMethods.showToast(mContext, "Internet is not connected.");
			break;

		default:
			PublicMethods.showToast(mContext, "Something went wrong.");
			break;
		}
	}

}
