/*
 * Edits the user's professional profile: four spinners and two text boxes are filled from the
 * passed ProfessionalDetails, and listeners mirror spinner choices into string fields. On save the
 * title and expertise text are copied into fields, then processUpdateProfessionalProfile builds a
 * JSON request and runs GetStringResponceTask against the update endpoint. The request carries the
 * access token, the education, work-experience and interested-jobs selections and the title text.
 * The reply's Status and Message decide which toast appears.
 */
package com.valvatix.socialnumber.Fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvatix.socialnumber.BaseActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.asynctask.GetStringResponceTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.ProfessionalDetails;
import com.valvatix.socialnumber.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingProfessionalDetailsFragment extends Fragment {

  /**
   * Supplies the access token for the request.
   */
  private PreferencesUtil mPref;
  /**
   * Spinner-backed fields are written by the selection listeners and stay null until a spinner
   * reports a selection; the two text-backed fields are written only on save.
   */
  protected String currentCompanyTitle, expertiese, year, intrestedJobs, education, workExp;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Loaded before setUpView so the token is available whenever save is pressed.
    mPref = PreferencesUtil.getInstance(PreferenceManager.getDefaultSharedPreferences(getActivity()));
    View view = inflater.inflate(R.layout.layout_account_settings_professional_details, null);
    setUpView(view);
    return view;
  }

  private void setUpView(View view) {
    final EditText etTitle = (EditText) view.findViewById(R.id.et_professional_settings_current_title);
    final EditText etExpertiese = (EditText) view.findViewById(R.id.et_professional_settings_expertiese);
    final EditText etOtherJobs = (EditText) view.findViewById(R.id.et_professional_settings_other_jobs);
    final Spinner spinnerEducation = (Spinner) view.findViewById(R.id.spinner_professional_settings_education);
    final Spinner spinnerIntrestedJobs = (Spinner) view.findViewById(R.id.spinner_professional_settings_interested_jobs);
    final Spinner spinnerWorkExp = (Spinner) view.findViewById(R.id.spinner_professional_settings_work_exp);
    final Spinner spinnerYear = (Spinner) view.findViewById(R.id.spinner_professional_settings_year);
    Button btnSaveChnages = (Button) view.findViewById(R.id.btn_professional_settings_save_changes);

    // Positions in these arrays match the spinner positions, which lets indexOf map stored strings
    // to selections.
    final String educationArray[] = getResources().getStringArray(R.array.education_array);
    final String jobs[] = getResources().getStringArray(R.array.intrested_jobs_array);
    final String exp[] = getResources().getStringArray(R.array.work_exp);
    final String years[] = getResources().getStringArray(R.array.year_array);

    // Closed spinners use the app's item layout and open lists the platform dropdown row.
    final ArrayAdapter<String> educationAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
    educationAdapter.addAll(educationArray);
    educationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerEducation.setAdapter(educationAdapter);

    final ArrayAdapter<String> jobsAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
    jobsAdapter.addAll(jobs);
    jobsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerIntrestedJobs.setAdapter(jobsAdapter);

    final ArrayAdapter<String> expAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
    expAdapter.addAll(exp);
    expAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerWorkExp.setAdapter(expAdapter);

    final ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_setting_spinner_item);
    yearAdapter.addAll(years);
    yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerYear.setAdapter(yearAdapter);

    // Needs an arguments bundle; when the "ProfessionalDetails" entry is absent the views keep
    // their layout defaults.
    if (getArguments().getSerializable("ProfessionalDetails") != null) {
      ProfessionalDetails professionalDetails = (ProfessionalDetails) getArguments().getSerializable(
          "ProfessionalDetails");

      // An education, job, experience or year string not present in its array gives indexOf -1.
      spinnerEducation.setSelection(Arrays.asList(educationArray).indexOf(professionalDetails.getEducation()));
      spinnerIntrestedJobs.setSelection(Arrays.asList(jobs).indexOf(professionalDetails.getInterestInJobs()));
      spinnerWorkExp.setSelection(Arrays.asList(exp).indexOf(professionalDetails.getWorkExperience()));
      spinnerYear.setSelection(Arrays.asList(years).indexOf(professionalDetails.getEducationYear()));

      // Written constant-first, so a null value passes the check instead of throwing, while the
      // placeholder "Not available" leaves the box empty.
      if (!"Not available".equals(professionalDetails.getWorkTechnology())) {
        etExpertiese.setText(professionalDetails.getWorkTechnology());
      }
      if (!"Not available".equals(professionalDetails.getWorkTitle())) {
        etTitle.setText(professionalDetails.getWorkTitle());
      }
    }

    // Stores the chosen item's text, since the request sends strings, not positions.
    spinnerEducation.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
        education = (String) parent.getItemAtPosition(position);
      }

      @Override
      public void onNothingSelected(final AdapterView<?> parent) {
      }
    });

    // Same pattern for the interested-jobs spinner.
    spinnerIntrestedJobs.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
        intrestedJobs = (String) parent.getItemAtPosition(position);
      }

      @Override
      public void onNothingSelected(final AdapterView<?> parent) {
      }
    });

    // Same pattern for work experience; this value is sent as "ProfessionalYear".
    spinnerWorkExp.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
        workExp = (String) parent.getItemAtPosition(position);
      }

      @Override
      public void onNothingSelected(final AdapterView<?> parent) {
      }
    });

    // Mirrors the year spinner into the year field.
    spinnerYear.setOnItemSelectedListener(new OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
        year = (String) parent.getItemAtPosition(position);
      }

      @Override
      public void onNothingSelected(final AdapterView<?> parent) {
      }
    });

    btnSaveChnages.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(final View v) {
        // Text is copied and trimmed before the request is built, because the builder reads only
        // fields.
        expertiese = etExpertiese.getText().toString().trim();
        currentCompanyTitle = etTitle.getText().toString().trim();
        processUpdateProfessionalProfile();
      }
    });
  }

  /**
   * Pairs a pass-through parser with an updater that reads the reply as JSON, then starts the
   * network task; the request body is built at task construction from the current fields.
   */
  protected void processUpdateProfessionalProfile() {
    final ResponseParser<String> responseParser = new ResponseParser<String>() {

      @Override
      public String parseString(final String result) {
        return result;
      }

      @Override
      public ArrayList<String> parse(final String result) {
        return null;
      }
    };

    final UIUpdater<String> uiUpdator = new UIUpdater<String>() {

      @Override
      public void updateUI(final String result) {
        // A "Status" of "1" means success, and any other value shows the server's Message.
        // Malformed JSON or a missing key is shown as a failure.
        try {
          JSONObject jsonObj = new JSONObject(result);
          if (jsonObj.getString("Status").equals("1")) {
            ((BaseActivity) getActivity()).showToast("Professional Details Updated.");
          } else {
            ((BaseActivity) getActivity()).showToast(jsonObj.getString("Message"));
          }
        } catch (JSONException e) {
          ((BaseActivity) getActivity()).showToast("Something went wrong.");
        }
      }

      @Override
      public void updateUI(final ArrayList<String> result) {
      }
    };

    GetStringResponceTask<String> task = new GetStringResponceTask<String>(getActivity(),
        makeUpdateProfessionalsettingsJsonRequest(), responseParser, uiUpdator);
    // The endpoint is the task's only execute argument.
    task.execute(new String[] { "https://www.app.example/mobile_api/UpdateProfile/ProfessionalDetails" });
  }

  /**
   * Builds the request body; keys whose field is still null are left out by put, and a
   * JSONException makes the method return null.
   */
  private JSONObject makeUpdateProfessionalsettingsJsonRequest() {
    JSONObject object = null;
    try {
      object = new JSONObject();
      object.put("AccessToken", mPref.getAccessToken());
      object.put("ProfEducation", education);
      // Work experience is sent under "ProfessionalYear", and the title text under
      // "ProfessionalCompany".
      object.put("ProfessionalYear", workExp);
      object.put("ProfessionalCompany", currentCompanyTitle);
      object.put("InterestedJobs", intrestedJobs);
    } catch (JSONException e) {
      object = null;
    }
    return object;
  }
}
