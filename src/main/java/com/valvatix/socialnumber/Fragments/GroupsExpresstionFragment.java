/*
 * Shows the signed-in user's expressions as a list that grows in batches fetched from the server.
 * getAllExpressions creates a parser and a UI updater, stores them in fields and sends the first
 * request. The footer tap and the pull-to-refresh gesture reuse those same two objects, so
 * getAllExpressions must run before either can fire. Each request body is built from the current
 * value of EXPRESSION_PAGE_NUMBER. Each parsed batch is appended to expressionList, which the
 * adapter displays, and tapping a row opens that expression's detail screen. While this screen is
 * resumed, the header plus button opens CreateGroupExpressionFragment.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.ExploreExpressionListAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.Expression;
import com.valvatix.socialnumber.pojos.ExpressionComment;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsExpresstionFragment extends MyStuffFragment {

	private ArrayList<Expression> expressionList;
	private ExploreExpressionListAdapter expressionAdapter;
	private ProgressDialog dialog;
	private ResponseParser<Expression> responseParser;
	private UIUpdater<Expression> uiUpdator;
	private ListView actualExpressionListView;
	private PullToRefreshListView lvExplorePullToRefreshExpression;
	/**
	 * Sent as PageNumber. It starts at 0, and each footer tap or pull adds NO_OF_RECORDS_PER_PAGE,
	 * so the values sent run 0, 5, 10 and so on.
	 */
	private int EXPRESSION_PAGE_NUMBER = 0;
	private int NO_OF_RECORDS_PER_PAGE = 5;
	private int activeTab = 0;
	private ImageLoaderUtil loaderUtil;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Reset because the fragment object, and so this field, can outlive its view; a rebuilt
		// view starts again from the first batch while its list starts empty.
		EXPRESSION_PAGE_NUMBER = 0;
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
		((BaseActivity)getActivity()).btnHeaderPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).pushFragments(new CreateGroupExpressionFragment(), true, true);
			}
		});
		
		setUpView(view);
		return view;

	}
	
	@Override
	public void onPause() {
		// Hidden here and shown again in onResume, so the plus button is visible only while this
		// screen is in front.
		super.onPause();
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity)getActivity()).btnHeaderPlus.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).setHeaderText("My Stuff");
	}
	
	private void setUpView(View view) {

		loaderUtil = new ImageLoaderUtil(getActivity().getApplicationContext());
		lvExplorePullToRefreshExpression = (PullToRefreshListView) view
				.findViewById(R.id.lv_explore_expression);
		// The adapter is given this same list object, so updateUI's addAll is what fills the
		// screen; assigning a new list later would detach it from the adapter.
		expressionList = new ArrayList<Expression>();
		expressionList.clear();
		actualExpressionListView = lvExplorePullToRefreshExpression
				.getRefreshableView();
		expressionAdapter = new ExploreExpressionListAdapter(getActivity(), 0,
				expressionList,loaderUtil.getLoaderInstance());
		actualExpressionListView.setAdapter(expressionAdapter);
		actualExpressionListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped Expression is passed to the detail screen as a Serializable
						// argument under the key ExpressionObject.
						Expression expression = (Expression) parent
								.getItemAtPosition(position);
						ExpressionDetaiFragment expressionFrag=new ExpressionDetaiFragment();
						Bundle bundle=new Bundle();
						bundle.putSerializable("ExpressionObject", expression);
						expressionFrag.setArguments(bundle);
						((MainActivity)getActivity()).pushFragments(expressionFrag, true, true);
					}
				});

		addLoadMoreToExpressionListView();
		getAllExpressions();
	}

	private void getAllExpressions() {
		// Kept in a field because every later footer or pull request reuses it; parseString gives
		// null and only parse is used here.
		responseParser = new ResponseParser<Expression>() {
			@Override
			public String parseString(String jsonString) {
				return null;
			}

			@Override
			public ArrayList<Expression> parse(String jsonString) {
				return parseExpressions(jsonString);
			}

		};
		uiUpdator = new UIUpdater<Expression>() {

			@Override
			public void updateUI(ArrayList<Expression> result) {
				// An empty batch shows a toast but still runs the steps below, so the
				// pull-to-refresh indicator is stopped in either case.
				if (result.size() == 0)
					Toast.makeText(getActivity(), "No updates found.",
							Toast.LENGTH_SHORT).show();
				// Batches are appended and never replace earlier ones, so each load lengthens the
				// list.
				expressionList.addAll(result);
				expressionAdapter.notifyDataSetChanged();
				actualExpressionListView.requestFocus();
				Date date = new Date();
				// The label shows the time the latest batch arrived, in GMT text form.
				lvExplorePullToRefreshExpression.setLastUpdatedLabel(date.toGMTString());
				lvExplorePullToRefreshExpression.onRefreshComplete();
				

			}

			@Override
			public void updateUI(String result) {

			}

		};
		// The first request goes out with the page number set in onCreateView, which is 0.
		new GetResponceFromUrlTask<Expression>(getActivity(),
				makeExpressionJsonRequest(), responseParser, uiUpdator)
				.execute(new String[]{"https://service.example/mobile_api/getExpressions"});
	}

	private JSONObject makeExpressionJsonRequest() {
		JSONObject jsonObject = new JSONObject();

		try {

			// The values are read when the method is called, so callers must advance
			// EXPRESSION_PAGE_NUMBER first. After one footer tap the body is AccessToken,
			// PageNumber 5 and NumberOfRecordsPerPage 5. On JSONException the error is printed and
			// the object is returned with whatever keys were already put.
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("PageNumber", EXPRESSION_PAGE_NUMBER);
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Exception :: " + e.toString());
		}
		return jsonObject;
	}

	private ArrayList<Expression> parseExpressions(String jsonString) {
		System.out.println("json :: " + jsonString);
		Expression expression = null;
		try {
			JSONObject jsonResponse = new JSONObject(jsonString);

			// Only a Status of "1", after trimming, yields a list. Any other status returns null
			// for the whole response, and so does a JSONException from any missing key or wrong
			// type anywhere in the batch.
			if (jsonResponse.getString("Status").trim().equals("1")) {
				JSONArray jsonArray = jsonResponse.getJSONArray("Expressions");
				ArrayList<Expression> list = new ArrayList<Expression>();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {

						// Each array element becomes one Expression. The keys mix styles, such as
						// createdBy, ExpressionId and fbsmp_sid, and must match the response
						// exactly, because getString throws when a key is absent.
						expression = new Expression();
						expression.setCreatedBy(((JSONObject) jsonArray.get(i))
								.getString("createdBy"));
						expression
								.setExpressionId(((JSONObject) jsonArray
										.get(i)).getString("ExpressionId"));
						expression.setSender(((JSONObject) jsonArray.get(i))
								.getString("sender"));
						expression.setRecipient(((JSONObject) jsonArray.get(i))
								.getString("recipient"));
						expression.setPostExpression(((JSONObject) jsonArray
								.get(i)).getString("PostExpression"));
						expression.setCreated(((JSONObject) jsonArray.get(i))
								.getString("created"));
						expression.setFbsmpSId(((JSONObject) jsonArray.get(i))
								.getString("fbsmp_sid"));
						expression.setType(((JSONObject) jsonArray.get(i))
								.getString("type"));
						expression.setTypeFid(((JSONObject) jsonArray.get(i))
								.getString("type_fid"));
						expression.setStatusesSId(((JSONObject) jsonArray
								.get(i)).getString("statuses_sid"));
						expression.setLinkUrl(((JSONObject) jsonArray.get(i))
								.getString("LinkUrl"));
						expression.setPhotoUrl(((JSONObject) jsonArray.get(i))
								.getString("PhotoUrl"));
						expression.setExpUserImage(((JSONObject) jsonArray
								.get(i)).getString("ExpUserImage"));

						// Every expression must carry a Comments array, even an empty one. Each
						// entry is copied into an ExpressionComment, and the resulting list is
						// attached to its expression.
						JSONArray comments = ((JSONObject) jsonArray.get(i))
								.getJSONArray("Comments");
						ExpressionComment comment;
						ArrayList<ExpressionComment> expressionCommentList = new ArrayList<ExpressionComment>();
						for (int j = 0; j < comments.length(); j++) {
							comment = new ExpressionComment();
							comment.setComment(((JSONObject) comments.get(j))
									.getString("comment"));
							comment.setCommentUserImage(((JSONObject) comments
									.get(j)).getString("CommentUserImage"));
							comment.setCommentUserImage(((JSONObject) comments
									.get(j)).getString("CommentUserImage"));
							comment.setCreated(((JSONObject) comments.get(j))
									.getString("created"));
							expressionCommentList.add(comment);
						}

						expression.setCommentList(expressionCommentList);

						list.add(expression);
					}
				}
				return list;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	private void addLoadMoreToExpressionListView() {
		View footerView = PublicMethods.getFooterView(getActivity());
		// The footer is a tappable row at the end of the list; its text view, not the whole row,
		// starts loading the next batch.
		actualExpressionListView.addFooterView(footerView);
		TextView tvFooterView = (TextView) footerView
				.findViewById(R.id.tv_footer_view);
		tvFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advanced before makeExpressionJsonRequest runs so the new offset goes into the
				// body; for example, 0 becomes 5.
				EXPRESSION_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
				new GetResponceFromUrlTask<Expression>(getActivity(),
						makeExpressionJsonRequest(), responseParser,
						uiUpdator)
						.execute(new String[]{"https://service.example/mobile_api/getExpressions"});
			}
		});

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
		// With pauseOnScroll false and pauseOnFling true, image loading keeps running during a
		// slow drag and pauses only during a fling.
		actualExpressionListView.setOnScrollListener(new PauseOnScrollListener(
				loaderUtil.getLoaderInstance(), false, true, null));
		if (actualExpressionListView != null) {
			// Registered so that a long press on a row can open a context menu.
			registerForContextMenu(actualExpressionListView);
			lvExplorePullToRefreshExpression
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							
							// A pull does the same as a footer tap: it advances the offset and
							// appends the next batch, with the same parser and updater.
							EXPRESSION_PAGE_NUMBER += NO_OF_RECORDS_PER_PAGE;
							new GetResponceFromUrlTask<Expression>(
									getActivity(),
									makeExpressionJsonRequest(),
									responseParser, uiUpdator)
									.execute(new String[]{"https://service.example/mobile_api/getExpressions"});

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
		return R.layout.layout_explore_expression;
	}

	@Override
	public int getExploreTab() {
		// Hook for MyStuffFragment that supplies the id of the tab for this screen.
		return R.id.tv_my_stuff_my_expressions;
	}
	
}
