/*
 * Collects the fixed values the app uses to talk to its web API: a base address, relative endpoint
 * paths, and the field names for request inputs and response outputs, plus two integer codes and a
 * few sample and display strings. Related keys sit in nested classes such as LandingPage,
 * MyMessages, Pals, Groups, Notification, SignUp and Login, so callers write
 * Constants.Login.KEY_LOGIN_STATUS. Every field except GROUP_SUBSCRIBE_STATUS is a static final
 * constant, so the class needs no instance or set-up. Several string values recur under different
 * names, some differing only in letter case.
 */
package com.valvatix.socialnumber.utils;

/**
 * Holder for static members only. Its single non-final field, GROUP_SUBSCRIBE_STATUS, is an int
 * that starts at 0, is shared by all code in the process and is lost when the process ends.
 */
public class Constants {

	/**
	 * These are two distinct integer codes. Any code added beside them needs its own value so that
	 * all of them can still be told apart.
	 */
	public static final int CAPTURE_IMAGE = 1;
	public static final int PICK_IMAGE = 2;

	/**
	 * Holds the same string as Login.KEY_ACCESS_TOKEN, so either name gives the same field name.
	 */
	public static final String KEY_ACCESS_TOKEN = "AccessToken";

	public static final String SAMPLE_INPUT = "5550100123";
	public static final String SAMPLE_PASSWORD = "<sample-password>";
	public static final String NOT_AVAILABLE_STRING = "Not available";
	/**
	 * Paging field names. The same two strings are repeated inside LandingPage, MyMessages and
	 * ExploreTheLatest.Expression, so a change here does not carry over to those copies.
	 */
	public static final String KEY_PAGE_NUMBER = "PageNumber";
	public static final String KEY_NUMBER_OF_RECORDS_PER_PAGE = "NumberOfRecordsPerPage";
	
	//ForgotSocial Number
	public static final String KEY_SECRET_QUE_1 = "SecretQuestion1";
	/**
	 * Question and answer keys pair up by their number suffix. The second pair is declared further
	 * down, beside the new-password key.
	 */
	public static final String KEY_SECRET_ANS_1 = "SecretAnswer1";
	
	
	//Common Input Fields for All the APIS 
	public static final String KEY_DATA = "data";
	
	//For Forgot password
	public static final String KEY_SECRET_QUE_2 = "SecretQuestion2";
	public static final String KEY_SECRET_ANS_2 = "SecretAnswer2";	
	public static final String KEY_NEW_PASSWORD = "NewPassword";
	
	//For Group Subscribe and UnSubscribe
	public static int GROUP_SUBSCRIBE_STATUS;
	
	// API
	public static final String API_URL = "https://www.app-backend.example/mobile_api/";
	//Login
	public static final String LOGIN_URL = "login";
	//SignUp
	public static final String SIGN_UP_URL = "signup";
	//Number Helper
	public static final String NUMBER_HELPER = "NumberHelper";
	//ForgotSocial Number
	public static final String FORGOT_SOCIAL_NUMBER_URL = "ForgotSnumber";
	//ForgotPassword
	public static final String FORGOT_PASSWORD_URL = "ForgotPassword";
	//General Settings
	public static final String GENERAL_SETTINGS_URL = "UpdateProfile/GeneralSettings";

	/**
	 * An inner class whose members are all compile-time String constants, so they are read as
	 * Constants.LandingPage.GROUP without any instance. Its paths carry a landingPage/ prefix,
	 * unlike the top-level ones.
	 */
	public class LandingPage {

		public static final String DISCUSSION = "landingPage/Discussion";
		public static final String GROUP = "landingPage/Group";
		public static final String EXPRESSION = "landingPage/Expression";
		public static final String GROUP_DETAILS = "landingPage/GroupDetails";
		public static final String DISCUSSION_DETAILS = "landingPage/DiscussionDetails";
		public static final String KEY_PAGE_NUMBER = "PageNumber";
		public static final String KEY_NUMBER_OF_RECORDS_PER_PAGE = "NumberOfRecordsPerPage";
		/**
		 * Differs from Groups.GROUP_ID (groupId) in the case of its first letter, so the two are
		 * different field names.
		 */
		public static final String KEY_GROUPID = "GroupId";
		
	}
	
