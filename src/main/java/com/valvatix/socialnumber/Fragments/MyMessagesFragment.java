/*
 * Shows the user's message threads in a grid, loaded one page at a time, and opens either a thread
 * or a new-message screen from it. setUpView wires up the grid, the load-more footer and the
 * activity's header plus button. It also builds the adapter over messageList, a parser that turns
 * each page into Message items, and an updater that appends them. messageList and isResumed live
 * on the fragment itself, so when the view is built again the old items are reused and the first
 * page is not fetched a second time. The plus button is shown in onResume and hidden in onPause.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.GridViewAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.GridViewAdapterItem;
import com.valvatix.socialnumber.pojos.Message;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessagesFragment extends Fragment {

	private GridView gvMyMessages;
	private GridViewAdapter mAdapter;
	/**
	 * Set after the first fetch so that later setUpView calls, for example when returning to this
	 * screen, do not request the first page again.
	 */
	private boolean isResumed = false;
	private ProgressDialog dialog;
	/**
	 * Sent as PageNumber but works as an offset: it starts at 0 and grows by
	 * NO_OF_RECORDS_PER_PAGE on each footer tap, so the first tap asks for 16 and the second for
	 * 32.
	 */
	private int MY_MESSAGE_PAGE_NUMBER = 0;
	private int NO_OF_RECORDS_PER_PAGE = 16;
	private int currentPage = -1;
	/**
	 * Kept between view builds, so items already loaded or added survive the view being recreated.
	 */
	private ArrayList<GridViewAdapterItem> messageList;
	private ResponseParser<GridViewAdapterItem> responseParser;
	private UIUpdater<GridViewAdapterItem> uiUpdator;
	private TextView tvLoadMoreFooter;
	private ImageLoaderUtil loaderUtil;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_my_messages, null);
		setUpView(vg);
		return vg;
	}
	
	private void setUpView(ViewGroup vg) {
		gvMyMessages = (GridView) vg.findViewById(R.id.gv_my_messages);
		gvMyMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Fetched items come from parseMyMessages and added items come from the plus
				// button's listener, and both are Message objects, so this cast holds for every
				// item in the grid.
				Message message = (Message)parent.getItemAtPosition(position);
				MyMessageThreadFragment msgThredFrag = new MyMessageThreadFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("MessageObject", message);
				msgThredFrag.setArguments(bundle);
				((MainActivity)getActivity()).pushFragments(msgThredFrag, true, true);
			}
		});
		
		tvLoadMoreFooter = (TextView)vg.findViewById(R.id.gv_footer);
		tvLoadMoreFooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The offset is raised before the request is built, because
				// makeMyMessageJsonRequest reads the field at that moment.
				MY_MESSAGE_PAGE_NUMBER = MY_MESSAGE_PAGE_NUMBER + NO_OF_RECORDS_PER_PAGE;
				new GetResponceFromUrlTask<GridViewAdapterItem>(getActivity(),makeMyMessageJsonRequest(),responseParser  , uiUpdator).execute("https://www.messaging-app.example/mobile_api/GetMyMessages");
		}});
		
		loaderUtil = new ImageLoaderUtil(getActivity().getApplicationContext());
		
		((BaseActivity)getActivity()).btnHeaderPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewMessageFragment messageFragment = new NewMessageFragment();
				messageFragment.setNewMessageAddedListener(new NewMessageFragment.NewMessageAddedListener() {

					@Override
					public void onMessageAdded(Message mess) {
						// Puts the new message at the front of the list. There is no notify call
						// here; the adapter that setUpView builds over this same list shows the
						// message when the grid is set up again.
						messageList.add(0, mess);
					}
				});
				((MainActivity)getActivity()).pushFragments(messageFragment, true, true);
			}
		});
		
		// Created only when missing, so a rebuilt view gets a new adapter over the existing items.
		if(messageList == null) messageList = new ArrayList<GridViewAdapterItem>();
		mAdapter = new GridViewAdapter(getActivity(),messageList);
		gvMyMessages.setAdapter(mAdapter);
		
		responseParser = new ResponseParser<GridViewAdapterItem>() {

			@Override public ArrayList<GridViewAdapterItem> parse(String result) {
				return parseMyMessages(result);
			}

			@Override public String parseString(String result) {return null;}
		};
		
		uiUpdator = new UIUpdater<GridViewAdapterItem>() {

			@Override public void updateUI(String result) {}

			@Override
			public void updateUI(ArrayList<GridViewAdapterItem> result) {
				// An empty page only shows a toast; appending nothing leaves the grid unchanged.
				if(result.size()==0){
					PublicMethods.showToast(getActivity(), getResources().getString(R.string.no_update_found));
				}

				// Appends in arrival order, so each newly loaded page goes below the ones already
				// shown.
				messageList.addAll(result);					
				mAdapter.notifyDataSetChanged();
				
			}};
			
		// The first page is requested only after responseParser and uiUpdator exist, because the
		// task is handed both.
		if(!isResumed){
			new GetResponceFromUrlTask<GridViewAdapterItem>(getActivity(),makeMyMessageJsonRequest(),responseParser  , uiUpdator).execute("https://www.messaging-app.example/mobile_api/GetMyMessages");
			isResumed = true;
		}
		
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



	private ArrayList<GridViewAdapterItem> parseMyMessages(String result) {
		System.out.println("parseMyMessages:::"+result);
		try {
			JSONObject responseObject = new JSONObject(result);
			// getString throws on a missing Status, which the catch turns into a null return. The
			// value is trimmed before it is compared with "1".
			if (responseObject.getString("Status").trim().equals("1")) {
				JSONArray jsonArray = responseObject.getJSONArray("Messages");
				// A fresh list is made for each page, and the updater adds it to messageList;
				// unlike the thread parser, this method never touches the shown list itself.
				ArrayList<GridViewAdapterItem>list = new ArrayList<GridViewAdapterItem>();
				
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Message message = new Message();
						message.setThreadId(((JSONObject)jsonArray.get(i)).getString("ThreadId"));
						message.setSubject(((JSONObject)jsonArray.get(i)).getString("Subject"));
						message.setLastUpdated(((JSONObject)jsonArray.get(i)).getString("LastUpdated"));
						message.setHasTokens(((JSONObject)jsonArray.get(i)).getString("HasTokens"));
						message.setIsNew(((JSONObject)jsonArray.get(i)).getString("IsNew"));
						message.setAuthorName(((JSONObject)jsonArray.get(i)).getString("AuthorName"));
						message.setBody(((JSONObject)jsonArray.get(i)).getString("body"));
						message.setAuthor(((JSONObject)jsonArray.get(i)).getString("Author"));
						message.setSocialNumber(((JSONObject)jsonArray.get(i)).getString("SocialNumber"));
						message.setUserImageUrl(((JSONObject)jsonArray.get(i)).getString("UserImageUrl"));
						list.add(message);
					}//end of for loop
					return list;
				}//end of if
			}//end of status checking
		} catch (JSONException e) {
			e.printStackTrace();
		}//end of try-catch
		return null;
	}//end of parseMyMessages(String result)
	
	/**
	 * If a put throws, the partly filled object is still returned rather than null.
	 */
	private JSONObject makeMyMessageJsonRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("PageNumber", MY_MESSAGE_PAGE_NUMBER);
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Exception :: "+e);
		}
		return jsonObject;
	}
	
	@Override
	public void onPause() {
		// Hides the activity's plus button while this screen is paused, so its click listener,
		// which opens a new message from here, cannot be triggered from elsewhere.
		super.onPause();
		((BaseActivity) (getActivity())).btnHeaderPlus.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity) (getActivity())).btnHeaderPlus.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_slider);
		((MainActivity)getActivity()).setHeaderText("My Messages");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
