/*
 * Posts a JSON request object to the URL given as the first execute argument and parses the reply
 * into a list on a background thread. onPostExecute then hands that list to a UIUpdater on the
 * main thread. onPreExecute shows a progress dialog. doInBackground checks connectivity, posts the
 * request and calls the ResponseParser. onPostExecute dismisses the dialog and chooses either the
 * updater or an error toast. The errorStatus field carries the background connectivity result
 * across to onPostExecute.
 */
package com.valvatix.socialnumber.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valvatix.socialnumber.utils.NetworkManager;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetResponceFromUrlTask<T> extends AsyncTask<String, Void, ArrayList<T>>
{
	private Context context;
	private JSONObject requestObject;
	private final UIUpdater<T> uiUpdater;
	private final ResponseParser<T> responseParser;
	private ProgressDialog dialog;

	/**
	 * Stays NONE unless connectivity is missing or the result is null.
	 */
	private ErrorStatus errorStatus = ErrorStatus.NONE;

	public enum ErrorStatus
	{
		NONE,
		INTERNET_NOT_CONNECTED, 
		OTHER_ERROR
	}

	public GetResponceFromUrlTask(Context context, JSONObject requestObject, 
			ResponseParser<T> responseParser, UIUpdater<T> uiUpdater) 
	{
		this.context = context;
		this.uiUpdater = uiUpdater;
		this.responseParser = responseParser;
		this.requestObject = requestObject;
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		dialog = PublicMethods.showProgressDialog(context);
	}

	@Override
	protected ArrayList<T> doInBackground(String... params) 
	{
		ArrayList<T> list = null;
		// Check internet connection
		if (NetworkManager.isInternetConnected(context)) 
		{
			// Call webServiceCall with requested object
			String responce = WebServiceCall.getJsonFromDataPost(params[0], requestObject);
			// A null reply leaves list null, which onPostExecute treats as an error.
			if (responce != null)
			{
				// parse responce by respective class
				list = responseParser.parse(responce);
			}
		}

		else
		{
			errorStatus = ErrorStatus.INTERNET_NOT_CONNECTED;
		}
		return list;
	}

	@Override
	protected void onPostExecute(ArrayList<T> result)
	{
		super.onPostExecute(result);
		if (dialog != null)
		{
			dialog.dismiss();
		}
		// A null result is classified by checking connectivity again. Still connected, for example
		// after a null reply or a parser returning null, means OTHER_ERROR; otherwise it is
		// INTERNET_NOT_CONNECTED. An empty but non-null list still counts as success.
		if (result == null) 
		{
			if (NetworkManager.isInternetConnected(context)) 
			{
				errorStatus = ErrorStatus.OTHER_ERROR;
			} 
			else 
			{
				errorStatus = ErrorStatus.INTERNET_NOT_CONNECTED;
			}
		}
		switch (errorStatus)
		{
		case NONE:
			// Reached only with a non-null result, because every null result sets one of the error
			// states above.
			uiUpdater.updateUI(result);
			break;

		case INTERNET_NOT_CONNECTED:
			PublicMethods.showToast(context, "Internet is not connected.");
			break;

		default:
			PublicMethods.showToast(context, "Something went wrong.");
			break;
		}
	}
}
