/*
 * Posts a JSON object to the URL in the first execute argument and reduces the reply to one string
 * through ResponseParser.parseString. That string is passed to the String overload of
 * UIUpdater.updateUI. The type parameter T is used by no member, because the parser and updater
 * are fixed to String. Otherwise it follows the list tasks: a progress dialog, a background
 * connectivity check, an error status, and a toast on failure.
 */
package com.valvatix.socialnumber.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valvatix.socialnumber.utils.NetworkManager;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import org.json.JSONObject;

public class GetStringResponceTask<T> extends AsyncTask<String, String, String> {
	private Context mContext;
	private JSONObject mJsonObject;
	private ResponseParser<String> mResponceParser;
	private UIUpdater<String> mUiUpdater;
	private ErrorStatus errorStatus = ErrorStatus.NONE;
	private ProgressDialog dialog;

	public enum ErrorStatus {
		NONE, INTERNET_NOT_CONNECTED, OTHER_ERROR
	}

	public GetStringResponceTask(Context context, JSONObject jsonObject,
			ResponseParser<String> responceParser,
			UIUpdater<String> uiUpdateListener) {
		this.mJsonObject = jsonObject;
		this.mContext = context;
		this.mResponceParser = responceParser;
		this.mUiUpdater = uiUpdateListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = PublicMethods.showProgressDialog(mContext);
	}

	@Override
	protected String doInBackground(String... params) {
		String parsed = null;
		// method called to verify if internet connection is present or not
		if (NetworkManager.isInternetConnected(mContext)) {
			String responce = WebServiceCall.getJsonFromDataPost(params[0], mJsonObject);
			if (responce != null) {
				// Only parseString is called here, never parse, so a parser used with this task
				// only needs a working string method.
				parsed = mResponceParser.parseString(responce);
			}
		}

		else {
			errorStatus = ErrorStatus.INTERNET_NOT_CONNECTED;
		}
		return parsed;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		dialog.dismiss();
		// An empty string counts as success; only null leads to an error toast, with connectivity
		// rechecked to choose between the two messages.
		if (result == null) {
			if (NetworkManager.isInternetConnected(mContext)) {
				errorStatus = ErrorStatus.OTHER_ERROR;
			} else {
				errorStatus = ErrorStatus.INTERNET_NOT_CONNECTED;
			}
		}
		switch (errorStatus) {
		case NONE:
			// The String overload of updateUI is chosen because result is a String.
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
