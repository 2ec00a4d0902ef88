/*
 * Lists users that can be added as pals, searches them by text, and sends a pal request with a
 * message. There are two request paths, and both fill the same list view. getPalsList posts to the
 * UserList endpoint and parses a "PalList" array. processPalSearch posts to UserSearch and parses
 * a "UserList" array. In both, the reply replaces the list adapter. The add icon on a row opens
 * AddPalDialog, whose send button calls processPostPalRequest and shows the server's reply as a
 * toast; every request body carries the access token from SplashActivity.pref.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.AddPalAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.Pal;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPalAddFragment extends Fragment implements OnClickListener{
	private EditText etAddPalSearch;
	private View searchView;
	private ListView lvAddPal;
	/**
	 * Page size sent as NumberOfRecordsPerPage in both list and search requests.
	 */
	private static final int NO_OF_RECORDS_PER_PAGE = 20;
	/**
	 * Each list or search call builds a fresh parser and updater, stores them here and hands them
	 * to its own task.
	 */
	private  ResponseParser<Pal> responseParser;
	private  UIUpdater<Pal> uiUpdater; 
	private AddPalAdapter palAdapter;
	private ArrayList<Pal> palList;
	/**
	 * Nothing in this class changes it, so every list or search request asks for page 0, with at
	 * most 20 records.
	 */
	private int PAL_PAGE_NUMBER = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_add_pals, null);
		setUpView(view);
		// An empty search key requests the unfiltered user list as soon as the view exists.
		getPalsList("");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		etAddPalSearch.setText("");
		((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);			
		// When the fragment was created without arguments, getArguments() returns null and the
		// call below throws. The catch branch then acts as the default mode: a full list, a
		// visible search bar and the "Add Pal" header.
		try{
			// A search term passed in by the caller switches to result mode: search at once, hide
			// the search bar and retitle the header.
			if(getArguments().getString("SearchPeopleKey")!=null){
				String searchPeople = getArguments().getString("SearchPeopleKey");
				processPalSearch(searchPeople);
				searchView.setVisibility(View.GONE); 
				((MainActivity) getActivity()).setHeaderText("Search Result");
			}	
		}catch (Exception e) {
			getPalsList("");
			searchView.setVisibility(View.VISIBLE); 
			((MainActivity) getActivity()).setHeaderText("Add Pal");
		}
	}

	private void setUpView(View view) {
		searchView=view.findViewById(R.id.layout_search_people);
		etAddPalSearch = (EditText)view.findViewById(R.id.et_add_pal_search);
		etAddPalSearch.setText("");
		ImageView ivCross = (ImageView)view.findViewById(R.id.iv_addpal_cross);
		Button btnSearch = (Button)view.findViewById(R.id.btn_addpal_search);
		ivCross.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		lvAddPal = (ListView)view.findViewById(R.id.lv_addpal_search_result);
		// The row's message and add icons get their listeners only inside this row click, so they
		// react only after the row itself has been tapped once.
		lvAddPal.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				Pal myPal = (Pal)parent.getItemAtPosition(position);
				ImageView btnSendMessage = (ImageView)view.findViewById(R.id.iv_add_pal_send_message);
				ImageView btnAdd = (ImageView)view.findViewById(R.id.iv_add_pal_add);
				
				btnSendMessage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NewMessageFragment newMsgFrag = new NewMessageFragment();
						Bundle bundle = new Bundle();
						// The key is spelled as it stands here, and whatever reads this bundle has
						// to use the same string.
						bundle.putString("SocailNumber", myPal.getSocialNumber());
						newMsgFrag.setArguments(bundle);
						((MainActivity) getActivity()).pushFragments(newMsgFrag, true, true);
					}
				});
				
				btnAdd.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new AddPalDialog(getActivity(), myPal.getSocialNumber()).show();
					}
				});

			}
		 });
	}

	private void getPalsList(String searchPeople) {
		responseParser = new ResponseParser<Pal>() {
			@Override
			public String parseString(String result) {
				return null;
			}
			@Override
			public ArrayList<Pal> parse(String result) {
				return parseMyPals(result); 
			}
		};
		
		uiUpdater = new UIUpdater<Pal>(){

			@Override
			public void updateUI(ArrayList<Pal> result) {
				// A reply that comes after the screen has left its activity changes nothing.
				if(getActivity() == null)
					return;
				// The adapter is still replaced on an empty result, so the rows from any earlier
				// search are cleared as the toast shows.
				if(result.size() == 0){
					PublicMethods.showToast(getActivity(), "No Search Results found.");
				}
				lvAddPal.setAdapter(new AddPalAdapter(getActivity(), result));
			}

			@Override
			public void updateUI(String result) {
			}
			
		};
		
		// The request body is built now, at call time, from the current access token, page size
		// and page number.
		new GetResponceFromUrlTask<Pal>(getActivity(), makeJsonObjectRequest(searchPeople), responseParser, uiUpdater).execute("https://www.palservice.example/mobile_api/UserList");
	}

	/**
	 * Parses the UserList reply, which expects Status "1" and a "PalList" array whose items have
	 * "UserImageUrl" and "SocialNumber". Any other status, or any JSONException, ends at the final
	 * return null instead of an empty list.
	 */
	protected ArrayList<Pal> parseMyPals(String responce) {
		ArrayList<Pal> palList = new ArrayList<Pal>();
		JSONObject jObject;
		try {
			jObject = new JSONObject(responce);
			if (jObject.getString("Status").equals("1")) {
				JSONArray jArray = jObject.getJSONArray("PalList");
				for (int i = 0; i < jArray.length(); i++) {
					Pal pal = new Pal();					
					pal.setUserImage(jArray.getJSONObject(i).getString("UserImageUrl"));
					pal.setSocialNumber(jArray.getJSONObject(i).getString("SocialNumber"));
					palList.add(pal);
				}
				return palList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses the UserSearch reply, whose array is named "UserList" and whose image field is
	 * "UserImage" rather than "UserImageUrl". It returns null in the same cases as parseMyPals.
	 */
	protected ArrayList<Pal> parsePalsUser(String responce) {
		ArrayList<Pal> palList = new ArrayList<Pal>();
		JSONObject jObject;
		try {
			jObject = new JSONObject(responce);
			if (jObject.getString("Status").equals("1")) {
				JSONArray jArray = jObject.getJSONArray("UserList");
				if(jArray.length()>0){
				for (int i = 0; i < jArray.length(); i++) {
					Pal pal = new Pal();					
					pal.setUserImage(jArray.getJSONObject(i).getString("UserImage"));
					pal.setSocialNumber(jArray.getJSONObject(i).getString("SocialNumber"));
					palList.add(pal);
				}
				}
				return palList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends an AddFriend request. The parser passes the raw reply text through unchanged, and the
	 * updater decodes it to show the server's "Message".
	 */
	private void processPostPalRequest(String message, String socailNumber) {
		ResponseParser<String> responceParser = new ResponseParser<String>() {
			@Override
			public ArrayList<String> parse(String result) {
				return null;
			}
			@Override
			public String parseString(String result) {
				return result;
			}
		};
		UIUpdater<String> uiUpdater = new UIUpdater<String>(){
			@Override
			public void updateUI(ArrayList<String> result) {
				
			}

			@Override
			public void updateUI(String result) {
				// A reply that comes after the screen has left its activity changes nothing.
				if(result!=null && getActivity()!=null){
					try {
						JSONObject response = new JSONObject(result);
						PublicMethods.showToast(getActivity(), response.getString("Message"));
					} catch (JSONException e) {
						e.printStackTrace();
						PublicMethods.showToast(getActivity(), "Failed.");  
					}
				}
							
			}
		};
		
		// The message has already been trimmed by the dialog before it reaches this request.
		JSONObject requestObject = makeSendPalJsonRequest(message,socailNumber);
		String url= "https://www.palservice.example/mobile_api/AddFriend";
		
		new GetStringResponceTask<String>(getActivity(), requestObject, responceParser, uiUpdater).execute(url);
		
	}

	/**
	 * Builds the AddFriend body with the target's social number and the invitation text. On
	 * JSONException it returns null.
	 */
	private JSONObject makeSendPalJsonRequest(String message,String socailNumber) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
			object.put("RequestSocialNumber", socailNumber);
			object.put("InvitationMessage", message);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

	/**
	 * Builds the UserList body. The search key is sent as given, so getPalsList("") sends an empty
	 * SearchKey. On JSONException it returns null.
	 */
	private JSONObject makeJsonObjectRequest(String searchKey) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
			jsonObject.put("PageNumber", PAL_PAGE_NUMBER);
			jsonObject.put("SearchKey", searchKey);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	/**
	 * Builds a body with the same four fields as makeJsonObjectRequest; processPalSearch sends it
	 * to the UserSearch endpoint.
	 */
	private JSONObject makeSearchPalJsonObjectRequest(String searchPalText) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
			jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
			jsonObject.put("PageNumber", PAL_PAGE_NUMBER);
			jsonObject.put("SearchKey", searchPalText);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	public void onClick(View v) {
		// After the switch, the keyboard is hidden for every click, including ids that fall to the
		// default case.
		switch (v.getId()) {
		case R.id.iv_addpal_cross:
			etAddPalSearch.setText("");
			break;

		case R.id.btn_addpal_search:
			// Only the trimmed text is checked for emptiness, while the untrimmed text is sent.
			// For example, "  bob " passes the check and goes out with its spaces.
			if (etAddPalSearch.getText().toString().trim().length() > 0) {
				processPalSearch(etAddPalSearch.getText().toString());
			} else {
				PublicMethods.showToast(getActivity(),"Please enter a value to search.");
			}
			break;

		default:
			break;
		}
		((BaseActivity) getActivity()).hideKeyboard();
	}

	private void processPalSearch(String searchPeopleString) {
		responseParser = new ResponseParser<Pal>() {
			@Override
			public String parseString(String result) {
				return null;
			}
			@Override
			public ArrayList<Pal> parse(String result) {
				return parsePalsUser(result); 
			}
		};
		
		uiUpdater = new UIUpdater<Pal>(){

			@Override
			public void updateUI(ArrayList<Pal> result) {
				// A reply that comes after the screen has left its activity changes nothing.
				if(getActivity() == null)
					return;
				if(result.size() == 0){
					PublicMethods.showToast(getActivity(), "No Search Results found.");
				}
				lvAddPal.setAdapter(new AddPalAdapter(getActivity(),result));
			}

			@Override
			public void updateUI(String result) {
			}	
		};
		new GetResponceFromUrlTask<Pal>(getActivity(), makeSearchPalJsonObjectRequest(searchPeopleString), responseParser, uiUpdater).execute("https://www.palservice.example/mobile_api/UserSearch");
	}
	
	/**
	 * An inner class, so its send button can call the fragment's processPostPalRequest and
	 * getActivity directly.
	 */
	public class AddPalDialog extends Dialog {
		private String socialNumber;

		public AddPalDialog(Activity activity, String socialNumber) {
			super(activity);
			this.socialNumber= socialNumber;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Android requires window features to be requested before content is set, so this call
			// has to stay ahead of setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_add_pal_dialog);
			// A transparent window background lets only the dialog layout's own drawing show
			// behind its views.
			getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// Touches outside do not close the dialog, so it closes only through send or cancel.
			setCanceledOnTouchOutside(false);
			setUpView();
		}

		private void setUpView() {
			final EditText etMessage = (EditText)findViewById(R.id.et_add_pal_msg);
			Button btnSendRequest = (Button)findViewById(R.id.btn_add_pal_send_request);
			Button btnCancelRequest = (Button)findViewById(R.id.btn_add_pal_cancel_request);
			TextView tvRequestedUser = (TextView)findViewById(R.id.tv_add_pal_requested_user);
			// The social number chosen from the tapped row is shown in the confirmation text.
			tvRequestedUser.setText("Are you sure to send Pal request to "+socialNumber+" ?");
			
			btnSendRequest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String message = etMessage.getText().toString().trim();
					// Whitespace-only input trims to length 0 and is rejected with a toast, and
					// the dialog stays open.
					if(isMessageValid(message)){
						processPostPalRequest(message,socialNumber);
						// The dialog closes as soon as the request starts, and the server's answer
						// arrives later as a toast through the fragment's updater.
						dismiss();
					}else{
						PublicMethods.showToast(getActivity(),"Please enter message.");
					}
				}
				private boolean isMessageValid(String message) {
					return message.length() >=1;
				}
			});
			btnCancelRequest.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AddPalDialog.this.dismiss();
				}
			});
		}
	}

}
