/*
 * Shows the user's notifications in six lists (group, personal, comments, pals, discussion and
 * expression comments), and a radio group keeps one of them visible at a time. A list is fetched
 * from the backend when its button is checked and it has not loaded yet; the group list is also
 * fetched as the view is built. Each fetch posts the access token and paging fields, a parser
 * turns the JSON reply into objects, and an updater appends them to that list's backing ArrayList
 * and refreshes its adapter. A per-list flag turns true only when a fetch yields at least one
 * item, and one shared text view shows the message for an empty reply. Rows in the pals list can
 * accept or reject a pal request, which posts to one of two endpoints and updates that row.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.notification.CommentsNotificationAdapter;
import com.valvatix.socialnumber.adapters.notification.DiscussionNotificationAdapter;
import com.valvatix.socialnumber.adapters.notification.ExpressionCommentsNotificationAdapter;
import com.valvatix.socialnumber.adapters.notification.GroupNoficationAdapter;
import com.valvatix.socialnumber.adapters.notification.PalsNotificationAdapter;
import com.valvatix.socialnumber.adapters.notification.PersonalNotificationAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.CommentsNotification;
import com.valvatix.socialnumber.pojos.DiscussionNotification;
import com.valvatix.socialnumber.pojos.ExpressionCommentsNotification;
import com.valvatix.socialnumber.pojos.GroupNotification;
import com.valvatix.socialnumber.pojos.PalsNotification;
import com.valvatix.socialnumber.pojos.PersonalNotification;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds, for each of the six lists, a ListView, an adapter and the ArrayList that adapter was
 * built on. The updaters change only that ArrayList, so the same instance must stay bound to its
 * adapter.
 */
public class NotificationFragment extends Fragment
{

