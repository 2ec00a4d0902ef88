/*
 * initView loads the categories from SocialNumberDbBase, puts a placeholder at position 0, and
 * wires up the spinner and the three buttons. Browse starts ImageUtitlity's capture or pick.
 * onActivityResult then writes a 150x150 copy and shows its path in tvPicturePath, which is the
 * same path CreateGroupTask uploads. Save runs isValid and then CreateGroupTask, which builds the
 * JSON from the fields, selectedGroupId and the checked radio index, and pops the fragment when
 * Status is "1". Cancel pops the fragment at once. The host must be a MainActivity for
 * popFragments and the action bar logo.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.SpinnerAdapter;
import com.valvatix.socialnumber.db.SocialNumberDbBase;
import com.valvatix.socialnumber.pojos.GroupCategory;
import com.valvatix.socialnumber.utils.BitmapUtility;
import com.valvatix.socialnumber.utils.Constants;
import com.valvatix.socialnumber.utils.ImageUtitlity;
import com.valvatix.socialnumber.utils.PublicMethods;
import com.valvatix.socialnumber.webapi.WebServiceCall;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a group from a title, description, tags, category, visibility and image. A 150x150 copy
 * of the image, in a file of the app's own, is what gets uploaded.
 */
public class CreateGroupFragment extends Fragment implements View.OnClickListener {
	