	//Contact Us Page
	public static final String CONTCAT_US_URL = "contactus";
	//Popular Group Categories(Groups Interest Based List) 
	public static final String GROUPS_INTEREST_URL = "GroupInterestBasedList";

	//Popular Groups Categories(Get Group Category List)
	public static final String POPULAR_GROUP_CATEGORIES_URL = "GetGroupCategoryList";
	//Recommended Groups
	public static final String RECOMMENDED_GROUPS_URL = "GroupPopularityBasedList";
	//Get All Discussion
	public static final String GROUP_DISCUSSION_URL = "GetDiscussions";
	//Post Comments
	public static final String POST_DISCUSSION_COMMENT_URL = "PostDiscussionComment";
	//Subscribe
	public static final String GROUP_SUBSCRIBE_URL = "GroupSubscribe";
	//UnSubscribe
	public static final String GROUP_UNSUBSCRIBE_URL = "GroupUnSubscribe";

	// FAQ
	public static final String FAQ_URL = "faq/help";
	
	//Feed Back
	public static final String FEEDBACK_URL = "FeedBackPost";

	//Pals Interest 
	public static final String PALS_INTEREST_URL = "PalsInterestBasedList";
	//Popularity Based List for Pals 
	public static final String PALS_POPULARITY_URL = "PalsPopularityBasedList";
	//Add Pal Send Request
	public static final String ADD_PAL_SEND_REQUEST_URL = "AddFriend";
	
	
	
	//Create Group
	public static final String CREATE_GROUP_URL = "CreateGroup";
	/**
	 * Holds the same string as GET_MY_POPULAR_GROUPS_URL below, so both names resolve to one path.
	 */
	public static final String POPULAR_GROUPS_LIST = "CategoryPopularGroupsList";
	public static final String POPULAR_GROUPS_CATEGORIES = "GetPopularGroups";
	//Get My Messages
	public static final String GET_MY_MESSGAES_URL = "GetMyMessages";
	//Post Messages
	public static final String POST_MESSGAES_URL = "PostMessage";
	//Get MyMessage Thread
	public static final String GET_MY_MESSAGE_THREAD_URL = "GetMyMessageThread";
	//Get MyPopularGroupsList
	public static final String GET_MY_POPULAR_GROUPS_URL = "CategoryPopularGroupsList";
	//Get My Groups List
	public static final String GET_MY_GROUPS_URL = "GetMyGroups";
	//Search Pals
	public static final String PAL_SEARCH_URL = "UserSearch"; 
	//Invite Pal
	public static final String PAL_INVIATION_URL = "InvitePal";
	//Palslist
	public static final String PAL_LIST_URL = "PalList";
	//Expression Send To Pal
	public static final String CREATE_EXPRESSION_URL = "CreateExpression";
	//Get All Expressions
	public static final String GET_EXPRESSION_URL = "getExpressions";
	//POST Expressions Comments
	public static final String POST_EXPRESSION_COMMENT_URL = "PostExpressionComment";

	public static final String GET_LATEST_EXPRESSION_URL = "GetLatestExpression";
	//Remove Pal
	public static final String REMOVE_PAL = "removeFriend";
	
	//Latest Discussions
	public static final String GET_LATEST_DISSCUSSIONS_URL = "GetLatestDiscussion";
	
	//Suggested Pal List
	public static final String SUGGESTED_PAL_LIST = "UserList";

	
	//Latest news
	public static final String GET_LATEST_NEWS_URL = "GetNews";
	
	/**
	 * Holds the same path string as GROUP_DISCUSSION_URL, so either name yields GetDiscussions.
	 */
	public static final String GET_DISSCUSSIONS_URL = "GetDiscussions";
	
