/*
 * Static helpers used across screens, grouped as UI shortcuts (toasts, a modal progress dialog,
 * activity and fragment navigation, keyboard hiding), input checks, and conversions of server date
 * strings and epoch-second strings into "MMM dd yyyy" text. The class holds no fields, and its
 * methods don't call one another, so there is no call order to follow. The date helpers catch
 * their own exceptions and return null or an empty string instead.
 */
package com.valvatix.socialnumber.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valvatix.socialnumber.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicMethods {

	public static void showToast(Context context, String toastMessage) {
		Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
	}

	public static void swichFragmentInBackstack(
			Fragment fragment,
			FragmentActivity fragmentActivity) {
		// Flushes queued transactions first, so this replace is applied after them and back-stack
		// entries follow call order.
		fragmentActivity.getSupportFragmentManager().executePendingTransactions();
		// Adding the transaction to the back stack under an empty name means Back pops this
		// fragment and restores the one it replaced; commit itself runs asynchronously.
		fragmentActivity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.tab_contents, fragment).addToBackStack("")
				.commit();
	}

	public static ProgressDialog showProgressDialog(Context context) {
		ProgressDialog loader = new ProgressDialog(context);
		loader.setMessage("Loading...");
		// Back presses won't close the dialog, so the caller must dismiss the one returned.
		loader.setCancelable(false);
		loader.show();
		return loader;
	}

	public static void moveToNextActivity(Context context, Class<?> cls) {
		Intent i = new Intent(context, cls);
		context.startActivity(i);
	}

	public static View getFooterView(Context context) {
		// Inflated with no parent, so layout_ attributes on the XML root are ignored until the
		// caller attaches the view.
		return LayoutInflater.from(context).inflate(
				R.layout.layout_list_footer_view, null);
	}

	public static DisplayMetrics getSystemDisplay(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics;
	}

	public static void swichFragment(
			FragmentActivity fragmentActivity,
			Fragment fragment) {
		// No back-stack entry is added and pending transactions are not flushed, so Back won't
		// return to the replaced fragment.
		fragmentActivity
				.getSupportFragmentManager().beginTransaction()
				.replace(R.id.tab_contents, fragment).commit();
	}

	public static boolean isValidAlphanumericPassword(String pass) {

		boolean isValid = false;

		java.util.regex.Pattern[] regexs = {
				Pattern.compile(".*[A-Z].*"), Pattern.compile(".*\\d.*") };

		// Every pattern must match: at least one upper-case letter and one digit
		for (int i = 0; i < regexs.length; i++) {
			// matches() needs the whole string to fit, hence the .* on both sides: "Abc1" passes,
			// while "abc1" fails the upper-case pattern and returns false at once.
			Matcher matcher = regexs[i].matcher(pass);
			if (!matcher.matches()) {
				return isValid;
			}
		}

		isValid = true;
		return isValid;
	}

	public static boolean isValidEmail(String email) {

		Pattern pattern = Pattern
				.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static boolean isValidDate(
			int selectedYear,
			int selectedMonth,
			int selectedDay) {
		boolean isValidDate = true;
		Calendar c = Calendar.getInstance();

		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DAY_OF_MONTH);

		// The selected date must be at least 18 years before today.
		int maxYear = currentYear - 18;
		int maxMonth = currentMonth;
		int maxDay = currentDay;

		// Calendar.MONTH is zero-based, so selectedMonth must be too. The test includes the exact
		// 18th birthday: if today is day 10 of month 4 in year Y, a birth date of day 10, month 4,
		// year Y-18 passes and day 11 fails.
		if (selectedYear < maxYear
				|| (selectedYear == maxYear && selectedMonth < maxMonth)
				|| (selectedYear == maxYear && selectedMonth == maxMonth && selectedDay <= maxDay)) {
			// valid date or age
		} else {
			isValidDate = false;
		}

		return isValidDate;
	}

	public static Date parseDate(String date) {

		Date convertedDate = null;
		// With no locale given, month abbreviations are read in the device's default locale; a
		// string that doesn't match leaves convertedDate null, which is returned.
		SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd yyyy");

		try {
			convertedDate = dateformat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedDate;

	}

	// Input format: yyyy-MM-dd HH:mm:ss
	public static String formatDateFromTimeAndDate(String date) {
		String formattedDate = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.US);
			// Parsing and formatting both use the default time zone, so the calendar day is kept;
			// on a parse failure the empty string is returned.
			Date convertedDate = sdf.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(convertedDate);
			Date then = new Date(calendar.getTimeInMillis());

			formattedDate = new SimpleDateFormat("MMM dd yyyy", Locale.US)
					.format(then);
			System.out.println(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formattedDate;
	}

	public static String formatDateFromLong(String time) {
		String formattedDate = "";
		try {
			// The string holds seconds since the epoch, scaled here to milliseconds: "90" becomes
			// 90000 ms. A null or non-numeric string throws NumberFormatException, caught below,
			// leaving "".
			Date convertedDate = new Date(Long.parseLong(time) * 1000);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(convertedDate);
			Date then = new Date(calendar.getTimeInMillis());

			formattedDate = new SimpleDateFormat("MMM dd yyyy", Locale.US)
					.format(then);
			System.out.println(formattedDate);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedDate;
	}

	public static String formatDateFromLongData(String time) {
		String formattedDate = "";
		try {
			Date convertedDate = new Date(Long.parseLong(time) * 1000);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(convertedDate);
			Date then = new Date(calendar.getTimeInMillis());
			formattedDate = new SimpleDateFormat("MMM dd yyyy", Locale.US)
					.format(then);
			System.out.println(formattedDate);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return formattedDate;
	}

	public static void hideKeyboard(Activity activity, EditText et) {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View view = activity.getCurrentFocus();
		// Hides only when some view holds focus. The token comes from et, so et must be attached
		// to a window; HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED.
		if (view != null) {
			inputManager.hideSoftInputFromWindow(et.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
