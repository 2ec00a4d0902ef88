/*
 * Shows one expression with its picture, text, author, creation time and comments, and lets the
 * user post a new comment. The Expression arrives serialized in the arguments under
 * "ExpressionObject". Posting checks the text and then the author's Friends value: "No" shows an
 * alert that can open the author's pal details, and anything else makes PostCommentTask send the
 * comment in the background. On Status "1", the task appends a local copy to the expression's
 * comment list and refreshes the adapter. getDateTime formats epoch seconds as text.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.ExpressionCommentAdapter;
import com.valvatix.socialnumber.pojos.Expression;
import com.valvatix.socialnumber.pojos.ExpressionComment;
import com.valvatix.socialnumber.pojos.Pal;
import com.valvatix.socialnumber.utils.PreferencesUtil;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionDetaiFragment extends Fragment {

	private Expression expression;
	private ExpressionCommentAdapter commentAdapter;
	private EditText etPostExpression;
	private ArrayList<ExpressionComment> expressionCommentList;
	private PreferencesUtil mPref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPref = PreferencesUtil.getInstance(PreferenceManager
				.getDefaultSharedPreferences(getActivity()));
		// Requires arguments carrying this key, as ExploreExpressionFragment sets it. setUpView
		// reads the expression without a null check.
		expression = (Expression) getArguments().getSerializable(
				"ExpressionObject");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.layout_expression_detail_frag, null);
		setUpView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).actionBar
				.setLogo(R.drawable.ic_back_arrow);
		((MainActivity) getActivity()).setHeaderText("Expression Detail");

	}

	private void setUpView(View view) {
		TextView tvExpressionTitle = (TextView) view
				.findViewById(R.id.tv_expression_title);
		ImageView ivEpressionItem = (ImageView) view
				.findViewById(R.id.iv_expression_item);

		TextView tvCreatedDate = (TextView) view
				.findViewById(R.id.tv_craeted_date);
		TextView tvCreatedBy = (TextView) view.findViewById(R.id.tv_created_by);

		etPostExpression = (EditText) view.findViewById(R.id.et_post_expression);
		Button btnPostComment = (Button) view
				.findViewById(R.id.btn_post_expression);
		ListView lvExpressionDetail = (ListView) view
				.findViewById(R.id.lv_expression_desc);
		SplashActivity.imageLoader.displayImage(expression.getPhotoUrl(),
				ivEpressionItem, SplashActivity.options);

		tvExpressionTitle.setText(expression.getPostExpression());
		// Shows the pal's social number when a Pal is present, otherwise getCreatedBy. The list
		// parser stores a placeholder text here when SocialNumber was null.
		tvCreatedBy.setText(expression.getPal() != null ? expression.getPal()
				.getSocialNumber() : expression.getCreatedBy());
		// Created must be whole epoch seconds held as text. Long.parseLong throws on anything
		// else, such as an empty string.
		tvCreatedDate.setText("Created on: "
				+ getDateTime(Long.parseLong(expression.getCreated())));
		commentAdapter = new ExpressionCommentAdapter(getActivity(),
				expression.getCommentList());
		lvExpressionDetail.setAdapter(commentAdapter);
		btnPostComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed first, so a comment of only spaces counts as empty.
				String comment = etPostExpression.getText().toString().trim();
				if (isValid(comment)) {
					// Only an exact "No" blocks posting. A missing Pal, or any other value, goes
					// straight to the task.
					if (expression.getPal() != null
							&& expression.getPal().getFriendsStatus()
									.equals("No")) {
						showPalConnectionAlert();
					} else {
						new PostCommentTask(comment).execute();
					}
				} else {
					PublicMethods.showToast(getActivity(),
							"Please express yourself");
				}
				((BaseActivity) getActivity()).hideKeyboard();

			}
		});

	}

	/*
	 * Shown when the user is not yet a pal of the expression's author: on
	 * confirmation, opens the pal's details screen.
	 */
	private void showPalConnectionAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle("Pal Request");

		// set dialog message
		alertDialogBuilder
				.setMessage(
						getActivity().getResources().getString(
								R.string.subscribe_pal_alert_text))
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Opens the author's details rather than sending anything, so the
								// typed comment stays in the box.
								getPalDescription(expression.getPal());
								dialog.cancel();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();
	}

	protected void getPalDescription(Pal myPal) {
		MyPalDetailsFragment myPalDetailsFrag = new MyPalDetailsFragment();
		Bundle bundle = new Bundle();
		// The Pal is serialized into the new fragment's arguments, which are pushed with the same
		// true, true flags as the list's item click.
		bundle.putSerializable("MyPalObject", myPal);
		bundle.putInt("Type", 1);
		myPalDetailsFrag.setArguments(bundle);
		((MainActivity) getActivity()).pushFragments(myPalDetailsFrag, true,
				true);
	}

	private boolean isValid(String comment) {
		return comment.length() >= 1;
	}

	/**
	 * Runs the network call off the main thread. onPreExecute and onPostExecute run on the main
	 * thread, where the dialog and views can be touched.
	 */
	class PostCommentTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog progressDialog;
		private String comment;

		public PostCommentTask(String comment) {
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = PublicMethods
					.showProgressDialog(ExpressionDetaiFragment.this
							.getActivity());
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null if building the JSON fails, and onPostExecute then does nothing beyond
			// closing the dialog.
			String jsonFromDataPost = null;
			try {
				JSONObject object = new JSONObject();
				object.put("AccessToken", mPref.getAccessToken());
				object.put("ExpressionId", expression.getExpressionId());

				JSONObject jSonObject = new JSONObject();
				jSonObject.put("Text", comment);
				// The body nests the text: AccessToken and ExpressionId sit at the top level, and
				// Comment holds Text.
				object.put("Comment", jSonObject);
				jsonFromDataPost = WebServiceCall.getJsonFromDataPost(
						"https://www.api-host.example/mobile_api/PostExpressionComment", object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonFromDataPost;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any checks, so it closes on every outcome, including a null result.
			progressDialog.dismiss();
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Any other Status, or a body that is not JSON, leaves the typed text and the
					// list unchanged and shows no message.
					if (jsonObject.getString("Status").equals("1")) {
						PublicMethods.showToast(getActivity(),
								"Comment posted successfully");
						etPostExpression.setText("");
						ExpressionComment expressionComment = new ExpressionComment();
						expressionComment.setComment(comment);
						// Unlike server comments, the local copy has no created time, and it uses
						// this user's stored profile picture.
						expressionComment.setCreated(null);
						expressionComment.setCommentUserImage(mPref
								.getProfilePicture());
						// The copy is added only when the expression already has a list. The
						// adapter is then told to redraw.
						if (expression.getCommentList() != null)
							expression.getCommentList().add(expressionComment);
						commentAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Takes seconds, not milliseconds: 90 becomes 90000 ms. The result is formatted in the default
	 * time zone and locale as month, day, year and 12-hour time with AM/PM.
	 */
	public static String getDateTime(long seconds) {

		String dateFormat = "MMM dd, yyyy hh:mma";
		Long timestamp = Long.valueOf(seconds) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(timestamp);
		String formattedDate = sdf.format(date);

		return formattedDate;

	}

	public static String compairDateTime(long commentTime) {
		Date todayTime = null, expresionComment = null;
		String dateFromat = "MMM dd, yyyy hh:mma";
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFromat);
		if (commentTime != 0) {
			long todayMilis = System.currentTimeMillis();

			try {
				todayTime = sdf.parse(getDateTime(todayMilis / 1000));
				expresionComment = sdf.parse(getDateTime(commentTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Calendar todayCalendar = Calendar.getInstance();
			todayCalendar.setTime(todayTime);
			Calendar commentCalendar = Calendar.getInstance();
			commentCalendar.setTime(expresionComment);
			Calendar afterTomCalendar = Calendar.getInstance();

			todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
			todayCalendar.set(Calendar.MINUTE, 0);
			commentCalendar.set(Calendar.DAY_OF_MONTH, commentCalendar.get(Calendar.DAY_OF_MONTH));
			commentCalendar.set(Calendar.HOUR_OF_DAY, 0);
			commentCalendar.set(Calendar.MINUTE, 0);

			afterTomCalendar.set(Calendar.DAY_OF_MONTH,
					afterTomCalendar.get(Calendar.DAY_OF_MONTH) + 1);
			afterTomCalendar.set(Calendar.HOUR_OF_DAY, 0);

			if (commentCalendar.after(todayCalendar)) {
				commentCalendar.before(afterTomCalendar);
			}

		}
		return result;
	}
}
