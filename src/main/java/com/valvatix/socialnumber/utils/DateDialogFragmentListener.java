/*
 * Callback that hands back a chosen date as separate year, month and day values.
 */
package com.valvatix.socialnumber.utils;

public interface DateDialogFragmentListener {
	
	void updateChangedDate(int year, int monthOfYear, int dayOfMonth);
	
}
