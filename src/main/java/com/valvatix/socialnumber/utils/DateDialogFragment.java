/*
 * newInstance puts the listener and Calendar straight into fields, and onCreateDialog later builds
 * the picker from them, so both must be non-null by the time the dialog is shown.
 */
package com.valvatix.socialnumber.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog set to the given Calendar's date; the chosen date goes to the listener
 * with a 0-based month.
 */
public class DateDialogFragment extends DialogFragment {

	private DateDialogFragmentListener mListener;
	private Calendar mCalendar;

	public static DateDialogFragment newInstance(Context context, DateDialogFragmentListener listener,
			Calendar calendar) {
		DateDialogFragment fragment = new DateDialogFragment();
		fragment.mListener = listener;
		fragment.mCalendar = calendar;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Calendar.MONTH is already 0-based, like the picker's month argument, so the date passes
		// through unchanged; for example, May 9 1990 arrives as 1990, 4, 9.
		return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mListener.updateChangedDate(year, monthOfYear, dayOfMonth);
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
	}
}
