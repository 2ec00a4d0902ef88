package com.valvatix.socialnumber.asynctask;

import java.util.ArrayList;

/**
 * This Interface abstracting UI Updation which is invoked when AsyncTask is
 * executed.
 */
public interface UIUpdater<T> {

	/**
	 * Updates UI after Data Parsing will done. This method has called from
	 * onPostExecute() method of AsyncTask.
	 * 
	 * @param list
	 */
	public void updateUI(ArrayList<T> list);

	/**
	 * GetStringResponceTask calls this on the UI thread, only with a non-null parsed string.
	 */
	public void updateUI(String result);

}