	public static final String SEARCH_GROUPS_URL = "GetExpressions";
	
	public static final String POST_GROUP_DISCUSSION_URL = "PostDiscussion";
	
	public static final String GET_COUNTRY_LIST_URL = "GetCountryList";

	
	/**
	 * Field names for the message list. STATUS is capitalised here but lowercase in NewMessages,
	 * and the paging keys repeat the top-level values.
	 */
	public class MyMessages {
		public static final String STATUS = "Status";
		public static final String MESSAGE = "Message";
		public static final String MESSAGES = "Messages";
		public static final String MESSAGES_AUTHOR = "Author";
		public static final String MESSAGES_AUTHOR_NAME = "AuthorName";
		public static final String MESSAGES_BODY = "body";
		public static final String MESSAGES_HAS_TOKENS = "HasTokens";
		public static final String MESSAGES_IS_NEW = "IsNew";
		public static final String MESSAGES_LAST_UPDATED = "LastUpdated";
		public static final String MESSAGES_SOCIAL_NUMBER = "SocialNumber";
		public static final String MESSAGES_SUBJECT = "Subject";
		public static final String MESSAGES_THREAD_ID = "ThreadId";
		public static final String MESSAGES_USER_IMAGE_URL = "UserImageUrl";
		public static final String KEY_PAGE_NUMBER = "PageNumber";
		public static final String KEY_NUMBER_OF_RECORDS_PER_PAGE = "NumberOfRecordsPerPage";
	}
	
	/**
	 * Field names for sending a message. MESSAGE and KEY_MESSAGE hold the same string, so either
	 * names the same field.
	 */
	public class NewMessages {
		public static final String STATUS = "status";
		public static final String MESSAGE = "Message";
		public static final String MESSAGES = "Messages";
		public static final String KEY_RECIPIENT_SOCIAL_NUMBER = "RecipientSocialNumber";
		public static final String KEY_SUBJECT = "Subject";
		public static final String KEY_MESSAGE = "Message";
		public static final String KEY_THREAD_ID = "ThreadId";
		
	}
	
	/**
	 * Field names for pal lists. The three status keys hold only two distinct strings:
	 * STATUS_POPULARITY is capitalised, while STATUS_INTEREST and STATUS share the lowercase form.
	 */
	public class Pals {
		
	
		public static final String STATUS_POPULARITY = "Status";
		public static final String STATUS_INTEREST = "status";
		public static final String STATUS = "status";
		public static final String PAL_SOCIAL_NUMBER = "SocialNumber";
		public static final String PAL_LOCATION = "Location";
		public static final String PAL_RELIGION = "Religion";
		public static final String PAL_ETHINICITY = "Ethinicity";
		public static final String PAL_EMAIL = "Email";
		public static final String PAL_USER_IMAGE_URL = "UserImageUrl";
		public static final String PAL_DOB = "DOB";
		/**
		 * This key is lowercase, unlike most of its neighbours, and must be used exactly as given.
		 */
		public static final String PAL_INTEREST = "interest";
		public static final String PAL_EDUCATION = "Education";
		
		public static final String PAL_INTERESTED_IN_RELATION_WITH="InterestedInRelationWith";
		public static final String PAL_INTERESTED_IN_JOBS = "InterestInJobs";
		public static final String PAL_USER_IMAGE ="UserImage";
		public static final String PAL_LIST = "PalList";
		public static final String MESSAGE = "Message";

	}
	
	/**
	 * Group field names. STATUS and GROUP_STATUS differ only in letter case, as do MESSAGE here
	 * and MESSAGE in ExploreTheLatest.
	 */
	public class Groups {
		public static final String STATUS = "status";
		public static final String MESSAGE = "Message";
		public static final String GROUPS ="Groups";
		
