/*
 * Fetches a list of expressions with an HTTP GET, shows them in a ListView, and opens a detail
 * popup for the tapped item. parseLandingPageExpression turns the "Expressions" JSON array into
 * LandingPageExpression objects, which a LandingPageListAdapter displays. The popup loads the
 * user's image through SplashActivity's static image loader. Each of its three action buttons
 * starts LoginActivity, dismisses the popup and finishes the host activity.
 */
package com.valvatix.socialnumber.Fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatix.socialnumber.LandingPageActivity;
import com.valvatix.socialnumber.LoginActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.LandingPageListAdapter;
import com.valvatix.socialnumber.asynctask.GetResponseFromUrlUsingGet;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.LandingPageExpression;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageExpressionsFragment extends Fragment {
	/**
	 * Assigned in setUpView before the request starts, because the async result handler sets its
	 * adapter.
	 */
	private ListView lvExpressions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_landing_page_expressions,
				null);
		setUpView(view);
		return view;
	}

	private void setUpView(View view) {

		lvExpressions = (ListView) view
				.findViewById(R.id.lv_landing_page_expressions);
		// Called after lvExpressions is assigned, because updateUI writes to it.
		processLandingPageExpression();
		lvExpressions.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LandingPageExpression expression = (LandingPageExpression) parent
						.getItemAtPosition(position);
				showExpressionDetailDialog(expression);
			}
		});
	}

	/**
	 * Fills the popup with the expression's date, text, user name and image. It sizes the popup to
	 * the full width and 1/1.2 of the height, for example 1920 px high gives 1600 px.
	 */
	private void showExpressionDetailDialog(
			final LandingPageExpression expression) {
		final PopupWindow popupWindow = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_landing_page_expression_popup, null);
		ImageView ivCross = (ImageView) view.findViewById(R.id.iv_close);
		TextView tvExpressionDate = (TextView) view
				.findViewById(R.id.tv_landing_page_expression_date);
		TextView tvDescription = (TextView) view
				.findViewById(R.id.tv_landing_page_expression_description);
		TextView tvUserName = (TextView) view
				.findViewById(R.id.tv_landing_page_expression_user_name);
		ImageView ivExpression = (ImageView) view
				.findViewById(R.id.iv_landing_page_expression);
		Button btnAddPal = (Button) view
				.findViewById(R.id.btn_landing_page_expression_addpal);
		Button btnMessage = (Button) view
				.findViewById(R.id.btn_landing_page_expression_message);
		Button btnBlockUser = (Button) view
				.findViewById(R.id.btn_landing_page_expression_block_user);

		popupWindow.setContentView(view);
		tvExpressionDate.setText(expression.getCreatedDate());
		tvDescription.setText(expression.getExpression());
		tvUserName.setText(expression.getUserName());
		// Relies on SplashActivity.imageLoader and options being set up before this popup opens,
		// since both are read statically here.
		SplashActivity.imageLoader.displayImage(expression.getImageUrl(),
				ivExpression, SplashActivity.options);

		DisplayMetrics display = PublicMethods.getSystemDisplay(getActivity());
		popupWindow.setHeight((int) (display.heightPixels / 1.2));
		popupWindow.setWidth(display.widthPixels);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();

				}

				// Returning false lets the outside touch continue after the popup is dismissed.
				return false;
			}
		});

		ivCross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		btnAddPal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing the host activity after starting LoginActivity takes this screen off
				// the back stack. All three buttons do the same.
				PublicMethods.moveToNextActivity(getActivity(),
						LoginActivity.class);
				popupWindow.dismiss();
				getActivity().finish();

			}
		});

		btnMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PublicMethods.moveToNextActivity(getActivity(),
						LoginActivity.class);
				popupWindow.dismiss();
				getActivity().finish();

			}
		});

		btnBlockUser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PublicMethods.moveToNextActivity(getActivity(),
						LoginActivity.class);
				popupWindow.dismiss();
				getActivity().finish();
			}
		});

		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * Supplies only the list parser; parseString returns null and the string updateUI is empty.
	 */
	private void processLandingPageExpression() {
		ResponseParser<LandingPageExpression> responseParser = new ResponseParser<LandingPageExpression>() {

			@Override
			public String parseString(String result) {
				return null;
			}

			@Override
			public ArrayList<LandingPageExpression> parse(String result) {
				return parseLandingPageExpression(result);
			}
		};

		UIUpdater<LandingPageExpression> uiUpdater = new UIUpdater<LandingPageExpression>() {

			@Override
			public void updateUI(String result) {

			}

			@Override
			public void updateUI(ArrayList<LandingPageExpression> result) {
				LandingPageListAdapter adapter = new LandingPageListAdapter(
						getActivity(), result, LandingPageActivity.LANDING_PAGE_EXPRESSIONS);
				lvExpressions.setAdapter(adapter);
			}
		};

		String expressionUrl = "https://www.mobile-host.example/mobile_api/landingPage/Expression";

		new GetResponseFromUrlUsingGet<LandingPageExpression>(getActivity(),
				responseParser, uiUpdater).execute(expressionUrl);
	}

	/**
	 * A null result returns null without parsing. A "Message" other than "Success", or any
	 * JSONException such as a missing key in one item, also returns null. So the list created
	 * above is returned only on full success, and an empty "Expressions" array gives an empty
	 * list.
	 */
	protected ArrayList<LandingPageExpression> parseLandingPageExpression(
			String result) {

		ArrayList<LandingPageExpression> landingPageexpressionList = new ArrayList<LandingPageExpression>();
		try {

			if (result != null) {
				JSONObject jObject = new JSONObject(result);
				if (jObject.getString("Message").equals("Success")) {

					JSONArray jArray = jObject.getJSONArray("Expressions");

					for (int i = 0; i < jArray.length(); i++) {
						LandingPageExpression expression = new LandingPageExpression();
						expression.setExpression(jArray.getJSONObject(i)
								.getString("Expression"));
						expression.setCreatedDate(jArray.getJSONObject(i)
								.getString("createdDate"));
						expression.setImageUrl(jArray.getJSONObject(i)
								.getString("UserImage"));
						expression.setUserName(jArray.getJSONObject(i)
								.getString("UserName"));
						// The user id is read as a string with getString.
						expression.setUserId(jArray.getJSONObject(i).getString(
								"UserID"));
						landingPageexpressionList.add(expression);
					}
					return landingPageexpressionList;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return null;
	}
}
