/*
 * Shows the signed-in user's pals in a paged grid, with add and invite buttons and a load-more
 * footer. onCreateView builds the grid over palsList and calls getMyPals, which creates the shared
 * responseParser and uiUpdator and starts the first request. The footer click later reuses both
 * objects for further pages. Each request body comes from makeMyPalsJsonRequest using the current
 * MY_PALS_PAGE_NUMBER. parseMyPals turns the reply into Pal items, and the updater replaces or
 * extends palsList before refreshing mAdapter. Tapping a cell opens that pal's details screen.
 */
package com.valvatix.socialnumber.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.valvatix.socialnumber.MainActivity;
import com.valvatix.socialnumber.R;
import com.valvatix.socialnumber.SplashActivity;
import com.valvatix.socialnumber.adapters.GridViewAdapter;
import com.valvatix.socialnumber.asynctask.GetResponceFromUrlTask;
import com.valvatix.socialnumber.asynctask.ResponseParser;
import com.valvatix.socialnumber.asynctask.UIUpdater;
import com.valvatix.socialnumber.pojos.GridViewAdapterItem;
import com.valvatix.socialnumber.pojos.Pal;
import com.valvatix.socialnumber.utils.ImageLoaderUtil;
import com.valvatix.socialnumber.utils.PublicMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both buttons and the footer, and onClick tells them apart by view
 * id.
 */
public class MyPalsFragment extends Fragment implements View.OnClickListener {
    private Button btnAdd, btnInvite;
    private TextView tvLoadMore;
    private ImageLoaderUtil loaderUtil;
    private ProgressDialog dialog;
    private GridView gvMyPals;
    /**
     * Backing list shared with mAdapter, so changes here appear after notifyDataSetChanged. It is
     * only allocated when null, so it outlives a re-created view.
     */
    private ArrayList<GridViewAdapterItem> palsList;
    /**
     * Both are set in getMyPals and reused by every load-more request, so getMyPals has to have
     * run before the footer can load a page.
     */
    private ResponseParser<GridViewAdapterItem> responseParser;
    private UIUpdater<GridViewAdapterItem> uiUpdator;

    protected GridViewAdapter mAdapter;