		public static final String GROUP_STATUS ="Status";
		public static final String GROUP_DESCRIPTION ="description";
		public static final String GROUP_IMAGE="Image";
		public static final String GROUP_TITLE="Title";
		public static final String GROUP_CATEGORY="Category";
		public static final String GROUP_ID = "groupId";
		public static final String GROUP_TAGS="Tags";
		public static final String GROUP_NUMBER_OF_MEMBERS="numberOfMembers";
		/**
		 * The lowercase o in numberofDiscussion differs from numberOfMembers above, and the string
		 * is matched exactly as shown.
		 */
		public static final String GROUP_NUMBER_OF_DISCUSSION="numberofDiscussion";
		public static final String GROUP_IS_PUBLIC_VISIBLE = "IsPublicVisible";
		public static final String GROUP_SUBSCRIBE_STATUS="SubscribeStatus";
		
	}
	
	/**
	 * Container only: it has no fields of its own and groups the Expression and Disscussions key
	 * sets, reached as Constants.ExploreTheLatest.Expression.STATUS.
	 */
	public class ExploreTheLatest {
		
		
		/**
		 * Expression field names. STATUS and MESSAGE are both lowercase here, and the paging keys
		 * repeat the top-level values.
		 */
		public class Expression {
			public static final String STATUS = "status";
			public static final String MESSAGE = "message";
			public static final String EXPRESSIONS = "Expressions";
			public static final String EXPRESSION_COMMENTS = "Comments";
			public static final String EXPRESSION_COMMENT_DESC = "comment";			
			public static final String EXPRESSION_COMMENT_USER_IMAGE = "CommentUserImage";
			public static final String EXPRESSION_ID = "ExpressionId";
			public static final String EXPRESSION_TYPE = "type";
			public static final String EXPRESSION_FBSMP_SID  = "fbsmp_sid";
			public static final String EXPRESSION_STATUSES_SID  = "statuses_sid";
			public static final String EXPRESSION_TYPE_FID  = "type_fid";
			public static final String EXPRESSION_SENDER  = "sender";
			public static final String EXPRESSION_RECIPIENT  = "recipient";
			public static final String EXPRESSION_FLAG_CONTENT_ID  = "flag_content_content_id";
			public static final String EXPRESSION_CREATED  = "created";
			public static final String EXPRESSION_POST_EXPRESSION = "PostExpression";
			public static final String EXPRESSION_LINK_URL = "LinkUrl";
			public static final String EXPRESSION_PHOTO_URL = "PhotoUrl";
			public static final String EXPRESSION_USER_IMAGE = "ExpUserImage";
			public static final String KEY_PAGE_NUMBER = "PageNumber";
			public static final String KEY_NUMBER_OF_RECORDS_PER_PAGE = "NumberOfRecordsPerPage";
			
		}
		
		/**
		 * Discussion field names, including the comment fields. STATUS is capitalised here while
		 * MESSAGE is lowercase.
		 */
		public class Disscussions {
			public static final String STATUS = "Status";
			public static final String MESSAGE = "message";
			public static final String DISCUSSIONS = "Discussions";
			public static final String DISCUSSION_ID = "DicussionId";
			public static final String DISCUSSION_TITLE = "Title";
			public static final String DISCUSSION_DESCRIPTION  = "Description";
			public static final String DISCUSSION_GROUP_ID  = "GroupId";
			public static final String DISCUSSION_GROUPS_SATUS  = "GroupStatus";
			public static final String DISCUSSION_POST_USER_NAME = "PostuserName";
			public static final String DISCUSSION_USER_IMAGE_URL = "UserImageUrl";
			public static final String DISCUSSION_COMMENTS = "Comments";
			public static final String DISCUSSION_COMMENT_ID = "CommentId";
			public static final String DISCUSSION_COMMENT_DESC= "CommentDesc";
			public static final String DISCUSSION_COMMENT_UID	= "uid";
			public static final String DISCUSSION_COMMENT_USER_NAME = "commentUserName";
			public static final String DISCUSSION_COMMENT_USER_IMAGE = "CommentUserImage";
			
		}
		

	}
	/**
	 * Notification paths. Like the top-level paths, they are relative strings with no leading
	 * slash.
	 */
	public class Notification {
		public static final String NOTIFICATION_PERSONAL_URL = "Notification/Personal";
		public static final String NOTIFICATION_PAL_URL = "Notification/Pal";
		public static final String NOTIFICATION_GROUP_URL = "Notification/Group";
		public static final String APPROVE_REQUEST_URL = "ApproveRequest";
		public static final String DELETE_REQUEST_URL = "DeletePal";
		