	/**
	 * Built in setUpView from the host activity and the matching backing list.
	 */
	private CommentsNotificationAdapter commentsAdapter;
	private PalsNotificationAdapter palsAdapter;
	private DiscussionNotificationAdapter discussionAdapter;
	private ExpressionCommentsNotificationAdapter expressionCommentsAdapter;
	private PersonalNotificationAdapter personalAdapter;
	private GroupNoficationAdapter groupNotificationAdapter;
	/**
	 * Created empty in setUpView and only appended to here, never cleared; a rebuilt view replaces
	 * them with new empty lists.
	 */
	private ArrayList<ExpressionCommentsNotification> expressionCommentsNotificationList;
	private ArrayList<PalsNotification> palsNotificationList;
	private ArrayList<PersonalNotification> notificationPersonalList;
	private ArrayList<CommentsNotification> commentsNotificationList;
	private ArrayList<DiscussionNotification> discussionNotificationList;
	private ArrayList<GroupNotification> groupNotificationList;
	/**
	 * The radio handler keeps one of these six VISIBLE and sets the other five GONE.
	 */
	private ListView lvComments;
	private ListView lvExpressionComments;
	private ListView lvPersonal;
	private ListView lvPals;
	private ListView lvDiscussion;
	private ListView lvGroups;
	/**
	 * Shared by all six lists: it shows the message of the last fetch that came back empty, and
	 * each radio case hides it again.
	 */
	private TextView tvNotificationMsg;
	/**
	 * One flag per list, true only after a fetch returned a non-empty list; while a flag is false,
	 * checking that list's radio button starts a new fetch.
	 */
	protected boolean isPersonalListLoaded = false;
	protected boolean isCommentsListLoaded = false;
	protected boolean isPalListLoaded = false;
	protected boolean isDiscussionListLoaded = false;
	protected boolean isExpressionCommentsListLoaded = false;
	protected boolean isGroupListLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent. setUpView must run on it before it is returned, because the
		// radio handler and the updaters use the fields it fills.
		View view = inflater.inflate(R.layout.layout_notification, null);
		setUpView(view);
		return view;
	}

	@Override
	public void onResume()
	{
		// The two lines below cast the host to MainActivity, so this fragment works only inside
		// that activity; any other host fails with ClassCastException on every resume.
		super.onResume();
		((MainActivity) getActivity()).actionBar.setLogo(R.drawable.ic_slider);
		((MainActivity) getActivity()).setHeaderText("Notifications");
	}

	/**
	 * Binds every list to an empty backing list and adapter before any fetch starts, and marks
	 * every list not loaded, so a rebuilt view fetches each list again. Each updater later appends
	 * to these same list objects and calls notifyDataSetChanged.
	 */
	private void setUpView(View view)
	{
		// The reset comes first because the fields persist on the fragment instance across view
		// rebuilds while the lists below are new; a stale true flag would block the fetch for a
		// new, empty list.
		isPersonalListLoaded = isCommentsListLoaded = isPalListLoaded = false;
		isDiscussionListLoaded = isExpressionCommentsListLoaded = isGroupListLoaded = false;
		// Each id must exist in layout_notification. A missing id gives null, and the setAdapter
		// and listener calls below would then throw.
		lvGroups = (ListView) view.findViewById(R.id.lv_notification_groups_list);
		lvPals = (ListView) view.findViewById(R.id.lv_notification_pals_list);
		lvPersonal = (ListView) view.findViewById(R.id.lv_notification_personal_list);
		lvExpressionComments = (ListView) view.findViewById(R.id.lv_notification_expression_comments_list);
		lvDiscussion = (ListView) view.findViewById(R.id.lv_notification_discussion_list);
		lvComments = (ListView) view.findViewById(R.id.lv_notification_comments_list);
		tvNotificationMsg = (TextView) view.findViewById(R.id.tv_notifcation_count);

		// The group list and its adapter are created before getGroupNotification is called,
		// because its updater appends to groupNotificationList and notifies
		// groupNotificationAdapter.
		groupNotificationList = new ArrayList<GroupNotification>();
		groupNotificationAdapter = new GroupNoficationAdapter(getActivity(), groupNotificationList);
		lvGroups.setAdapter(groupNotificationAdapter);
		// Group is the list that is shown and fetched without any radio selection. The other five
		// keep their layout visibility until their button is checked.
		lvGroups.setVisibility(View.VISIBLE);
		getGroupNotification();

		// The remaining five lists are only bound here; their first fetch waits for the radio
		// handler.
		notificationPersonalList = new ArrayList<PersonalNotification>();
		personalAdapter = new PersonalNotificationAdapter(getActivity(), notificationPersonalList);
		lvPersonal.setAdapter(personalAdapter);

		commentsNotificationList = new ArrayList<CommentsNotification>();
		commentsAdapter = new CommentsNotificationAdapter(getActivity(), commentsNotificationList);
		lvComments.setAdapter(commentsAdapter);

		palsNotificationList = new ArrayList<PalsNotification>();
		palsAdapter = new PalsNotificationAdapter(getActivity(), palsNotificationList);
		lvPals.setAdapter(palsAdapter);

		discussionNotificationList = new ArrayList<DiscussionNotification>();
		discussionAdapter = new DiscussionNotificationAdapter(getActivity(), discussionNotificationList);
		lvDiscussion.setAdapter(discussionAdapter);

		expressionCommentsNotificationList = new ArrayList<ExpressionCommentsNotification>();
		expressionCommentsAdapter = new ExpressionCommentsNotificationAdapter(getActivity(),
				expressionCommentsNotificationList);
		lvExpressionComments.setAdapter(expressionCommentsAdapter);
		
		
		
		/**
		 * Click event for pals notification list handled here
		 */
		lvPals.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			// parent and position are final so the button listeners, which run later, can read the
			// tapped row's item through the adapter view.
			@Override
			public void onItemClick(final AdapterView<?> parent, View view,final int position, long id)
			{
				// Both views are looked up inside the given row, so the accept or reject outcome
				// is shown on that row only. The buttons get their listeners only in this handler,
				// which the adapter also calls for each row it shows, so they work before the row
				// itself is tapped.
				final View viewPalRequest = view.findViewById(R.id.view_pal_request);
				final TextView tvPalRequest=(TextView) view.findViewById(R.id.tv_pal_request_status);
				
				// Setting a listener again on a later tap replaces the earlier one, so a row never
				// holds two accept handlers.
				view.findViewById(R.id.btn_pal_accept_request).setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						// The item is read when the button is pressed, using the position fixed at
						// the tap, so it is whatever the adapter holds at that position at press
						// time.
						PalsNotification pal=(PalsNotification) parent.getItemAtPosition(position);
						approvePalRequest(pal,true,viewPalRequest,tvPalRequest);
					}
				});
				
				view.findViewById(R.id.btn_pal_reject_request).setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						PalsNotification pal=(PalsNotification) parent.getItemAtPosition(position);
						// Same call as accept but with false, which picks the reject endpoint and
						// the ignored status text.
						approvePalRequest(pal,false,viewPalRequest,tvPalRequest);
					}
				});
			}
		});
		

		// Each case hides the other five lists and the shared message, shows its own list, and
		// fetches only if that list's flag is still false.
		RadioGroup rgNotification = (RadioGroup) view.findViewById(R.id.rg_notification);
		rgNotification.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{

				// Example: checking personal while isPersonalListLoaded is false calls
				// getPersonalNotifcation; if that reply is empty, the flag stays false and
				// checking personal again fetches again.
				switch (checkedId)
				{

				case R.id.rb_notification_group:
					lvPersonal.setVisibility(View.GONE);
					lvComments.setVisibility(View.GONE);
					lvDiscussion.setVisibility(View.GONE);
					lvExpressionComments.setVisibility(View.GONE);
					lvGroups.setVisibility(View.VISIBLE);
					lvPals.setVisibility(View.GONE);
					// The message is hidden on every switch so that the previous list's empty
					// message does not stay over the new list; the new fetch shows it again if its
					// reply is empty.
					tvNotificationMsg.setVisibility(View.GONE);
					if (!isGroupListLoaded)
					{
						getGroupNotification();
					}
					break;

				case R.id.rb_notification_personal:
					lvPersonal.setVisibility(View.VISIBLE);
					lvComments.setVisibility(View.GONE);
					lvDiscussion.setVisibility(View.GONE);
					lvExpressionComments.setVisibility(View.GONE);
					lvGroups.setVisibility(View.GONE);
					lvPals.setVisibility(View.GONE);
					tvNotificationMsg.setVisibility(View.GONE);
					if (!isPersonalListLoaded)
					{
						getPersonalNotifcation();
					}
					break;
				case R.id.rb_notification_comments:
					lvPersonal.setVisibility(View.GONE);
					lvComments.setVisibility(View.VISIBLE);
					lvDiscussion.setVisibility(View.GONE);
					lvExpressionComments.setVisibility(View.GONE);
					lvGroups.setVisibility(View.GONE);
					lvPals.setVisibility(View.GONE);
					tvNotificationMsg.setVisibility(View.GONE);
					if (!isCommentsListLoaded)
					{
						getCommentsNotifcation();
					}

					break;
				case R.id.rb_notification_pals:
					lvPersonal.setVisibility(View.GONE);
					lvComments.setVisibility(View.GONE);
					lvDiscussion.setVisibility(View.GONE);
					lvExpressionComments.setVisibility(View.GONE);
					lvGroups.setVisibility(View.GONE);
					lvPals.setVisibility(View.VISIBLE);
					tvNotificationMsg.setVisibility(View.GONE);
					if (!isPalListLoaded)
					{
						getPalsNotification();
					}
					break;
				case R.id.rb_notification_discussion:
					lvPersonal.setVisibility(View.GONE);
					lvComments.setVisibility(View.GONE);
					lvDiscussion.setVisibility(View.VISIBLE);
					lvExpressionComments.setVisibility(View.GONE);
					lvGroups.setVisibility(View.GONE);
					lvPals.setVisibility(View.GONE);
					tvNotificationMsg.setVisibility(View.GONE);
					if (!isDiscussionListLoaded)
					{
						getDiscussionNotification();
					}
					break;
				case R.id.rb_notification_exp_comments:
					lvPersonal.setVisibility(View.GONE);
					lvComments.setVisibility(View.GONE);
					lvDiscussion.setVisibility(View.GONE);
					lvExpressionComments.setVisibility(View.VISIBLE);
					lvGroups.setVisibility(View.GONE);
					lvPals.setVisibility(View.GONE);
					tvNotificationMsg.setVisibility(View.GONE);
					if (!isExpressionCommentsListLoaded)
					{
						getExpressionCommentsNotification();
					}
					break;
				// An id not listed here leaves every visibility as it was.
				default:
					break;

				}

			}
		});
	}
	
	/**
	 * Method for accepting or rejecting a pal request
	 */
	private void approvePalRequest(PalsNotification pal,final boolean isForApproval, final View viewPalRequest,final TextView tvPalRequest)
	{
		// Only parseString does work for this string task. Status "1" maps to Success and any
		// other value to Failed, while a reply that is not JSON or lacks Status leaves null.
		ResponseParser<String> palRequestResponseParser = new ResponseParser<String>()
		{

			@Override
			public ArrayList<String> parse(String result)
			{
				return null;
			}

			@Override
			public String parseString(String result)
			{
				String s=null;
				try
				{
					// Status is compared with the string "1", not with a number.
					if(new JSONObject(result).getString("Status").equals("1"))
						s="Success";
					else s="Failed";
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				return s;
			}
		};

		// Receives the string from parseString and changes only the two views of the row that was
		// tapped.
		UIUpdater<String> uiUpdater = new UIUpdater<String>()
		{
			@Override
			public void updateUI(ArrayList<String> result)
			{

			}

			@Override
			public void updateUI(String result)
			{
				// A reply that comes after the screen has left its activity changes nothing.
				if (getActivity() == null)
					return;
				// Only the exact string Success counts. Failed gives a toast and leaves the
				// request buttons visible, so the user can press one again.
				if(result.equals("Success"))
				{
					viewPalRequest.setVisibility(View.GONE);
					tvPalRequest.setVisibility(View.VISIBLE);
					// isForApproval picks both the status text and the toast: approved for accept,
					// ignored for reject.
					if(isForApproval)
					{
						tvPalRequest.setText(getActivity().getResources().getString(R.string.notification_pal_status_approved));
						PublicMethods.showToast(getActivity(),"Accepted Successfully..");
						
					}else
					{
						PublicMethods.showToast(getActivity(),"Rejected Successfully.");
						tvPalRequest.setText(getActivity().getResources().getString(R.string.notification_pal_status_ignored));
						
						
					}
					
				}else
				{
				PublicMethods.showToast(getActivity(),"Failed.");
				}
				
			}

			
		};
		
		
		// Accept and reject send the same body from makeApproveRequest and differ only in the
		// endpoint, ApproveRequest or DeletePal.
		if(isForApproval)
			new GetStringResponceTask<String>(getActivity(), makeApproveRequest(pal), palRequestResponseParser, uiUpdater).execute("https://www.app-backend.example/mobile_api/ApproveRequest");
		else
			new GetStringResponceTask<String>(getActivity(), makeApproveRequest(pal), palRequestResponseParser, uiUpdater).execute("https://www.app-backend.example/mobile_api/DeletePal");
	}
	
	/**
	 * Method for creating http request for approving or rejecting a pal request
	 */
	
	private JSONObject makeApproveRequest(PalsNotification pal)
	{
		// The body holds the access token, the request id, and the sender name under
		// RequestSocialNumber. On JSONException the method returns null rather than a partial
		// object.
		JSONObject object;
		try
		{
			object = new JSONObject();
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
			object.put("RequestId", pal.getRequestId());
			object.put("RequestSocialNumber",pal.getSenderName());
			return object;
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * method for getting group notification from back end
	 */
	protected void getGroupNotification()
	{
		// The reply is parsed by parseGroupNotification; the string form returns null because this
		// fetch yields a list.
		ResponseParser<GroupNotification> groupResponseParser = new ResponseParser<GroupNotification>()
		{

			@Override
			public ArrayList<GroupNotification> parse(String result)
			{
				return parseGroupNotification(result);
			}

			@Override
			public String parseString(String result)
			{
				return null;
			}
		};

		UIUpdater<GroupNotification> uiUpdater = new UIUpdater<GroupNotification>()
		{
			@Override
			public void updateUI(ArrayList<GroupNotification> result)
			{
				if (result.size() == 0)
				{
					tvNotificationMsg.setVisibility(View.VISIBLE);
					tvNotificationMsg.setText("You have no group notifications right now.");
				} else
				{
					tvNotificationMsg.setVisibility(View.GONE);
					// The flag is set only here, on a non-empty reply, so an empty group reply
					// lets the next check of the group button fetch again.
					isGroupListLoaded = true;
					// Appends to the same ArrayList the adapter holds and then notifies it;
					// assigning a new list to the field would leave the adapter showing the old
					// one.
					groupNotificationList.addAll(result);
					groupNotificationAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void updateUI(String result)
			{

			}
		};
		// The body comes from makeJsonObjectRequest, so the group fetch asks for the same first
		// page as every other list.
		new GetResponceFromUrlTask<GroupNotification>(getActivity(), makeJsonObjectRequest(), groupResponseParser, uiUpdater)
				.execute("https://www.app-backend.example/mobile_api/Notification/Group");

	}

	/**
	 * Method for parsing json response of group notification
	 */
	protected ArrayList<GroupNotification> parseGroupNotification(String result)
	{
		// Returns the list when Status is the string "1", and null when Status is anything else,
		// when the reply is not JSON, or when any needed key is missing.
		ArrayList<GroupNotification> groupList = new ArrayList<GroupNotification>();
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("Status").equals("1"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Groups");
				// Each item must carry all eight keys, because getString throws on a missing key
				// and the catch below drops the whole list. Example: a three-item array whose
				// third item lacks count returns null, not two items.
				for (int i = 0; i < jsonArray.length(); i++)
				{
					GroupNotification groupNotification = new GroupNotification();
					groupNotification.setGroupMemberUniqueId(jsonArray.getJSONObject(i).getString(
							"GroupMemberUniqueId"));
					groupNotification.setgroupName(jsonArray.getJSONObject(i).getString("GroupName"));
					groupNotification.setSenderUid(jsonArray.getJSONObject(i).getString("sender_uid"));
					groupNotification.setSenderName(jsonArray.getJSONObject(i).getString("sender_name"));
					groupNotification.setMessage(jsonArray.getJSONObject(i).getString("message"));
					groupNotification.setType(jsonArray.getJSONObject(i).getString("type"));
					groupNotification.setReadStatus(jsonArray.getJSONObject(i).getString("read_status"));
					groupNotification.setCount(jsonArray.getJSONObject(i).getString("count"));
				
					groupList.add(groupNotification);
				}
				// A zero-length array returns an empty list, which the updater treats as having no
				// notifications.
				return groupList;
			} else
			{
				return null;
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method for getting expression comment notification from back end
	 */
	protected void getExpressionCommentsNotification()
	{
		ResponseParser<ExpressionCommentsNotification> expCommentsResponseParser = new ResponseParser<ExpressionCommentsNotification>()
		{

			@Override
			public ArrayList<ExpressionCommentsNotification> parse(String result)
			{
				return parseExpCommentsNotification(result);
			}

			@Override
			public String parseString(String result)
			{
				return null;
			}
		};

		UIUpdater<ExpressionCommentsNotification> uiUpdater = new UIUpdater<ExpressionCommentsNotification>()
		{
			@Override
			public void updateUI(ArrayList<ExpressionCommentsNotification> result)
			{
				// Same rule as the other lists: an empty reply shows the message and keeps
				// isExpressionCommentsListLoaded false.
				if (result.size() == 0)
				{
					tvNotificationMsg.setVisibility(View.VISIBLE);
					tvNotificationMsg.setText("You have no expression notifications right now.");

				} else
				{
					isExpressionCommentsListLoaded = true;
					expressionCommentsNotificationList.addAll(result);
					// Prints the whole backing list to standard output after the append.
					System.out.println(expressionCommentsNotificationList);
					expressionCommentsAdapter.notifyDataSetChanged();
					tvNotificationMsg.setVisibility(View.GONE);
				}

			}

			@Override
			public void updateUI(String result)
			{

			}
		};
		// Fetches from Exp_Comments; parseExpCommentsNotification reads the ExpComments array of
		// the reply.
		new GetResponceFromUrlTask<ExpressionCommentsNotification>(getActivity(), makeJsonObjectRequest(),
				expCommentsResponseParser, uiUpdater).execute(
				"https://www.app-backend.example/mobile_api/Notification/Exp_Comments");

	}

	/**
	 * Same shape as parseGroupNotification, but it reads eleven keys per item from the ExpComments
	 * array. A single missing key in any item makes the whole reply return null.
	 */
	protected ArrayList<ExpressionCommentsNotification> parseExpCommentsNotification(String result)
	{
		ArrayList<ExpressionCommentsNotification> expressionCommentsList = new ArrayList<ExpressionCommentsNotification>();
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("Status").equals("1"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("ExpComments");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					ExpressionCommentsNotification expressionComments = new ExpressionCommentsNotification();

					expressionComments.setComment(jsonArray.getJSONObject(i).getString("comments"));
					expressionComments.setCommentId(jsonArray.getJSONObject(i).getString("comment_id"));
					expressionComments.setDate(jsonArray.getJSONObject(i).getString("date"));
					expressionComments.setSenderName(jsonArray.getJSONObject(i).getString("sender_name"));
					expressionComments.setSenderUid(jsonArray.getJSONObject(i).getString("sender_uid"));
					expressionComments.setsId(jsonArray.getJSONObject(i).getString("sid"));
					expressionComments.setStatusCreator(jsonArray.getJSONObject(i).getString("status_creator"));
					expressionComments.setStatusCreatorId(jsonArray.getJSONObject(i).getString("status_creator_id"));
					expressionComments.setType(jsonArray.getJSONObject(i).getString("type"));
					expressionComments.setRecipentUid(jsonArray.getJSONObject(i).getString("recipent_uid"));
					expressionComments.setRecipentName(jsonArray.getJSONObject(i).getString("recipent_name"));
					expressionCommentsList.add(expressionComments);
				}
				return expressionCommentsList;
			} else
			{
				return null;
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method for getting discussion notification list from server
	 */
	protected void getDiscussionNotification()
	{
		ResponseParser<DiscussionNotification> discussionResponseParser = new ResponseParser<DiscussionNotification>()
		{

			@Override
			public ArrayList<DiscussionNotification> parse(String result)
			{
				return parseDiscussionNotification(result);
			}

			@Override
			public String parseString(String result)
			{
				return null;
			}
		};

		UIUpdater<DiscussionNotification> uiUpdater = new UIUpdater<DiscussionNotification>()
		{
			@Override
			public void updateUI(ArrayList<DiscussionNotification> result)
			{
				// Empty replies show the discussion message and keep isDiscussionListLoaded false,
				// so the next discussion check fetches again.
				if (result.size() == 0)
				{
					tvNotificationMsg.setVisibility(View.VISIBLE);
					tvNotificationMsg.setText("You have no discussion notifications right now.");
				} else
				{
					tvNotificationMsg.setVisibility(View.GONE);
					isDiscussionListLoaded = true;
					discussionNotificationList.addAll(result);
					discussionAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void updateUI(String result)
			{

			}
		};
		// Fetches from the Discussion endpoint; parseDiscussionNotification reads the array of the
		// same name.
		new GetResponceFromUrlTask<DiscussionNotification>(getActivity(), makeJsonObjectRequest(),
				discussionResponseParser, uiUpdater).execute(
				"https://www.app-backend.example/mobile_api/Notification/Discussion");

	}

	/**
	 * Reads nine keys per item from the Discussion array, with the same null rules as the other
	 * parsers.
	 */
	protected ArrayList<DiscussionNotification> parseDiscussionNotification(String result)
	{
		ArrayList<DiscussionNotification> discussionList = new ArrayList<DiscussionNotification>();
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("Status").equals("1"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Discussion");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					DiscussionNotification discussionNotification = new DiscussionNotification();
					discussionNotification.setCount(jsonArray.getJSONObject(i).getString("count"));
					discussionNotification.setDate(jsonArray.getJSONObject(i).getString("date"));
					discussionNotification.setDiscussionId(jsonArray.getJSONObject(i).getString("dis_id"));
					discussionNotification.setGroupId(jsonArray.getJSONObject(i).getString("GroupId"));
					discussionNotification.setGroupTitle(jsonArray.getJSONObject(i).getString("GroupTitle"));
					discussionNotification.setSenderName(jsonArray.getJSONObject(i).getString("sender_name"));
					discussionNotification.setSenderUid(jsonArray.getJSONObject(i).getString("sender_uid"));
					discussionNotification.setTile(jsonArray.getJSONObject(i).getString("title"));
					discussionNotification.setType(jsonArray.getJSONObject(i).getString("type"));
					discussionList.add(discussionNotification);
				}
				return discussionList;
			} else
			{
				return null;
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method for getting personal notification list from server
	 */
	private void getPersonalNotifcation()
	{
		ResponseParser<PersonalNotification> personalResponseParser = new ResponseParser<PersonalNotification>()
		{

			@Override
			public ArrayList<PersonalNotification> parse(String result)
			{
				return parsePersonalNotification(result);
			}

			@Override
			public String parseString(String result)
			{
				return null;
			}
		};

		UIUpdater<PersonalNotification> uiUpdater = new UIUpdater<PersonalNotification>()
		{
			@Override
			public void updateUI(ArrayList<PersonalNotification> result)
			{
				if (result.size() == 0)
				{
					tvNotificationMsg.setVisibility(View.VISIBLE);
					tvNotificationMsg.setText("You have no personal notifications right now.");

				} else
				{
					// Set only on a non-empty reply; a later personal check then skips the fetch
					// and shows the items already appended.
					isPersonalListLoaded = true;
					notificationPersonalList.addAll(result);
					tvNotificationMsg.setVisibility(View.GONE);
					System.out.println(notificationPersonalList);
					personalAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void updateUI(String result)
			{

			}
		};
		// Fetches from the Personal endpoint, but parsePersonalNotification reads the items from
		// the Wall array.
		new GetResponceFromUrlTask<PersonalNotification>(getActivity(), makeJsonObjectRequest(),
				personalResponseParser, uiUpdater).execute(
				"https://www.app-backend.example/mobile_api/Notification/Personal");

	}

	/**
	 * Method for getting comments notification from server
	 */
	private void getCommentsNotifcation()
	{
		ResponseParser<CommentsNotification> commentsResponseParser = new ResponseParser<CommentsNotification>()
		{

			@Override
			public ArrayList<CommentsNotification> parse(String result)
			{
				return parseCommentsNotification(result);
			}

			@Override
			public String parseString(String result)
			{
				return null;
			}
		};

		UIUpdater<CommentsNotification> uiUpdater = new UIUpdater<CommentsNotification>()
		{
			@Override
			public void updateUI(ArrayList<CommentsNotification> result)
			{
				if (result.size() == 0)
				{
					tvNotificationMsg.setVisibility(View.VISIBLE);
					tvNotificationMsg.setText("You have no comments notifications right now.");
				} else
				{
					tvNotificationMsg.setVisibility(View.GONE);
					// Set only on a non-empty reply, like the other flags.
					isCommentsListLoaded = true;
					commentsNotificationList.addAll(result);
					System.out.println(commentsNotificationList);
					commentsAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void updateUI(String result)
			{

			}
		};
		// The body is the same shared paging request used by the other five lists.
		new GetResponceFromUrlTask<CommentsNotification>(getActivity(), makeJsonObjectRequest(),
				commentsResponseParser, uiUpdater).execute(
				"https://www.app-backend.example/mobile_api/Notification/Comments/");

	}

	/**
	 * Method for getting pals notification list from server
	 */
	private void getPalsNotification()
	{
		ResponseParser<PalsNotification> palsResponseParser = new ResponseParser<PalsNotification>()
		{

			@Override
			public ArrayList<PalsNotification> parse(String result)
			{
				return parsePalsNotification(result);
			}

			@Override
			public String parseString(String result)
			{
				return null;
			}
		};

		UIUpdater<PalsNotification> uiUpdater = new UIUpdater<PalsNotification>()
		{
			@Override
			public void updateUI(ArrayList<PalsNotification> result)
			{
				if (result.size() == 0)
				{
					tvNotificationMsg.setVisibility(View.VISIBLE);
					tvNotificationMsg.setText("You have no pals notifications right now.");
				} else
				{
					tvNotificationMsg.setVisibility(View.GONE);
					isPalListLoaded = true;
					// These items back the rows whose accept and reject buttons call
					// approvePalRequest; each one carries the requestId that makeApproveRequest
					// sends back.
					palsNotificationList.addAll(result);
					System.out.println(palsNotificationList);
					palsAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void updateUI(String result)
			{

			}
		};
		new GetResponceFromUrlTask<PalsNotification>(getActivity(), makeJsonObjectRequest(), palsResponseParser,
				uiUpdater).execute("https://www.app-backend.example/mobile_api/Notification/Pal");

	}

	/**
	 * Method for parsing pals notification data from server
	 */
	protected ArrayList<PalsNotification> parsePalsNotification(String result)
	{
		// Reads eight keys per item from the Pals array. requestId and sender_name later feed
		// makeApproveRequest, and Message is read capitalised here, unlike message in the group
		// and personal parsers.
		ArrayList<PalsNotification> palsList = new ArrayList<PalsNotification>();
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("Status").equals("1"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Pals");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					PalsNotification palNotification = new PalsNotification();
					palNotification.setCount(jsonArray.getJSONObject(i).getString("count"));
					palNotification.setMessage(jsonArray.getJSONObject(i).getString("Message"));
					palNotification.setReadStatus(jsonArray.getJSONObject(i).getString("read_status"));
					palNotification.setRequestId(jsonArray.getJSONObject(i).getString("requestId"));
					palNotification.setSenderName(jsonArray.getJSONObject(i).getString("sender_name"));
					palNotification.setSenderUid(jsonArray.getJSONObject(i).getString("sender_uid"));
					palNotification.setType(jsonArray.getJSONObject(i).getString("type"));
					palNotification.setPalStatus(jsonArray.getJSONObject(i).getString("palstatus"));
					palsList.add(palNotification);
				}
				return palsList;
			} else
			{
				return null;
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method for creating http request for fetching notifications
	 */
	private JSONObject makeJsonObjectRequest()
	{
		JSONObject object;
		try
		{
			// Shared by all six notification fetches. Each fetch builds a fresh object, so the
			// calls do not share state.
			object = new JSONObject();
			// The token comes from SplashActivity.pref, which must be non-null before any fetch;
			// otherwise this line throws NullPointerException, which the JSONException catch does
			// not stop.
			object.put("AccessToken", SplashActivity.pref.getAccessToken());
			// Paging is fixed at the first page with ten records per page; nothing in this class
			// advances PageNumber.
			object.put("NumberOfRecordsPerPage", 10);
			object.put("PageNumber", 0);
			return object;
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method for parsing json response of personal notification
	 */
	private ArrayList<PersonalNotification> parsePersonalNotification(String result)
	{
		// Reads eight keys per item from the Wall array and returns null under the same conditions
		// as parseGroupNotification.
		ArrayList<PersonalNotification> personalList = new ArrayList<PersonalNotification>();
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("Status").equals("1"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Wall");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					PersonalNotification personalNotification = new PersonalNotification();
					personalNotification.setExpressionId(jsonArray.getJSONObject(i).getString("ExpressionId"));
					personalNotification.setSenderName(jsonArray.getJSONObject(i).getString("sender_name"));
					personalNotification.setSenderUid(jsonArray.getJSONObject(i).getString("sender_uid"));
					personalNotification.setMessage(jsonArray.getJSONObject(i).getString("message"));
					personalNotification.setType(jsonArray.getJSONObject(i).getString("type"));
					personalNotification.setReadStatus(jsonArray.getJSONObject(i).getString("read_status"));
					personalNotification.setCount(jsonArray.getJSONObject(i).getString("count"));
					personalNotification.setDate(jsonArray.getJSONObject(i).getString("date"));
					personalList.add(personalNotification);
				}
				return personalList;
			} else
			{
				return null;
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Method for parsing json response of comments notification
	 */
	private ArrayList<CommentsNotification> parseCommentsNotification(String result)
	{
		// Reads ten keys per item from the Comments array; a missing key in any item, or a Status
		// other than "1", returns null.
		ArrayList<CommentsNotification> commentsList = new ArrayList<CommentsNotification>();
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("Status").equals("1"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Comments");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					CommentsNotification commentsNotification = new CommentsNotification();

					commentsNotification.setCount(jsonArray.getJSONObject(i).getString("count"));
					commentsNotification.setDate(jsonArray.getJSONObject(i).getString("date"));
					commentsNotification.setDiscussionId(jsonArray.getJSONObject(i).getString("dis_id"));
					commentsNotification.setDiscussionTitle(jsonArray.getJSONObject(i).getString("DisTitle"));
					commentsNotification.setGroupId(jsonArray.getJSONObject(i).getString("GroupId"));
					commentsNotification.setGroupTitle(jsonArray.getJSONObject(i).getString("GroupTitle"));
					commentsNotification.setReadStatus(jsonArray.getJSONObject(i).getString("read_status"));
					commentsNotification.setSenderName(jsonArray.getJSONObject(i).getString("sender_name"));
					commentsNotification.setSenderUid(jsonArray.getJSONObject(i).getString("sender_uid"));
					commentsNotification.setType(jsonArray.getJSONObject(i).getString("type"));
					commentsList.add(commentsNotification);
				}
				return commentsList;
			} else
			{
				return null;
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