    /**
     * Sent as PageNumber. It starts at 0 and grows by NO_OF_RECORDS_PER_PAGE on each load-more
     * tap, so it acts as a record offset: 0, then 16, then 32 after two taps. The updater treats 0
     * as the first page.
     */
    private int MY_PALS_PAGE_NUMBER = 0;
    private int NO_OF_RECORDS_PER_PAGE = 16;
    private int currentPage = -1;
    private boolean isResumed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.layout_my_pals, null);

        gvMyPals = (GridView) view.findViewById(R.id.gv_my_pals);

        btnAdd = (Button) view.findViewById(R.id.btn_my_pal_add);
        btnInvite = (Button) view.findViewById(R.id.btn_my_pal_invite);
        tvLoadMore = (TextView) view.findViewById(R.id.gv_my_pals_footer);

        btnAdd.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        tvLoadMore.setOnClickListener(this);

        loaderUtil = new ImageLoaderUtil(getActivity().getApplicationContext());

        if (palsList == null) {
            palsList = new ArrayList<GridViewAdapterItem>();
        }

        mAdapter = new GridViewAdapter(getActivity(), palsList);
        gvMyPals.setAdapter(mAdapter);
        // Resetting to 0 before the request makes the first reply replace whatever palsList still
        // holds from an earlier view.
        MY_PALS_PAGE_NUMBER = 0;
        getMyPals();

        gvMyPals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped adapter item is treated as a Pal and passed to MyPalDetailsFragment,
                // serialized under the key MyPalObject.
                Pal myPal = (Pal) parent.getItemAtPosition(position);
                MyPalDetailsFragment myPalDetailsFrag = new MyPalDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("MyPalObject", myPal);
                myPalDetailsFrag.setArguments(bundle);
                ((MainActivity) getActivity()).pushFragments(myPalDetailsFrag, true, true);

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setHeaderText("My Pals");
    }

    @Override
    public void onClick(View view) {
        // Add and invite push new screens through MainActivity, and the footer requests the next
        // page.
        switch (view.getId()) {
        case R.id.btn_my_pal_add:
            ((MainActivity) getActivity()).pushFragments(new MyPalAddFragment(), true, true);
            break;

        case R.id.btn_my_pal_invite:
            ((MainActivity) getActivity()).pushFragments(new MyPalInvitePalFragment(), true, true);
            break;

        case R.id.gv_my_pals_footer:
            // The offset is advanced before makeMyPalsJsonRequest runs, because that method reads
            // the field at call time. If the two steps were swapped, the current page would be
            // requested again.
            MY_PALS_PAGE_NUMBER = MY_PALS_PAGE_NUMBER + NO_OF_RECORDS_PER_PAGE;
            // The parser and updater built in getMyPals are reused here, so later pages go through
            // the same append logic as the first.
            GetResponceFromUrlTask<GridViewAdapterItem> httpTask = new GetResponceFromUrlTask<GridViewAdapterItem>(
                    getActivity(), makeMyPalsJsonRequest(), responseParser, uiUpdator);
            httpTask.execute(new String[] { "https://www.service.example/mobile_api/PalList" });
            break;
        default:
            break;
        }
    }

    private void getMyPals() {
        // Only the list form is used on this screen; parseString returns null.
        responseParser = new ResponseParser<GridViewAdapterItem>() {

            @Override
            public ArrayList<GridViewAdapterItem> parse(String result) {
                return parseMyPals(result);

            }

            @Override
            public String parseString(String result) {
                return null;
            }
        };

        uiUpdator = new UIUpdater<GridViewAdapterItem>() {
            @Override
            public void updateUI(String result) {

            }

            @Override
            public void updateUI(ArrayList<GridViewAdapterItem> result) {
                // A reply that comes after the screen has left its activity changes nothing. The
                // first page replaces the grid contents and each later page is appended to them.
                // An empty result shows a toast.
                if (getActivity() == null)
                    return;
                // An empty reply still goes through the steps below, so an empty first page also
                // clears the grid besides showing the toast.
                if (result.size() == 0)
                    PublicMethods.showToast(getActivity(), getActivity().getString(R.string.no_update_found));
                if (MY_PALS_PAGE_NUMBER == 0)
                    palsList.clear();
                palsList.addAll(result);
                mAdapter.notifyDataSetChanged();

            }

        };
        // The first request goes out as soon as both callbacks exist, using the page number the
        // caller has set.
        GetResponceFromUrlTask<GridViewAdapterItem> httpTask = new GetResponceFromUrlTask<GridViewAdapterItem>(
                getActivity(), makeMyPalsJsonRequest(), responseParser, uiUpdator);
        httpTask.execute(new String[] { "https://www.service.example/mobile_api/PalList" });
    }

    /**
     * Returns the pals from a reply whose Status is 1, or null when the status differs. If parsing
     * throws partway, the items built so far are returned, because myPalsList is set to null only
     * when the success branch is skipped.
     */
    protected ArrayList<GridViewAdapterItem> parseMyPals(String result) {
        System.out.println("json :: " + result);
        ArrayList<GridViewAdapterItem> myPalsList = new ArrayList<GridViewAdapterItem>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            // Status is compared as trimmed text, so " 1 " also counts as success.
            if (jsonObj.getString("Status").trim().equals("1")) {

                // A missing or non-array PalList makes getJSONArray throw, so that case ends in
                // the JSONException catch and an empty list is returned.
                JSONArray jsonArray = jsonObj.getJSONArray("PalList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Pal pal = new Pal();
                        // Every key read in this loop is required: a missing one makes getString
                        // throw and ends the loop, and only the pals read before it are returned.
                        pal.setUserImage(((JSONObject) jsonArray.get(i)).getString("UserImageUrl"));

                        pal.setSocialNumber(((JSONObject) jsonArray.get(i)).getString("SocialNumber"));

                        ((JSONObject) jsonArray.get(i)).getString("Email");
                        String email = ((JSONObject) jsonArray.get(i)).getString("Email");
                        // A JSON null read through getString comes back as the text "null". That
                        // text is shown as "Not Available.", and each optional field below gets
                        // the same treatment.
                        if (email.equals("null")) {
                            email = "Not Available.";
                        }

                        pal.setEmail(email);

                        String interest = jsonArray.getJSONObject(i).getString("interest");
                        if (interest.equals("null")) {
                            interest = "Not Available.";
                        }

                        pal.setInterest(interest);
                        String dob = jsonArray.getJSONObject(i).getString("DOB");
                        if (dob.equals("null")) {
                            dob = "Not Available.";
                        }

                        pal.setDOB(dob);
                        String religion = jsonArray.getJSONObject(i).getString("Religion");
                        if (religion.equals("null")) {
                            religion = "Not Available.";
                        }

                        pal.setReligion(religion);
                        String ethinicity = jsonArray.getJSONObject(i).getString("Ethinicity");
                        if (ethinicity.equals("null")) {
                            ethinicity = "Not Available.";
                        }

                        pal.setEthinicity(ethinicity);

                        String interestedInRelationWith = jsonArray.getJSONObject(i).getString(
                                "InterestedInRelationWith");
                        if (interestedInRelationWith.equals("null")) {
                            interestedInRelationWith = "Not Available.";
                        }

                        pal.setInterestedInRelationWith(interestedInRelationWith);

                        String location = jsonArray.getJSONObject(i).getString("Location");
                        if (location.equals("null")) {
                            location = "Not Available.";
                        }

                        pal.setLocation(location);

                        String education = jsonArray.getJSONObject(i).getString("Education");
                        if (education.equals("null")) {
                            education = "Not Available.";
                        }

                        pal.setEducation(education);

                        String interestInJobs = jsonArray.getJSONObject(i).getString("InterestInJobs");
                        if (interestInJobs.equals("null")) {
                            interestInJobs = "Not Available.";
                        }

                        pal.setInterestInJobs(interestInJobs);

                        myPalsList.add(pal);
                    }
                    return myPalsList;
                }
            }
            // Non-success status or missing pal list
            myPalsList = null;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myPalsList;
    }

    /**
     * Builds the request body from the stored access token and the current offset and page size.
     * On a JSONException, the object is still returned with whatever keys were put before the
     * failure.
     */
    private JSONObject makeMyPalsJsonRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccessToken", SplashActivity.pref.getAccessToken());
            jsonObject.put("PageNumber", MY_PALS_PAGE_NUMBER);
            jsonObject.put("NumberOfRecordsPerPage", NO_OF_RECORDS_PER_PAGE);
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("Exception :: " + e);
        }

        return jsonObject;
    }

}