	private EditText etGroupDescription;
	private EditText etGroupTags;
	private EditText etGroupTitle;
	private TextView tvPicturePath;
	private Spinner spinnerCategory;
	private RadioGroup rgGroupVisiblity;
	/**
	 * Set by the spinner listener only for positions above 0 and never cleared, so it keeps the
	 * last real category picked. isValid still rejects the placeholder by checking the spinner
	 * position itself.
	 */
	protected String selectedGroupId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.layout_create_group, null);
		
		initView(view);
		return view;
	}
	
	private void initView(View view) {
		
		etGroupDescription = (EditText) view.findViewById(R.id.et_create_group_description);
		etGroupTags = (EditText) view.findViewById(R.id.et_create_group_tags);
		etGroupTitle = (EditText) view.findViewById(R.id.et_create_group_title);
		tvPicturePath = (TextView) view.findViewById(R.id.tv_create_group_picture_path);
		
		Button btnBrowse = (Button) view.findViewById(R.id.btn_create_group_browse);
		Button btnCancel = (Button) view.findViewById(R.id.btn_create_group_cancel);
		Button btnSave = (Button) view.findViewById(R.id.btn_create_group_save);
		rgGroupVisiblity  = (RadioGroup) view.findViewById(R.id.rg_create_group_visiblity);
		
		ArrayList<GroupCategory> categoryList = SocialNumberDbBase.getInstance().getAllCategories();
		
		// The placeholder at index 0 moves every real category down by one, which is why the
		// listener and isValid both treat position 0 as no choice.
		GroupCategory category = new GroupCategory();
		category.setName("Select Category");
		categoryList.add(0, category);
		
		SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), categoryList);
		spinnerCategory = (Spinner) view.findViewById(R.id.spinner_create_group_category);
		spinnerCategory.setAdapter(adapter);
		
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				if(position > 0){
					GroupCategory groupCategory = (GroupCategory) parent.getItemAtPosition(position);
					selectedGroupId = groupCategory.getGroupId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		btnBrowse.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	/**
	 * Checks description, title, image path and category in that order and shows only the first
	 * failing message; for example, an empty title with no image shows only the title message.
	 * Tags and visibility are not required.
	 */
	private boolean isValid(){
		boolean isValid = false;
		if(etGroupDescription.getText().toString().trim().length() < 1){
			PublicMethods.showToast(getActivity(), "Please enter description.");
		}else if(etGroupTitle.getText().toString().trim().length() < 1){
			PublicMethods.showToast(getActivity(), "Please enter a tile.");			
		}else if(tvPicturePath.getText().toString().trim().length() < 1){
			PublicMethods.showToast(getActivity(), "Please select image.");						
		}else if(spinnerCategory.getSelectedItemPosition() == 0){
			PublicMethods.showToast(getActivity(), "Please select category.");						
		}else{
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_create_group_browse:
			ImageUtitlity.selectActionToTakePicture(this);
			break;
		case R.id.btn_create_group_save:
			if(isValid()){
				String url = "https://www.app-service.example/mobile_api/CreateGroup";
				// A new task is made on every click, because an AsyncTask instance can execute
				// only once.
				new CreateGroupTask<String>().execute(url);				
			}
			break;
		case R.id.btn_create_group_cancel:
			((MainActivity)getActivity()).popFragments();
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();			
		((MainActivity)getActivity()).actionBar.setLogo(R.drawable.ic_back_arrow);
	}
	
	/**
	 * Builds {AccessToken, Group: {Title, Description, Category, Tags, IsPublicVisible}} from the
	 * trimmed field texts. Category takes selectedGroupId, and IsPublicVisible takes the radio
	 * index as a string, for example "1" when the second button is checked. Returns null if a put
	 * throws JSONException.
	 */
	private JSONObject makeCreateGroupJsonRequest() {
		JSONObject createJsonObj = null;
		try {
			createJsonObj = new JSONObject();
			createJsonObj.put("AccessToken", SplashActivity.pref.getAccessToken());
			
			JSONObject  groupjson = new JSONObject();
			groupjson.put("Title", etGroupTitle.getText().toString().trim());
			groupjson.put("Description", etGroupDescription.getText().toString().trim());
			groupjson.put("Category",  selectedGroupId);
			groupjson.put("Tags",  etGroupTags.getText().toString().trim());
			
			groupjson.put("IsPublicVisible", String.valueOf(getSelectedGroupVisiblity()));
			
			createJsonObj.put("Group",groupjson);
			
		 } catch (JSONException e) {
				e.printStackTrace();
				createJsonObj = null;
			}
		return createJsonObj;
	}
	
	/**
	 * Returns the checked button's position among the group's children; the second button (Public) gives 1.
	 * With nothing checked the id is -1, findViewById returns null and indexOfChild returns -1.
	 */
	private int getSelectedGroupVisiblity(){
		int radioButtonID = rgGroupVisiblity.getCheckedRadioButtonId();
		View radioButton = rgGroupVisiblity.findViewById(radioButtonID);
		int index = rgGroupVisiblity.indexOfChild(radioButton);
		return index;
		
	}
	
	/**
	 * The progress dialog opens on the UI thread. The request and upload run in doInBackground,
	 * and the reply is read back on the UI thread.
	 */
	public class CreateGroupTask<T> extends AsyncTask<String, String, String>{
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = PublicMethods.showProgressDialog(getActivity());
		}
		@Override
		protected String doInBackground(String... params) {
			// Uploads the file at the path shown in tvPicturePath: the 150x150 copy that
			// onActivityResult wrote.
			return WebServiceCall.getResponceFromCreatedGroup(params[0],
										makeCreateGroupJsonRequest(),tvPicturePath.getText().toString());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, so it closes even when parsing throws. A
			// null result shows no toast.
			dialog.dismiss();
			try {
				if (result != null) {
					JSONObject resultObject = new JSONObject(result);
					// Success closes the fragment. Any other status shows the error and leaves the
					// form filled in for another try.
					if (resultObject.optString("Status").equals("1")) {
						resultObject.optString("GroupId");
						
						PublicMethods.showToast(getActivity(), "Group is successfully created.");
						((MainActivity)getActivity()).popFragments();
					} else {
						PublicMethods.showToast(getActivity(), "Error in creating group");
					}
				}

			} catch (Exception ex) {
				PublicMethods.showToast(getActivity(), "Error in creating group");
			}

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 1: camera capture, 2: gallery pick
		if (requestCode == Constants.CAPTURE_IMAGE) {
				if (resultCode != Activity.RESULT_OK) {
					return;
				}else{
	    			 try {
	    				 	// A null capture path makes new File throw, and a failed decode makes
	    				 	// createScaledBitmap throw. Either NullPointerException is caught
	    				 	// below with a toast, so tvPicturePath is set only when decoding
	    				 	// worked.
	    				 	Bitmap bm = BitmapUtility.decodeFile(new File(ImageUtitlity.getImageFilePath()),480,getResources());
	    				 	Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, 150, 150, true);
	    				 	// The capture path is shown, and the scaled bitmap is then written to
	    				 	// that same path, so the capture file itself becomes the 150x150
	    				 	// upload.
	    				 	tvPicturePath.setText(ImageUtitlity.getImageFilePath());
		    				 // A failed write is only logged. The path stays shown, and the upload
		    				 // reads whatever that file holds at that point.
		    				 try {
		    					 ImageUtitlity.convertBitmapIntoFile(scaledBitmap, ImageUtitlity.getImageFilePath());
		    				 } catch (IOException e) {
								e.printStackTrace();
		    				 } catch (Exception e) {
									e.printStackTrace();
		    				 }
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

				    			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, 150, 150, true);
								 // The copy goes to a file of the app's own, so the picked photo
								 // stays as it is.
								 imageFilePath = new File(getActivity().getCacheDir(), "group.jpg").getAbsolutePath();
								 // Every pick reuses the same cache file, so a later pick replaces
								 // the earlier copy. The path is shown before the write, and a
								 // failed write is only logged while the path stays set.
								 tvPicturePath.setText(imageFilePath);
				    			try {
									ImageUtitlity.convertBitmapIntoFile(scaledBitmap, imageFilePath);
								} catch (IOException e) {
									e.printStackTrace();
								}
					 }
				 }
		}
	}

}
