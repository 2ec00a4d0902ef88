/*
 * Builds loopj RequestParams for the app's web service calls. Each method packs its arguments into
 * a JSONObject and sends the object's string form as the single form field "data". The methods
 * share no state, and none depends on another.
 */
package com.valvatix.socialnumber.utils;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceUtil {
	
	public static RequestParams getExpressionParams(String accessToken,int pageNumber,int numberOfRecordsPerPage) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			// If a put throws, the later keys are skipped and the partial JSON is still sent. A
			// null token is not stored, because JSONObject.put removes the key for a null value.
			json.put("AccessToken", accessToken);
			json.put("PageNumber", pageNumber);
			json.put("NumberOfRecordsPerPage", numberOfRecordsPerPage);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Exception :: "+e);
		}
		// The whole object travels as text in one field, e.g.
		// data={"AccessToken":"t","PageNumber":1,"NumberOfRecordsPerPage":10}.
		params.put("data", json.toString());
		return params;
	}
	
	public static RequestParams getLatestDiscussionsParams(String accessToken, int pageNumber, int numberOfRecordsPerPage) {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			// Same three keys as getExpressionParams, so both requests share one payload shape.
			jsonObject.put("AccessToken", accessToken);
			jsonObject.put("NumberOfRecordsPerPage", numberOfRecordsPerPage);
			jsonObject.put("PageNumber", pageNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("data", jsonObject.toString());
		return params;
	}
	
	public static RequestParams getMyMessageParams(String accessToken,int pageNumber,int numberOfRecordsPerPage) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("AccessToken", accessToken);
			json.put("PageNumber", pageNumber);
			json.put("NumberOfRecordsPerPage", numberOfRecordsPerPage);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Exception :: "+e);
		}
		params.put("data", json.toString());
		return params;
	}
	
	public static RequestParams getNewMessageParams(String accessToken,String threadId,String subject,String message,String recipientSocialNumber) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("AccessToken", accessToken);
			// A null threadId, subject, message or recipient leaves that key out of the payload.
			json.put("ThreadId", threadId);
			json.put("Subject", subject);
			json.put("Message", message);
			json.put("RecipientSocialNumber", recipientSocialNumber);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Exception :: "+e);
		}
		params.put("data", json.toString());
		return params;
	}
	
	public static RequestParams getPalsParams(String accessToken) {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			// Only the token is sent, so the payload is just {"AccessToken":...}.
			json.put("AccessToken", accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("Exception :: "+e);
		}
		params.put("data", json.toString());
		return params;
	}

}
