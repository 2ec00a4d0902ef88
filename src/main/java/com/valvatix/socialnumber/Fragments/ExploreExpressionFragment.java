/*
 * Shows a pageable, pull-to-refresh list of recent expressions inside the Explore screen, and
 * opens a detail screen when one is tapped. onCreateView lets ExploreFragment build the shared tab
 * layout, then setUpView binds an adapter to an empty list and starts the first fetch.
 * getLatestExpressions creates the parser and UI updater that GetResponceFromUrlTask uses. The
 * footer tap and the pull gesture reuse those same two objects, so they depend on that first call
 * having run. Each response is parsed into Expression objects, each with its comments and author
 * Pal, and appended to expressionList.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.LatestExpressionAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.Expression;
import com.valvatix.socialnumber.pojos.ExpressionComment;
import com.valvatix.socialnumber.pojos.Pal;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ExploreExpressionFragment extends ExploreFragment {

	private PullToRefreshListView lvExplorePullToRefreshExpression;
	private LatestExpressionAdapter expressionAdapter;
	private ResponseParser<Expression> mResponseParser;
	private UIUpdater<Expression> mUiUpdator;

	private ListView actualExpressionListView;
	private ImageLoaderUtil loaderUtil;
	/**
	 * Sent as PageNumber. It starts at 0 and grows by NO_OF_RECORDS_PER_PAGE on every footer tap
	 * or pull, so it runs 0, 5, 10 and so on.
	 */
	private int EXPRESSION_PAGE_NUMBER = 0;
	/**
	 * Backing list for expressionAdapter. Responses are only appended to it, so it grows for as
	 * long as the view lives.
	 */
	private ArrayList<Expression> expressionList;
	private int NO_OF_RECORDS_PER_PAGE = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Reset so that each new view requests from 0, in step with the fresh empty list that
		// setUpView makes.
		EXPRESSION_PAGE_NUMBER = 0;
		setUpView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setHeaderText("Explore The Latest");
	}

	private void setUpView(View view) {
		loaderUtil = new ImageLoaderUtil(getActivity()
				.getApplicationContext());
		lvExplorePullToRefreshExpression = (PullToRefreshListView) view
				.findViewById(R.id.lv_explore_expression);

		/* Getting a reference to the ListView */
		expressionList = new ArrayList<Expression>();
		expressionList.clear();
		// The pull-to-refresh widget wraps a plain ListView. The adapter and the click, footer and
		// scroll listeners all go on that inner view.
		actualExpressionListView = lvExplorePullToRefreshExpression
				.getRefreshableView();

		expressionAdapter = new LatestExpressionAdapter(getActivity(), 0,
				expressionList, loaderUtil.getLoaderInstance());

		actualExpressionListView.setAdapter(expressionAdapter);

		actualExpressionListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ExpressionDetaiFragment expressionFrag = new ExpressionDetaiFragment();
						Bundle bundle = new Bundle();
						// The key must match the one ExpressionDetaiFragment reads in onCreate,
						// where the object is cast back to Expression.
						bundle.putSerializable("ExpressionObject",
								(Expression) parent.getItemAtPosition(position));
						expressionFrag.setArguments(bundle);
						((MainActivity) getActivity()).pushFragments(expressionFrag, true, true);
					}
				});
		// The footer is wired before the first fetch starts. Its listener only runs on a later
		// tap, by which time getLatestExpressions has set mResponseParser and mUiUpdator.
		addLoadMoreToExpressionListView();
		getLatestExpressions();
	}

	private void getLatestExpressions() {
		// Kept in a field rather than a local because the footer and refresh listeners send later
		// pages through this same parser and updater.
		mResponseParser = new ResponseParser<Expression>() {

			@Override
			public ArrayList<Expression> parse(String result) {
				return parseLatestExpressions(result);
			}

			@Override
			public String parseString(String result) {
				return null;
			}
		};

		mUiUpdator = new UIUpdater<Expression>() {
			@Override
			public void updateUI(String result) {

			}

			@Override
			public void updateUI(ArrayList<Expression> result) {
				// An empty page leaves the list untouched and only tells the user that nothing new
				// came back.
				if (result.size() == 0) {
					PublicMethods.showToast(getActivity(),
							getResources().getString(R.string.no_update_found));
				} else {
					// New items go after the existing ones, so later pages extend the list rather
					// than replace it.
					expressionList.addAll(result);
					expressionAdapter.notifyDataSetChanged();
					actualExpressionListView.requestFocus();
					Date date = new Date();
					lvExplorePullToRefreshExpression.setLastUpdatedLabel(date
							.toGMTString());
				}
				// Runs on both branches, so the refresh indicator stops whether or not anything
				// arrived.
				lvExplorePullToRefreshExpression.onRefreshComplete();
			}
		};
		// The request body is built at this moment, so it carries the current page number, which
		// is 0 on the first load.
		new GetResponceFromUrlTask<Expression>(getActivity(),
				makeExpressionJsonRequest(), mResponseParser, mUiUpdator)
				.execute(new String[] { "https://www.api-host.example/mobile_api/GetLatestExpression" });
	}

	/**
	 * Any missing key or wrong type throws JSONException, and the whole page comes back null, not
	 * just the bad entry. A Status other than "1" or a Message other than "Success" also gives
	 * null. Each element of the "Expresson" array holds an ExpressionDetail object and a PalDetail
	 * object.
	 */
	protected ArrayList<Expression> parseLatestExpressions(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			ArrayList<Expression> list = new ArrayList<Expression>();
			if (jsonObject.getString("Status").equals("1")
					&& jsonObject.getString("Message").equals("Success")) {
				for (int i = 0; i < jsonObject.getJSONArray("Expresson")
						.length(); i++) {
					Expression expression = new Expression();
					JSONObject expressionObj = jsonObject
							.getJSONArray("Expresson").getJSONObject(i)
							.getJSONObject("ExpressionDetail");

					expression.setExpressionId(expressionObj
							.getString("ExpressionId"));
					expression.setType(expressionObj.getString("type"));
					expression.setLinkUrl(expressionObj.getString("LinkUrl"));
					expression.setPhotoUrl(expressionObj.getString("PhotoUrl"));
					expression.setCreated(expressionObj.getString("Created"));
					expression.setSender(expressionObj.getString("sender"));
					expression.setRecipient(expressionObj
							.getString("recipient"));
					expression.setPostExpression(expressionObj
							.getString("PostExpression"));
					expression.setExpUserImage(expressionObj
							.getString("ExpUserImage"));

					ArrayList<ExpressionComment> commentsList = new ArrayList<ExpressionComment>();
					// Each comment needs comment, CommentUserImage and created keys. An empty
					// Comments array gives an expression with an empty, non-null list.
					for (int j = 0; j < expressionObj.getJSONArray("Comments")
							.length(); j++) {
						ExpressionComment comments = new ExpressionComment();
						comments.setComment(expressionObj
								.getJSONArray("Comments").getJSONObject(j)
								.getString("comment"));
						comments.setCommentUserImage(expressionObj
								.getJSONArray("Comments").getJSONObject(j)
								.getString("CommentUserImage"));
						comments.setCreated(expressionObj
								.getJSONArray("Comments").getJSONObject(j)
								.getString("created"));
						commentsList.add(comments);
					}
					expression.setCommentList(commentsList);

					JSONObject palObj = jsonObject.getJSONArray("Expresson")
							.getJSONObject(i).getJSONObject("PalDetail");

					Pal pal = new Pal();
					// getString turns a JSON null into the text "null", so here and in the profile
					// fields below that text is swapped for a readable placeholder.
					pal.setDOB(palObj.getString("DOB").equals("null") ? "Not Available."
							: palObj.getString("DOB"));

					pal.setEducation(palObj.getString("Education").equals(
							"null") ? "Not Available." : palObj
							.getString("Education"));
					// Only Email also treats an empty string as absent.
					pal.setEmail(palObj.getString("Email").equals("null")
							|| palObj.getString("Email").equals("") ? "Not Available."
							: palObj.getString("Email"));
					pal.setEthinicity(palObj.getString("Ethinicity").equals(
							"null") ? "Not Available." : palObj
							.getString("Ethinicity"));
					pal.setInterestedInRelationWith(palObj
							.getString("InterestedInRelationWith").equals(
									"null") ? "Not Available." : palObj
							.getString("InterestedInRelationWith"));
					pal.setInterestInJobs(palObj.getString("InterestInJobs")
							.equals("null") ? "Not Available." : palObj
							.getString("InterestInJobs"));
					pal.setLocation(palObj.getString("Location").equals("null") ? "Not Available."
							: palObj.getString("Location"));
					pal.setReligion(palObj.getString("Religion").equals("null") ? "Not Available."
							: palObj.getString("Religion"));
					pal.setSocialNumber(palObj.getString("SocialNumber").equals(
							"null") ? "Not Available." : palObj
							.getString("SocialNumber"));
					pal.setUserImage(palObj.getString("UserImageUrl").equals(
							"null") ? "Not Available." : palObj
							.getString("UserImageUrl"));
					// These three are copied as they are. ExpressionDetaiFragment later reads
					// Friends: a value of "No" makes it show the pal request alert instead of
					// posting.
					pal.setDescription(palObj.getString("Description"));
					pal.setFriendsStatus(palObj.getString("Friends"));
					pal.setUserName(palObj.getString("UserName"));
					expression.setPal(pal);
					list.add(expression);
				}
				return list;
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the paging request from the stored access token and the current page counter. A
	 * JSONException is only logged, and the object built so far is still returned.
	 */
	private JSONObject makeExpressionJsonRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			// With 5 records per page, this sends PageNumber 10 after two footer taps.
			jsonObject.put("PageNumber", EXPRESSION_PAGE_NUMBER);
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Exception :: " + e);
		}
		return jsonObject;
	}

	private void addLoadMoreToExpressionListView() {
		View footerView = PublicMethods.getFooterView(getActivity());
		actualExpressionListView.addFooterView(footerView);

		TextView tvFooterView = (TextView) footerView
				.findViewById(R.id.tv_footer_view);
		tvFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The counter advances before the request is built, so the first tap asks for
				// PageNumber 5 rather than repeating 0.
				EXPRESSION_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
				new GetResponceFromUrlTask<Expression>(getActivity(),
						makeExpressionJsonRequest(), mResponseParser,
						mUiUpdator)
						.execute(new String[] { "https://www.api-host.example/mobile_api/GetLatestExpression" });
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
		// Image loading keeps running during touch scrolling (second argument false) but pauses
		// while the list is flung (third argument true).
		actualExpressionListView.setOnScrollListener(new PauseOnScrollListener(
				loaderUtil.getLoaderInstance(), false, true, null));
		if (actualExpressionListView != null) {
			registerForContextMenu(actualExpressionListView);
			lvExplorePullToRefreshExpression
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// A pull also advances the counter by 5 and appends the results,
							// through the same shared parser and updater as the footer.
							EXPRESSION_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;

							new GetResponceFromUrlTask<Expression>(
									getActivity(), makeExpressionJsonRequest(),
									mResponseParser, mUiUpdator)
									.execute(new String[] { "https://www.api-host.example/mobile_api/GetLatestExpression" });
						}
					});
			lvExplorePullToRefreshExpression
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

						@Override
						public void onLastItemVisible() {

						}
					});
		}
	}

	@Override
	public int getExploreFragmentLayout() {

		// ExploreFragment inflates this layout into its container_explore frame.
		return R.layout.layout_explore_expression;
	}

	@Override
	public int getExploreTab() {
		// Returns a view id. ExploreFragment uses it both to ignore taps on the current tab and to
		// highlight that tab.
		return TAB_EXPLORE_EXPRESSION;
	}
}
