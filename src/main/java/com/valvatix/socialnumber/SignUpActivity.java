/*
 * Collects sign-up details (social number, email, password with confirmation, date of birth and a
 * terms checkbox), validates them in a fixed order, and posts them as JSON to a sign-up endpoint
 * through GetStringResponceTask. If the reply's Message is "Success", it opens
 * VerificationActivtiy with the social number and password as extras and closes itself. A nested
 * dialog checks a candidate number against a number-helper endpoint and lists suggested numbers.
 * Its buttons route back to this activity's onClick, and its views are stored in activity fields,
 * so they exist only after the dialog has been created. The date of birth comes from
 * DateDialogFragment and is written as year-month-day.
 */
package com.valvatix.socialnumber;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.utils.DateDialogFragment;
import com.valvatix.socialnumber.utils.DateDialogFragmentListener;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves this screen's views and the helper dialog's OK and Reset buttons, and
 * picks the branch by view id.
 */
public class SignUpActivity extends FragmentActivity implements View.OnClickListener {

    private Button btnContinue;
    /**
     * etNumberHelper, lvSuggationList and tvAvailablityStatus belong to the helper dialog's
     * layout; they stay null until ShowNumberHelperDialog.onCreate runs its setUpView.
     */
    private EditText etNumberHelper;
    private EditText etSocialNumber;
    private EditText etEmailId;
    private EditText etPassword;
    private EditText etRePassword;
    private TextView tvNumberHelper;
    /**
     * Holds the most recently created helper dialog; processNumberHelper dismisses it when the
     * checked number comes back as available.
     */
    private ShowNumberHelperDialog mNumberHelperDialog;
    private ProgressDialog dialog;
    private CheckBox cbSignUp;
    private TextView tvSnAvilable;
    private TextView tvViewTNC;
    private ImageView ivBackBtn;
    private EditText etDob;
    private String[] items;
    private final static int DOB_DIALOG = 1;
    private ListView lvSuggationList;
    private TextView tvAvailablityStatus;
    private PopupWindow nubmerHelperWindow;
    ShowNumberHelperDialog showNumberHelper;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_up);

        // setUpView must run after setContentView, because findViewById searches the layout that
        // call inflates.
        setUpView();

    }

    private void setUpView() {
        btnContinue = (Button) findViewById(R.id.btn_sign_up_continue);
        etSocialNumber = (EditText) findViewById(R.id.et_sign_up_social_no);
        etEmailId = (EditText) findViewById(R.id.et_sign_up_email_id);
        etPassword = (EditText) findViewById(R.id.et_sign_up_password);
        etRePassword = (EditText) findViewById(R.id.et_sign_up_re_password);
        tvNumberHelper = (TextView) findViewById(R.id.tv_number_helper);
        etDob = (EditText) findViewById(R.id.et_sign_up_dob);
        cbSignUp = (CheckBox) findViewById(R.id.cb_sign_up);
        tvSnAvilable = (TextView) findViewById(R.id.tv_sn_avilable);
        tvViewTNC = (TextView) findViewById(R.id.tv_view_tnc);
        ivBackBtn = (ImageView) findViewById(R.id.iv_back_btn);
        
        ivBackBtn.setOnClickListener(this);
        etDob.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        tvNumberHelper.setOnClickListener(this);
        tvViewTNC.setOnClickListener(this);
        // Html.fromHtml turns the u tag into an underline span, so the label is shown underlined.
        String htmlString="<u>I agree to the Terms and Conditions</u>";
        tvViewTNC.setText(Html.fromHtml(htmlString));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.iv_back_btn:
            finish();
            break;
        case R.id.tv_number_helper:

            // A new dialog is built on every tap, and its onCreate rebinds the shared helper-view
            // fields to that dialog's views.
            mNumberHelperDialog = new ShowNumberHelperDialog(this);
            mNumberHelperDialog.show();
            break;
        case R.id.et_sign_up_dob:

            showDatePickerDialog();

            break;
        case R.id.tv_view_tnc:            
            
            PublicMethods.moveToNextActivity(v.getContext(), TermsNConditionActivity.class);
            break;
        case R.id.btn_sign_up_continue:

            if (isInputValid()) {
                // The fields are read again after validation passes, trimmed the same way
                // isInputValid trimmed them; the trailing space in the date is removed here.
                String socialNumber = etSocialNumber.getText().toString().trim();
                String email = etEmailId.getText().toString().trim();
                String pass = etPassword.getText().toString().trim();
                String dob = etDob.getText().toString().trim();

                processRegister(socialNumber, email, pass, dob);
            }
            
            // The keyboard is hidden whether or not validation passed.
            PublicMethods.hideKeyboard(this, etSocialNumber);
            break;
        case R.id.btn_nh_ok:

            // A trimmed length above 5 means at least six characters: "12345" gets the toast,
            // while "123456" is sent for checking.
            if (etNumberHelper.getText().toString().trim().length() > 5) {
            	processNumberHelper();
            } else {
                PublicMethods.showToast(getApplicationContext(), "Please enter minimum six digits.");
            }
                     
            
            PublicMethods.hideKeyboard(this, etNumberHelper);
            break;
        case R.id.btn_nh_reset:

            // Reset clears the input and the status text, then swaps in an adapter over an empty
            // list, which removes earlier suggestions.
            etNumberHelper.setText("");
            tvAvailablityStatus.setText("");
            ArrayList<String> data = new ArrayList<String>();
            lvSuggationList.setAdapter(new ArrayAdapter<String>(this, R.layout.row_suggested_social_no,
                    data));
            break;
	        default:
	            break;
        }

    }

    /**
     * Appends the given text to the trimmed helper input, so "abc" plus "12" gives "abc12", then
     * focuses that field.
     */
    private void setSocialNumber(String number) {
        String text = etNumberHelper.getText().toString().trim().concat(number);
        etNumberHelper.setText(text);
        etNumberHelper.requestFocus();
    }

    
    public void showDatePickerDialog() {
  		// The calendar starts at the current date and is handed to the fragment; the listener
  		// writes each pick back into it, so it keeps the last date chosen.
  		final Calendar calender = Calendar.getInstance();
  		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
  		DateDialogFragment.newInstance(SignUpActivity.this, new DateDialogFragmentListener() {

  			@Override
  			public void updateChangedDate(int selectedYear, int selectedMonth, int selectedDay) {
  				// Calendar months are zero-based, so one is added for display: year 1990, month 0,
  				// day 5 becomes "1990-1-5 ", unpadded and with a trailing space.
  				if(PublicMethods.isValidDate(selectedYear, selectedMonth, selectedDay)){
  					etDob.setText(new StringBuilder().append(selectedYear)
  	  	  	  				.append("-").append(selectedMonth + 1)
  	  	  	  				.append("-").append(selectedDay).append(" "));  
  				}else{
  					showToast(getResources().getString(R.string.signup_age_error_msg));	
  					// A date rejected by PublicMethods.isValidDate empties the field, so a later
  					// Continue fails the date check.
  					etDob.setText("");
  				}
  				
  				calender.set(selectedYear, selectedMonth, selectedDay);
  			}
  		}, calender).show(ft, "DateDialogFragment");
  	}
    

    
    private void processRegister(String socialNumber, String email, String password, String dob) {
        
        // The string parser passes the raw response through unchanged, and the list form returns
        // null.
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
        UIUpdater<String> uiUpdater = new UIUpdater<String>() {

            @Override
            public void updateUI(ArrayList<String> result) {
            }

            @Override
            public void updateUI(String result) {

                // A null result leaves the screen unchanged and shows no message.
                if (result != null) {
                    JSONObject response;
                    try {
                        response = new JSONObject(result);
                        // The "Message" value is compared to "Success" ignoring case; a missing
                        // "Message" key throws, and the catch below shows it as a failure.
                        if (response.getString("Message").equalsIgnoreCase("Success")) {
                            showToast("Registered successfully.");
                            // moveToNextActivity reads the input fields before finish closes this
                            // screen.
                            moveToNextActivity(VerificationActivtiy.class);
                            finish();                            
                        } else {
                            // On any other message, the server's own text is shown as the toast
                            // and the availability label is hidden.
                            PublicMethods.showToast(getApplicationContext(), response.getString("Message"));
                            tvSnAvilable.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("Something went wrong.");
                    }
                }
            }
        };
        // makeJsonRequest returns null if any put fails, and that value is passed to the task as
        // it is.
        JSONObject requestObject = makeJsonRequest(socialNumber, password, dob, email);
        new GetStringResponceTask<String>(this, requestObject, responceParser, uiUpdater)
                .execute("https://www.appserver.example/mobile_api/signup");
    }
	    
    /**
     * Builds the sign-up body under the keys SocialNumber_id, Password, Email and DOB, with Source
     * fixed to "mob".
     */
    private JSONObject makeJsonRequest(String socialNumber, String password, String dob, String email) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SocialNumber_id", socialNumber);
            jsonObject.put("Password", password);
            jsonObject.put("Email", email);
            jsonObject.put("DOB", dob);
            jsonObject.put("Source", "mob");
        } catch (JSONException e) {
            jsonObject = null;
        }
        return jsonObject;
    }

	    /**
	     * The checks run in order and only the first failure shows a toast: social number length,
	     * email format, password length and PublicMethods.isValidAlphanumericPassword, a matching
	     * confirmation, a non-empty date, then the terms checkbox. The method returns true only
	     * when every check passes.
	     */
	    private boolean isInputValid() {
	        boolean result = false;
	
	        String socialNumber = etSocialNumber.getText().toString().trim();
	        String password = etPassword.getText().toString().trim();
	        String email = etEmailId.getText().toString().trim();
	        // This combined message appears only when all four fields are empty; otherwise the
	        // nested checks report the first problem they find.
	        if (socialNumber.length() <= 0 && email.length() <= 0 && password.length() < 1
	                && etDob.getText().toString().trim().length() < 1) {
	            showToast("You must complete all the input fields");
	        } else {
	            // Only the 6 to 10 character range decides here: "12345" fails, "1234567890"
	            // passes and "12345678901" fails.
	            if (socialNumber.length() >= 0 && (socialNumber.length() >= 6 && socialNumber.length() <= 10)) {
	                if (email.length() >= 0 && PublicMethods.isValidEmail(email)) {
	                    if (password.length() >= 8 && PublicMethods.isValidAlphanumericPassword(password)) {
	                        // The confirmation is trimmed before the exact comparison, just like
	                        // the password.
	                        if (etRePassword.getText().toString().trim().equals(password)) {
	                            if (etDob.getText().toString().trim().length() < 1) {
	                                showToast(getResources().getString(R.string.signup_dob_error_msg));
	                            } else {
	                                if (cbSignUp.isChecked()) {
	                                    result = true;
	                                } else {
	                                    // Terms & Condition Error                           
	                                    showToast(getResources().getString(R.string.signup_terms_error_msg));
	                                }
	                            }
	                        } else {
	                            // Confirm Pass error
	                            showToast(getResources().getString(R.string.signup_confirm_pass_msg));
	                        }
	                    } else {
	                        // Password Error 
	                        showToast(getResources().getString(R.string.signup_password_error_msg));
	                    }
	                } else {
	                    // E-Mail Error
	                    showToast(getResources().getString(R.string.signup_email_error_msg));
	                }
	            } else {
	                // Social Number Error
	                showToast(getResources().getString(R.string.signup_social_number_error_msg));
	            }
	        }
	
	        return result;
	    }
	    
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Passes the trimmed social number as the "UserName" extra and the trimmed password as the
     * "Password" extra.
     */
    private void moveToNextActivity(Class<?> activity) {
        Intent activityIntent = new Intent(this, activity);
        activityIntent.putExtra("UserName", etSocialNumber.getText().toString().trim());
        activityIntent.putExtra("Password", etPassword.getText().toString().trim());
        startActivity(activityIntent);
    }
    
    /**
     * Sends the helper input under the key "Socialnumber" and fills the dialog's list from the
     * string response.
     */
    private void processNumberHelper() {
        ResponseParser<String> responseParser = new ResponseParser<String>() {

            @Override
            public ArrayList<String> parse(String result) {
                return null;
            }

            @Override
            public String parseString(String result) {
                return result;
            }
        };

        UIUpdater<String> uiUpdater = new UIUpdater<String>() {

            @Override
            public void updateUI(ArrayList<String> result) {
            }

            @Override
            public void updateUI(String result) {
                // The list starts empty on each response and the adapter is always replaced at the
                // end, so old suggestions vanish when none come back.
                ArrayList<String> suggestedNumberList=new ArrayList<String>();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // Status is compared as the string "1"; any other value leaves the list empty
                    // and the status text unchanged.
                    if (jsonObject.getString("Status").equals("1")) {
                        JSONArray suggestedNumber = jsonObject.getJSONArray("SuggestSocialNumber");

                        // Suggestions are copied only when the array holds at least one entry, so
                        // an empty array leaves the list empty and the status text unchanged.
                        if (suggestedNumber.length() > 0) {
                            for (int i=0; i < suggestedNumber.length(); i ++ ) {
                                suggestedNumberList.add(suggestedNumber.getString(i));
                                // The same Message text is set once for each suggestion copied.
                                tvAvailablityStatus.setText(jsonObject.getString("Message"));
                                
                            }
                        }
                    }
                    
                    
                } catch (JSONException e) {
                    // A response that is not a suggestion list means the number is available
                    tvAvailablityStatus.setText("The Social Number is available.");
                    // On this path the checked number is copied into the main field and the dialog
                    // is dismissed; the adapter and keyboard steps after the catch still run.
                    tvSnAvilable.setVisibility(View.VISIBLE);
                    etSocialNumber.setText(etNumberHelper.getText().toString().trim());
                    mNumberHelperDialog.dismiss();
                }
                // SignUpActivity.this is needed because inside the anonymous updater, this refers
                // to the updater.
                lvSuggationList.setAdapter(new ArrayAdapter<String>(SignUpActivity.this, R.layout.row_suggested_social_no,
                        suggestedNumberList));
                PublicMethods.hideKeyboard(SignUpActivity.this, etNumberHelper);
            }
        };
        
        JSONObject jsonObject = new JSONObject();
        try {
            // If the put fails, the empty object is still sent.
            jsonObject.put("Socialnumber", etNumberHelper.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new GetStringResponceTask<String>(this, jsonObject, responseParser, uiUpdater)
                .execute("https://www.appserver.example/mobile_api/NumberHelper");

    }

    /**
     * Returns its argument unchanged.
     */
    protected String parseNumberHelperResponse(String result) {
        return result;
    }

    /**
     * As an inner class, it can write the activity's fields and register the activity as its
     * buttons' click listener.
     */
    public class ShowNumberHelperDialog extends Dialog {

        public ShowNumberHelperDialog(Activity activity) {
            super(activity);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Android requires requestWindowFeature to be called before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_number_helper);
            // A transparent window background lets only the layout's own background show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog do not close it; it closes on a list pick, on an
            // "available" response or by normal cancel.
            setCanceledOnTouchOutside(false);

            setUpView();
        }

        private void setUpView() {
            etNumberHelper = (EditText) findViewById(R.id.et_number_helper);
            lvSuggationList = (ListView) findViewById(R.id.lv_nh_suggation);
            tvAvailablityStatus = (TextView) findViewById(R.id.tv_nh_availablity_status);
            Button btnOk = (Button) findViewById(R.id.btn_nh_ok);
            Button btnReset = (Button) findViewById(R.id.btn_nh_reset);

            btnOk.setOnClickListener(SignUpActivity.this);
            btnReset.setOnClickListener(SignUpActivity.this);
            
            // Picking a suggestion copies it into the main social-number field, shows the
            // availability label and dismisses the dialog.
            lvSuggationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                    String data = (String) adapter.getItemAtPosition(position);
                    
                    tvSnAvilable.setVisibility(View.VISIBLE);
                    etSocialNumber.setText(data);
                    dismiss();
                }
            });

        }
    }

}
