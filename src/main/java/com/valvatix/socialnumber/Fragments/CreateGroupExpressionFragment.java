/*
 * Lets the user write an expression, attach an image and post both to the server. The camera icon
 * starts an image capture or pick through ImageUtitlity, the location icon shows or hides the
 * location field, and submit runs CreateExpressionTask once the text is valid. onActivityResult
 * stores the chosen image's path in mCapturedImageFilePath. doInBackground later reads that path
 * on the worker thread and sends it with the JSON from makeCreateGroupJsonRequest, or sends null
 * if no image was chosen. When the reply's Status is "1", the fragment is closed through
 * MainActivity.popFragments.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.utils.BitmapUtility;
import com.valvatix.socialnumber.utils.Constants;
import com.valvatix.socialnumber.utils.ImageUtitlity;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupExpressionFragment extends Fragment implements
		View.OnClickListener {
	
	private EditText etExpression;
	private EditText etExpressionLocation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View  view =  inflater.inflate(R.layout.layout_create_group_expression, null);
		setUpView(view);
		
		return view;
	}
	/**
	 * Reads the social number and profile picture from the static SplashActivity.pref, so that
	 * holder must be set before this view is built. The picture loads through the host's
	 * imageLoader and options, so the host must be a BaseActivity.
	 */
	private void setUpView(View view) {
		
		TextView tvPersonName = (TextView) view.findViewById(R.id.tv_create_expression_person);
		ImageView ivItem = (ImageView) view.findViewById(R.id.iv_create_expression_item);
		ImageView ivLocation = (ImageView) view.findViewById(R.id.iv_create_expression_location);
		ImageView ivCamera = (ImageView) view.findViewById(R.id.iv_create_expression_camera);
		Button btnSubmit = (Button) view.findViewById(R.id.btn_create_expression_submit);
		
		etExpression = (EditText) view.findViewById(R.id.et_create_expression_text);
		etExpressionLocation = (EditText) view.findViewById(R.id.et_create_expression_text_location);
		
		btnSubmit.setOnClickListener(this);
		ivCamera.setOnClickListener(this);
		ivLocation.setOnClickListener(this);
		tvPersonName.setText(SplashActivity.pref.getSocialNumber());
		((BaseActivity)getActivity()).imageLoader.displayImage(SplashActivity.pref.getProfilePicture(),ivItem,((BaseActivity)getActivity()).options);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_create_expression_camera :
			ImageUtitlity.selectActionToTakePicture(this);
			break;
		case R.id.iv_create_expression_location:
			// Each tap flips the field between VISIBLE and GONE; a field that is INVISIBLE counts
			// as hidden and becomes VISIBLE.
			if(etExpressionLocation.getVisibility() == View.VISIBLE){
				etExpressionLocation.setVisibility(View.GONE);
			}else{
				etExpressionLocation.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_create_expression_submit:
			if(isInputValid()){
				// A new task is made on every click, because an AsyncTask instance can execute
				// only once.
				CreateExpressionTask<String> createExpressionTask = new CreateExpressionTask<String>();
				String submitExpressionURL = "https://www.app-service.example/mobile_api/CreateExpression";
				createExpressionTask.execute(submitExpressionURL);
			}
			break;
		}
	}
	
	/**
	 * Only the trimmed expression text is checked; for example "   " fails and shows the toast,
	 * while "hi" passes.
	 */
	private boolean isInputValid() {
		boolean isValid = true;
		if(etExpression.getText().toString().trim().length() > 0){
			isValid = true;
		}else{
			isValid = false;
			((BaseActivity) getActivity()).showToast("Please enter comment and image both.");
		}
		return isValid;
	}
	
	/**
	 * Set only by onActivityResult after a decode succeeds, and null until then. A later
	 * successful pick replaces the earlier path.
	 */
	private String mCapturedImageFilePath = null;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 1: camera capture, 2: gallery pick
		if (requestCode == Constants.CAPTURE_IMAGE) {
				// A cancelled or failed result returns early, so any earlier chosen path stays in
				// place.
				if (resultCode != Activity.RESULT_OK) {
					return;
				}else{
	    			 try {
	    				 	// A null capture path makes new File throw, and a null bitmap makes
	    				 	// createScaledBitmap throw. Either NullPointerException is caught
	    				 	// below with a toast, so the path is stored only when decoding worked.
	    				 	Bitmap bm = BitmapUtility.decodeFile(new File(ImageUtitlity.getImageFilePath()),480,getResources());
	    				 	Bitmap.createScaledBitmap(bm, 150, 150, true);
	    				 	mCapturedImageFilePath  = ImageUtitlity.getImageFilePath();
	    			} catch (NullPointerException exp) {
	    				exp.printStackTrace();
	    				Toast.makeText(getActivity(),"Error selecting image,please try again",Toast.LENGTH_LONG).show();
	    				return;
	    			}
				}
		}else if (requestCode == Constants.PICK_IMAGE) {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}else{
					 // The content URI is resolved to a file path through the MediaStore DATA
					 // column, and only the first row is read.
					 Uri selectedImageUri = data.getData();

					 if (selectedImageUri != null) {
						 Cursor cursor =getActivity().getContentResolver().query(selectedImageUri,new String[] { 
								 													android.provider.MediaStore.Images.ImageColumns.DATA },null, null, null);
								 cursor.moveToFirst();

								 String imageFilePath = cursor.getString(0);
								 cursor.close();
								// A null path from the cursor becomes a null bitmap, so both cases
								// reach the same error toast.
								Bitmap bm = imageFilePath == null ? null : BitmapUtility.decodeFile(new File(imageFilePath), 480, getResources());
				    			if (bm == null) {
				    				Toast.makeText(getActivity(),"Error selecting image,please try again",Toast.LENGTH_LONG).show();
				    				return;
				    			}
				    			Bitmap.createScaledBitmap(bm, 150, 150, true);
				    			// The picked file's own path is stored; no scaled copy is written
				    			// in this fragment.
				    			mCapturedImageFilePath = imageFilePath;
					 }
				 }
		}
	}
	
	/**
	 * Builds {AccessToken, Expression: {RecipientSocialnumerId, type, PageUrl, Comments: {Text}}},
	 * with the trimmed expression text filling both PageUrl and Comments.Text. Returns null if a
	 * put throws JSONException.
	 */
	private JSONObject makeCreateGroupJsonRequest() {
		JSONObject createJsonObj = null;
		try {
			createJsonObj = new JSONObject();
			createJsonObj.put("AccessToken", SplashActivity.pref.getAccessToken());
			
			JSONObject  expressionJsonObj = new JSONObject();
			expressionJsonObj.put("RecipientSocialnumerId",SplashActivity.pref.getSocialNumber());
			expressionJsonObj.put("type", "photo");
			expressionJsonObj.put("PageUrl", etExpression.getText().toString().trim());

			JSONObject commentsObj = new JSONObject();
			commentsObj.put("Text", etExpression.getText().toString().trim());
			
			expressionJsonObj.put("Comments", commentsObj);
			
			createJsonObj.put("Expression",expressionJsonObj);
			
		 } catch (JSONException e) {
				e.printStackTrace();
				createJsonObj = null;
			}
		return createJsonObj;
	}
	/**
	 * The progress dialog is shown on the UI thread before the request, the request runs in
	 * doInBackground, and the reply is read back on the UI thread.
	 */
	public class CreateExpressionTask<T> extends AsyncTask<String, String, String>{
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = PublicMethods.showProgressDialog(getActivity());
		}
		@Override
		protected String doInBackground(String... params) {
			return WebServiceCall.getResponceFromCreatedGroup(params[0],
								makeCreateGroupJsonRequest(),mCapturedImageFilePath);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing so it closes even if parsing throws. A null
			// result shows no toast at all; a reply that is not JSON shows the error toast.
			dialog.dismiss();
			try {
				if (result != null) {
					JSONObject resultObject = new JSONObject(result);
					
					// Success removes this fragment from MainActivity's stack. Any other status
					// keeps the form as it is, so the user can submit again.
					if (resultObject.optString("Status").equals("1")) {
						PublicMethods.showToast(getActivity(), " Expression is successfully created.");
						((MainActivity)getActivity()).popFragments();
					} else {
						PublicMethods.showToast(getActivity(), "Error in creating Expression");
					}
				}

			} catch (Exception ex) {
				PublicMethods.showToast(getActivity(), "Error in creating Expression");
			}

		}
	}
	
	

}