		public static final String NOTIFICATION_DISCUSSION_URL = "Notification/Discussion";
		/**
		 * This is the only path in the group that ends with a slash, so anything appended to it
		 * forms a further path segment.
		 */
		public static final String NOTIFICATION_COMMENTS_URL = "Notification/Comments/";
		public static final String NOTIFICATION_EXPRESSION_COMMENTS_URL = "Notification/Exp_Comments";		
		
	}

	/**
	 * Profile-update paths. GENERAL_SETTINGS_URL copies the top-level constant, so changing
	 * Constants.GENERAL_SETTINGS_URL changes both.
	 */
	public class UpdateProfile {

		public static final String GENERAL_SETTINGS_URL = Constants.GENERAL_SETTINGS_URL;
		public static final String PROFFESSIONAL_DETAILS_URL = "UpdateProfile/ProfessionalDetails";
		public static final String PERSONAL_DETAILS_URL = "UpdateProfile/PersonalDetails";
		public static final String NOTIFICATION_SETTINGS_URL = "UpdateProfile/NotificationSettings";
		public static final String MY_PROFILE_URL = "myProfile";
		
	}
		
	//SignUP 
		//SignUP OutPut
		public static class SignUp {
			
			/**
			 * Sign-up output keys. Status is capitalised while message is lowercase.
			 */
			public static final String KEY_SIGN_UP_USER_SN_ID = "SocialNumber_id";
			public static final String KEY_SIGN_UP_STATUS = "Status";
			public static final String KEY_SIGN_UP_MESSAGE = "message";
			// SignUp Input Fields
			public static final String KEY_SIGN_UP_DOB = "DOB";
			public static final String KEY_SIGN_UP_PASSWORD = "Password";
			/**
			 * Holds the same Password value as Login.KEY_LOGIN_PASSWORD.
			 */
			public static final String KEY_SIGN_UP_EMAIL_ID = "Email";
			
			//SignUp Output
			public static final String SIGN_UP_STATUS_SUCESS = "1";
		    /**
		     * Status codes are Strings, 1 for success and 0 for failure, so they match status
		     * values held as text, not numbers.
		     */
		    public static final String SIGN_UP_STATUS_FAIL = "0";
		    
		}

	
		//Login 
		//Login Input Fields
		public static class Login {
			/**
			 * Login request keys. KEY_ACCESS_TOKEN repeats the top-level
			 * Constants.KEY_ACCESS_TOKEN value.
			 */
			public static final String KEY_LOGIN_USER_SN = "SocialNumber";
			public static final String KEY_LOGIN_PASSWORD = "Password";
			public static final String KEY_ACCESS_TOKEN = "AccessToken";
			
			//Login Output
			public static final String KEY_LOGIN_STATUS = "Status";
		    public static final String KEY_PERSONAL_DETAILS = "PersonalDetails";
		    public static final String KEY_PROFILE_DETAILS = "ProfileDetails";
		    public static final String KEY_GENERAL_DETAILS = "GeneralDetails";
		    public static final String KEY_PROFILE_PIC = "Profile_Picture";
		    
			//Login Output
			public static final String LOGIN_STATUS_SUCESS = "1";
		    /**
		     * Uses the same 1 and 0 string codes as SignUp.
		     */
		    public static final String LOGIN_STATUS_FAIL = "0";
		    /**
		     * This message key is lowercase, while KEY_LOGIN_STATUS above is capitalised.
		     */
		    public static final String LOGIN_STATUS_MESSAGE = "message";

		}

		

}
